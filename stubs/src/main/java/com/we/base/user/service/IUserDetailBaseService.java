// Stand-in for the platform's user detail base service.
package com.we.base.user.service;

import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.param.UserDetailParam;
import com.we.base.user.param.UserDetailUserIdParam;
import com.we.base.user.param.UserListByIdsParam;
import java.util.List;

public interface IUserDetailBaseService {
    int save(UserDetailParam param);
    int update(UserDetailParam param);
    UserDetailDto findByUserId(UserDetailUserIdParam param);
    List<UserDetailDto> listByIds(UserListByIdsParam param);
}
