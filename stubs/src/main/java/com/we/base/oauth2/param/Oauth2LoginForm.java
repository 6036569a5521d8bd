// Stand-in for the platform's oauth2 login form.
package com.we.base.oauth2.param;

import lombok.Data;

@Data
public class Oauth2LoginForm {
    private String name;
    private String password;
    private long appId;
    private int terminalType;
}
