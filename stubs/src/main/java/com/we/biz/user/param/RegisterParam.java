// Stand-in for the platform's guardian register param.
package com.we.biz.user.param;

import lombok.Data;

@Data
public class RegisterParam {
    private String name;
    private String code;
    private String password;
}
