// Stand-in for the platform's bind register param.
package com.we.biz.user.param;

import lombok.Data;

@Data
public class UserBindRegisterParam {
    private String bindUuid;
    private int bindType;
    private long appId;
    private int terminalType;
    private String password;
    private String name;
}
