// Stand-in for the platform's user base service.
package com.we.base.user.service;

import com.we.base.user.dto.UserDto;
import com.we.base.user.param.UserGetByNameParam;
import com.we.base.user.param.UserUpdateNameParam;
import com.we.base.user.param.UserUpdateParam;

public interface IUserBaseService {
    UserDto get(UserGetByNameParam param);
    int updateName(UserUpdateNameParam param);
    int update(UserUpdateParam param);
}
