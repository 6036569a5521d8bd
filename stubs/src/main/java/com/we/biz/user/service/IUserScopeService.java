// Stand-in for the platform's user scope service.
package com.we.biz.user.service;

import com.we.biz.user.dto.UserScopeInfoDto;
import java.util.List;

public interface IUserScopeService {
    List<UserScopeInfoDto> findUserScopeByUserId(long userId);
}
