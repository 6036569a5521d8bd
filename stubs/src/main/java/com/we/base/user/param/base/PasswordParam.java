// Stand-in for the platform's password param.
package com.we.base.user.param.base;

import com.we.base.common.param.BaseParam;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PasswordParam extends BaseParam {
    private long userId;
    private String password;
}
