// Stand-in for the platform's password base service.
package com.we.base.user.service;

import com.we.base.user.param.ResetPasswordParam;
import com.we.base.user.param.base.PasswordParam;

public interface IPasswordBaseService {
    int update(PasswordParam param);
    int resetPassword(ResetPasswordParam param);
}
