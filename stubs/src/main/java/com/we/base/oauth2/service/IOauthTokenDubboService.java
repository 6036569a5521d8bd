// Stand-in for the platform's oauth token service.
package com.we.base.oauth2.service;

import com.we.base.oauth2.dto.OauthTokenDto;
import com.we.base.oauth2.param.Oauth2LoginForm;
import java.util.Map;

public interface IOauthTokenDubboService {
    Map<String, Object> loginNoPass(Oauth2LoginForm form);
    OauthTokenDto createOauthToken4Login(long userId, long appId, int terminalType);
}
