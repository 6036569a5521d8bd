// Stand-in for the platform's role data type.
package com.we.base.role.dto;

import lombok.Data;

@Data
public class RoleDto {
    private long id;
    private String name;
}
