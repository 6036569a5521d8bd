// Stand-in for the platform's user-role service.
package com.we.biz.user.service;

import com.we.base.role.dto.RoleDto;
import com.we.biz.user.param.UserRoleParam;
import java.util.List;

public interface IUserRoleService {
    List<RoleDto> list4RoleByUserId(long userId);
    int findUserRoleByUserId(long userId);
    long findRoleIdByUserId(long userId);
    int addOne(UserRoleParam param);
    int deleteOne(UserRoleParam param);
}
