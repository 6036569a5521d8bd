// Stand-in for the platform's register service.
package com.we.base.oauth2.service;

import com.we.base.oauth2.param.LoginParam;
import com.we.base.user.dto.UserDto;

public interface IRegisterService {
    UserDto isAllowLogin(LoginParam param);
}
