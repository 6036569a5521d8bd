// Stand-in for the platform's user info data type.
package com.we.biz.user.dto;

import lombok.Data;

@Data
public class UserInfoDto {
    private long userId;
    private String name;
    private String fullName;
    private int gender;
    private String mobilePhone;
    private String avatar;
    private SchoolInfoDto schoolInfo;
}
