/*
 * Declares WeiXin calls that return strings: exchanging a code for an access token, refreshing it,
 * fetching user info, getting a token and ticket, signing a url, and fetching a user image.
 */
package com.weltato.biz.wisdom.third.service;

import com.weltato.biz.wisdom.user.param.UserFaceFusionParam;

public interface IWeiXinCommonBizService {
  String getAccessToken(String code);

  String refreshToken(String refreshToken);

  String getUserInfo(String openId, String accessToken);

  String getToken();

  String getTicket(String accessToken);

  String getSignature(String url, String ticket, String noncestr);

  String getUserImage(UserFaceFusionParam faceFusionParam);
}
