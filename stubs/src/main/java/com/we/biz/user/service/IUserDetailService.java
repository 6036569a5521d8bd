// Stand-in for the platform's user detail service.
package com.we.biz.user.service;

import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.param.RegisterParam;
import com.we.biz.user.param.UserBindRegisterParam;
import com.we.biz.user.param.UserLoginParam;
import java.util.List;

public interface IUserDetailService {
    UserInfoDto findUserByName(String name);
    List<UserDetailDto> getUserDetailDtos(List<Long> userIds);
    UserInfoDto detail(long userId);
    UserInfoDto loginCheck(UserLoginParam param);
    UserDetailDto getUserDetailDto(long userId);
    UserDto bindRegister(UserBindRegisterParam param);
    UserDto guardianRegister(RegisterParam param);
}
