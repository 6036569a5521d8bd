/*
 * Declares one operation that assembles a string-keyed map of objects from offline parameters.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.biz.wisdom.param.WisdomOfflineParam;

import java.util.Map;

public interface IWisdomOfflineBizService {

  Map<String, Object> assembly(WisdomOfflineParam wisdomOfflineParam);

}
