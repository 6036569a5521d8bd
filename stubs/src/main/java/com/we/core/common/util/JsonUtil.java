// Stand-in for the platform's JSON helpers, on fastjson.
package com.we.core.common.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : JSON.parseObject(json, type);
    }
}
