// Stand-in for the platform's area data type.
package com.we.base.area.dto;

import lombok.Data;

@Data
public class AreaDto {
    private String code;
    private String name;
    private String parentCode;
}
