// Stand-in for WeChat's API (api.weixin.qq.com) and Tencent FaceFusion: one local HTTP server for runs and tests.
package com.weltato.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.util.StreamUtils;

/**
 * WeChat: OAuth codes starting with "code" are accepted once each; tokens, refresh tokens, openids and jsapi
 * tickets are issued and remembered; client-credential tokens need the settings weixin.appid and weixin.secret
 * (defaults wx-local and local-secret). Anything unknown gets WeChat's errcode answer.
 * FaceFusion (POST / with X-TC-Action: FaceFusion): answers the given Image as the fused one, or an Error
 * when Image is missing. The TC3 signature is not checked.
 */
public class CloudStandIn {
    private final String appId = System.getProperty("weixin.appid", "wx-local");
    private final String secret = System.getProperty("weixin.secret", "local-secret");
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> appTokens = new HashSet<>();
    /** OAuth access token and refresh token, each to the openid it was issued for. */
    private final Map<String, String> userTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Cloud stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts on localhost; port 0 picks a free port (see getAddress()). Stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new CloudStandIn()::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Object answer;
        if ("FaceFusion".equals(exchange.getRequestHeaders().getFirst("X-TC-Action"))) {
            String json = StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8);
            JSONObject request = JSON.parseObject(json);
            String image = request == null ? null : request.getString("Image");
            answer = map("Response", image == null || image.isEmpty()
                    ? map("Error", map("Code", "MissingParameter", "Message", "The request is missing Image."),
                            "RequestId", uuid())
                    : map("Image", image, "RequestId", uuid()));
        } else {
            answer = weixin(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        }
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object weixin(String path, Map<String, String> q) {
        boolean credentials = appId.equals(q.get("appid")) && secret.equals(q.get("secret"));
        String code = q.getOrDefault("code", ""), token = q.get("access_token"), openId;
        switch (path) {
            case "/sns/oauth2/access_token":
                if (!credentials) return error(40001, "invalid credential");
                // WeChat lets a code lapse five minutes after it is issued; here an unused code
                // never lapses.
                if (!code.startsWith("code") || !usedCodes.add(code)) return error(40029, "invalid code");
                return userToken("o" + uuid(), uuid());
            case "/sns/oauth2/refresh_token":
                if (!appId.equals(q.get("appid"))) return error(40013, "invalid appid");
                openId = refreshTokens.get(q.get("refresh_token"));
                return openId == null ? error(40030, "invalid refresh_token") : userToken(openId, q.get("refresh_token"));
            case "/sns/userinfo":
                openId = q.get("openid");
                if (openId == null || !openId.equals(userTokens.get(token))) return error(40014, "invalid access_token");
                // WeChat also returns province, city, country and, when bound, unionid, and reads
                // a lang argument; this answer omits those fields and ignores lang.
                return map("openid", openId, "nickname", "user-" + openId.substring(1, 7), "sex", 0,
                        "headimgurl", "", "privilege", new String[0]);
            case "/cgi-bin/token":
                if (!credentials || !"client_credential".equals(q.get("grant_type"))) {
                    return error(40001, "invalid credential");
                }
                // WeChat retires the previous client-credential token when a new one is fetched,
                // and every token lapses after expires_in; here all tokens stay valid while the
                // server runs.
                token = uuid();
                appTokens.add(token);
                return map("access_token", token, "expires_in", 7200);
            case "/cgi-bin/ticket/getticket":
                if (!appTokens.contains(token)) return error(40014, "invalid access_token");
                return map("errcode", 0, "errmsg", "ok", "ticket", uuid(), "expires_in", 7200);
            default:
                return error(48001, "api unauthorized");
        }
    }

    private Object userToken(String openId, String refreshToken) {
        String token = uuid();
        userTokens.put(token, openId);
        refreshTokens.put(refreshToken, openId);
        return map("access_token", token, "expires_in", 7200, "refresh_token", refreshToken, "openid", openId,
                "scope", "snsapi_userinfo");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static Object error(int code, String message) {
        return map("errcode", code, "errmsg", message);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
