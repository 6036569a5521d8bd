// Stand-in for the platform's picture info data type.
package com.we.base.platform.dto;

import lombok.Data;

@Data
public class PictureInfoDto {
    private long platformId;
    private long roleId;
    private String url;
}
