// Stand-in for the platform's user join statistic service.
package com.weltato.wisdom.service;

import com.weltato.wisdom.dto.UserJoinStatisticDto;
import com.weltato.wisdom.param.UserJoinStatisticAddParam;
import com.weltato.wisdom.param.UserJoinStatisticSearchParam;
import com.weltato.wisdom.param.UserJoinStatisticUpdateParam;

/**
 * Statistics are looked up by type alone.
 */
public interface IUserJoinStatisticBaseService {
    UserJoinStatisticDto get(UserJoinStatisticSearchParam param);
    int addOne(UserJoinStatisticAddParam param);
    int update(UserJoinStatisticUpdateParam param);
}
