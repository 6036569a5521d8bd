// Stand-in for the platform's user mac base service.
package com.we.base.usermac.service;

import com.we.base.usermac.dto.UserMacDto;
import com.we.base.usermac.param.UserMacAddParam;
import com.we.base.usermac.param.UserMacListParam;
import com.we.base.usermac.param.UserMacUpdateParam;
import java.util.List;

public interface IUserMacBaseService {
    List<UserMacDto> getUserMacList(UserMacListParam param);
    int addOne(UserMacAddParam param);
    int updateOne(UserMacUpdateParam param);
    int delete(long id);
}
