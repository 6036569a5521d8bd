// Stand-in for the platform's password update param.
package com.we.base.user.param;

import com.we.base.user.param.base.PasswordParam;
import lombok.Data;

@Data
public class PasswordUpdateParam extends PasswordParam {
    private String oldPassword;

    public PasswordUpdateParam(long userId, String newPassword, String oldPassword) {
        super(userId, newPassword);
        this.oldPassword = oldPassword;
    }
}
