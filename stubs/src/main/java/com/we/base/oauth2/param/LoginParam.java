// Stand-in for the platform's login param.
package com.we.base.oauth2.param;

import com.we.base.common.param.BaseParam;
import lombok.Data;

@Data
public class LoginParam extends BaseParam {
    private String name;
    private String password;
}
