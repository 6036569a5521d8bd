// Stand-in for the platform's user data type.
package com.we.base.user.dto;

import lombok.Data;

@Data
public class UserDto {
    private long id;
    private String name;
    private String avatar;
}
