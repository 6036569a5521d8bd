// Stand-in for the platform's user login param.
package com.we.biz.user.param;

import lombok.Data;

@Data
public class UserLoginParam {
    private long userId;
}
