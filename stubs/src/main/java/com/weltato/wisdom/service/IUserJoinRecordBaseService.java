// Stand-in for the platform's user join record service.
package com.weltato.wisdom.service;

import com.weltato.wisdom.dto.UserJoinRecordDto;
import com.weltato.wisdom.param.UserJoinRecordAddParam;
import com.weltato.wisdom.param.UserJoinRecordSearchParam;
import com.weltato.wisdom.param.UserJoinRecordUpdateParam;

/**
 * Lookups key on user id and type.
 */
public interface IUserJoinRecordBaseService {
    UserJoinRecordDto get(UserJoinRecordSearchParam param);
    int addOne(UserJoinRecordAddParam param);
    int updateOne(UserJoinRecordUpdateParam param);
}
