// Stand-in for the platform's user detail data type.
package com.we.base.user.dto;

import lombok.Data;

@Data
public class UserDetailDto {
    private long userId;
    private String name;
    private String fullName;
    private int gender;
    private String mobilePhone;
    private String avatar;
    private String testNumber;
}
