// Stand-in for the platform's Redis helpers: one key space by cache type and key.
package com.we.core.redis.util;

import com.we.core.redis.RedisDao;

public class RedisUniUtil {

    private static String key(String cacheType, String key) {
        return cacheType + ":" + key;
    }

    public static void setWithExpire(RedisDao redisDao, String cacheType, String key, String value, int seconds) {
        redisDao.setex(key(cacheType, key), seconds, value);
    }

    public static void set(RedisDao redisDao, String cacheType, String key, String value) {
        redisDao.set(key(cacheType, key), value);
    }

    public static String get(RedisDao redisDao, String cacheType, String key) {
        return redisDao.get(key(cacheType, key));
    }

    public static void del(RedisDao redisDao, String cacheType, String key) {
        redisDao.del(key(cacheType, key));
    }

    public static boolean exists(RedisDao redisDao, String cacheType, String key) {
        return redisDao.exists(key(cacheType, key));
    }
}
