// Stand-in for the platform's user-user relation service.
package com.we.biz.user.service;

import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.param.UserUserParam;
import java.util.List;

public interface IUserUserService {
    List<UserDetailDto> list(long userId, int type);
    int deleteOne(UserUserParam param);
}
