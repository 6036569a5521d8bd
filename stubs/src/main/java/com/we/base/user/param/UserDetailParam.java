// Stand-in for the platform's user detail param.
package com.we.base.user.param;

import lombok.Data;

@Data
public class UserDetailParam {
    private long userId;
    private String name;
    private String fullName;
    private int gender;
    private String mobilePhone;
    private String avatar;
    private String testNumber;
}
