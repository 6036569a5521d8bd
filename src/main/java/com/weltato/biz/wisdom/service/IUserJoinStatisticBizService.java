/*
 * Declares operations on user join statistics: an update that returns an int, and a lookup
 * returning one statistic for the search parameters.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.wisdom.dto.UserJoinStatisticDto;
import com.weltato.wisdom.param.UserJoinStatisticSearchParam;
import com.weltato.wisdom.param.UserJoinStatisticUpdateParam;

public interface IUserJoinStatisticBizService {
  int update(UserJoinStatisticUpdateParam userJoinStatisticUpdateParam);

  UserJoinStatisticDto get(UserJoinStatisticSearchParam userJoinStatisticSearchParam);
}
