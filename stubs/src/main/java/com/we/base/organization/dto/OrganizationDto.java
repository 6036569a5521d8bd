// Stand-in for the platform's organization data type.
package com.we.base.organization.dto;

import lombok.Data;

@Data
public class OrganizationDto {
    private long id;
    private String name;
    private int schoolType;
    private String areaCode;
}
