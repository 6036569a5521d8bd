// Stand-in for the platform's user-term service.
package com.we.biz.user.service;

import com.we.biz.user.param.UserTermParam;

public interface IUserTermService {
    long getTermByUserId(long userId);
    int addOne(UserTermParam param);
}
