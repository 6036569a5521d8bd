// Stand-in for the platform's platform info data type.
package com.we.base.platform.dto;

import lombok.Data;

@Data
public class PlatformInfoDto {
    private long id;
    private String name;
    private String address;
}
