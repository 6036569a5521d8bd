/*
 * Declares a single operation that adds a user join record from its parameters.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.wisdom.param.UserJoinRecordAddParam;

public interface IUserJoinRecordBizService {
  void add(UserJoinRecordAddParam userJoinRecordAddParam);
}
