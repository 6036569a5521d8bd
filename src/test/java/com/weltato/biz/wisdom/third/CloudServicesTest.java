/*
 * Runs face fusion through UserImageUtil and the WeChat calls through IWeiXinCommonBizService
 * against an HTTP server from CloudStandIn that is started once for the whole class. startCloud
 * sets the system properties before any test runs, so the Spring context built later in the WeChat
 * test resolves its settings to the local port.
 */
package com.weltato.biz.wisdom.third;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.we.core.common.exception.BusinessException;
import com.weltato.biz.wisdom.WisdomApplication;
import com.weltato.biz.wisdom.third.service.IWeiXinCommonBizService;
import com.weltato.biz.wisdom.user.param.UserFaceFusionParam;
import com.weltato.biz.wisdom.util.UserImageUtil;
import com.weltato.stub.cloud.CloudStandIn;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Face fusion and the WeChat service, against the cloud stand-in. */
class CloudServicesTest {
    static HttpServer cloud;

    /** Starts the stand-in on a free port and points the WeChat and FaceFusion settings at it. */
    @BeforeAll
    static void startCloud() throws Exception {
        System.setProperty("weixin.appid", "wx-test");
        System.setProperty("weixin.secret", "test-secret");
        // Port 0 lets the system choose a free port. The real port is read back so that every URL
        // below points at it.
        cloud = CloudStandIn.start(0);
        String host = "localhost:" + cloud.getAddress().getPort();
        System.setProperty("weixin.api", "http://" + host);
        // The face fusion endpoint is a bare host and port, with its scheme set in a separate
        // property. weixin.api carries the full URL.
        System.setProperty("facefusion.endpoint", host);
        System.setProperty("facefusion.protocol", "http://");
    }

    @AfterAll
    static void stopCloud() {
        cloud.stop(0);
    }

    @Test
    void fusedImageComesBackAndErrorsBecomeBusinessExceptions() {
        String fused = UserImageUtil.getUserFusionImage(new UserFaceFusionParam("p1", "m1", "aW1hZ2U=", "base64"));
        assertEquals("aW1hZ2U=", JSON.parseObject(fused).getString("Image"));
        // An empty image must fail, and the server's error code must reach the BusinessException
        // message.
        BusinessException e = assertThrows(BusinessException.class,
                () -> UserImageUtil.getUserFusionImage(new UserFaceFusionParam("p1", "m1", "", "base64")));
        assertTrue(e.getMessage().contains("MissingParameter"), e.getMessage());
    }

    @Test
    void oauthTokenUserInfoTicketAndSignature() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(WisdomApplication.class)) {
            IWeiXinCommonBizService weiXin = context.getBean(IWeiXinCommonBizService.class);
            JSONObject token = JSON.parseObject(weiXin.getAccessToken("code-1"));
            // The refresh uses the refresh_token from the first reply, and both replies must name
            // the same openid.
            JSONObject refreshed = JSON.parseObject(weiXin.refreshToken(token.getString("refresh_token")));
            String openId = token.getString("openid");
            assertEquals(openId, refreshed.getString("openid"));
            assertEquals(openId, JSON.parseObject(weiXin.getUserInfo(openId, refreshed.getString("access_token"))).getString("openid"));
            assertThrows(BusinessException.class, () -> weiXin.getTicket("unknown"));

            // getToken runs first because a ticket is only issued for a token the server knows, as
            // the failing call above shows.
            String ticket = weiXin.getTicket(weiXin.getToken());
            JSONObject signed = JSON.parseObject(weiXin.getSignature("http://a.cn/p?x=1", ticket, "n0nce"));
            // Rebuilds the signed string with its keys in alphabetical order. The timestamp is
            // taken from the reply because the service chooses it.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(("jsapi_ticket=" + ticket + "&noncestr=n0nce&timestamp="
                    + signed.getLong("timestamp") + "&url=http://a.cn/p?x=1").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // %02x gives two lowercase digits per byte, and a negative byte such as -1 becomes ff.
            // The expected signature is therefore 40 characters long.
            for (byte b : sha1) hex.append(String.format("%02x", b));
            assertEquals(hex.toString(), signed.getString("signature"));
        }
    }
}
