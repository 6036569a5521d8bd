/*
 * Calls WeChat HTTP endpoints through one private GET helper, which appends URL-encoded name/value
 * pairs to the configured base URL and checks every value before connecting. The OAuth methods
 * hand back the raw JSON body. getToken and getTicket instead pass the body to field, which pulls
 * out one property or raises a business exception carrying the whole answer. getSignature computes
 * locally without any call, and face fusion is passed straight to UserImageUtil.
 */
package com.weltato.biz.wisdom.third.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltato.biz.wisdom.user.param.UserFaceFusionParam;
import com.weltato.biz.wisdom.util.UserImageUtil;
import com.we.core.common.util.ExceptionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;

/**
 * 微信公众号接口: 网页授权, 全局 access_token, JS-SDK 票据与签名, 人像融合
 */
@Service
public class WeiXinCommonBizService implements IWeiXinCommonBizService {

    /**
     * App id and secret default to empty strings when the properties are absent; both travel as
     * query values, so they go through the same per-value check in get.
     */
    @Value("${weixin.appid:}")
    private String appId;
    @Value("${weixin.secret:}")
    private String secret;
    /**
     * Every path is appended to this base, so changing it sends all calls to another host.
     */
    @Value("${weixin.api:https://api.weixin.qq.com}")
    private String api;

    /**
     * Answers WeChat's JSON as it came: access_token, openid and refresh_token, or errcode and errmsg.
     */
    @Override
    public String getAccessToken(String code) {
        return get("/sns/oauth2/access_token", "appid", appId, "secret", secret, "code", code,
                "grant_type", "authorization_code");
    }

    @Override
    public String refreshToken(String refreshToken) {
        return get("/sns/oauth2/refresh_token", "appid", appId, "grant_type", "refresh_token",
                "refresh_token", refreshToken);
    }

    @Override
    public String getUserInfo(String openId, String accessToken) {
        return get("/sns/userinfo", "access_token", accessToken, "openid", openId, "lang", "zh_CN");
    }

    /**
     * The global (client-credential) access token itself; a WeChat error becomes a business exception.
     */
    @Override
    public String getToken() {
        return field(get("/cgi-bin/token", "grant_type", "client_credential", "appid", appId, "secret", secret),
                "access_token");
    }

    @Override
    public String getTicket(String accessToken) {
        return field(get("/cgi-bin/ticket/getticket", "access_token", accessToken, "type", "jsapi"), "ticket");
    }

    /**
     * JS-SDK signature: SHA-1 hex of the sorted fields, answered as {"signature":..,"timestamp":..} because
     * the page must pass the same timestamp (seconds) to wx.config.
     */
    @Override
    public String getSignature(String url, String ticket, String noncestr) {
        // Integer division drops the milliseconds, e.g. 12345678901 ms becomes 12345678 s; this
        // same value is both hashed and returned.
        long timestamp = System.currentTimeMillis() / 1000;
        // Values go in unencoded, so the caller's url string is hashed exactly as given.
        String plain = "jsapi_ticket=" + ticket + "&noncestr=" + noncestr + "&timestamp=" + timestamp + "&url=" + url;
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(plain.getBytes(StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject();
            // Signum 1 reads the 20 digest bytes as an unsigned number, and %040x pads with
            // leading zeros, so a digest beginning with a zero byte still yields 40 hex digits.
            answer.put("signature", String.format("%040x", new BigInteger(1, sha1)));
            answer.put("timestamp", timestamp);
            return answer.toJSONString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getUserImage(UserFaceFusionParam faceFusionParam) {
        return UserImageUtil.getUserFusionImage(faceFusionParam);
    }

    /**
     * GET api + path with the given name/value pairs as the URL-encoded query; answers the body.
     */
    private String get(String path, String... nameValues) {
        // path is appended directly to the base, so it must bring its own leading slash.
        StringBuilder url = new StringBuilder(api).append(path);
        try {
            // nameValues is read in pairs: each even index is a name and the next index is its
            // value.
            for (int i = 0; i < nameValues.length; i += 2) {
                // The check runs before any connection is opened, and its message names the
                // offending parameter.
                ExceptionUtil.checkEmpty(nameValues[i + 1], nameValues[i] + "不能为空！");
                // The first pair opens the query with '?' and later pairs join with '&'; e.g.
                // /sns/userinfo with access_token "a b", openid "o" and lang zh_CN becomes
                // /sns/userinfo?access_token=a+b&openid=o&lang=zh_CN.
                url.append(i == 0 ? '?' : '&').append(nameValues[i]).append('=')
                        .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // These timeouts stop a stalled call from blocking forever: 5 s to connect, and 10 s
            // without data on a read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Only the body is read; an HTTP error status makes getInputStream throw an
            // IOException, which the catch below turns into a business exception.
            try (InputStream in = connection.getInputStream()) {
                return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // URL and network failures are rethrown with the path and the cause in the message.
            throw ExceptionUtil.bEx("微信接口调用失败: " + path + ": " + e);
        }
    }

    private static String field(String answer, String name) {
        // An error body such as {"errcode":..,"errmsg":..} lacks the wanted property, so a null
        // value is how errors are detected here; an empty string value is returned as it is.
        String value = JSON.parseObject(answer).getString(name);
        if (value == null) {
            throw ExceptionUtil.bEx("微信接口返回错误: " + answer);
        }
        return value;
    }
}
