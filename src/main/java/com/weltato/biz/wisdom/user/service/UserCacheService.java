/*
 * Stores and reads a per-user navigation choice in Redis as JSON, under the CACHE_TYPE namespace
 * with a key such as "navigation=42=1" (prefix, user id, type). The writer takes the user id from
 * the param, but the reader takes it from the session user. A stored value is therefore found only
 * when the session user's id equals the param's currentUserId and the types match. A second write
 * for the same user and type replaces the first.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.user.dto.NavigationCacheDto;
import com.weltato.biz.wisdom.user.param.NavigationCacheAddParam;
import com.we.core.common.util.JsonUtil;
import com.we.core.redis.RedisDao;
import com.we.core.redis.util.RedisUniUtil;
import com.we.sso.client.util.SessionLocal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户相关的额外缓存定义service
 */
@Service
public class UserCacheService {
    
    @Autowired
    private RedisDao redisDao;

    /**
     * Namespace passed to RedisUniUtil on both set and get; changing it makes existing entries
     * unreachable.
     */
    public static final String CACHE_TYPE = "UserCacheService";
    
    /**
     * Key prefix shared by writer and reader; both must build the key in the same order.
     */
    public static final String CACHE_NAVIGTION = "navigation";

    /**
     * 缓存用户切换的身份
     * @param addParam
     */
    public void cacheNavigation(NavigationCacheAddParam addParam) {
        //key
        String key = CACHE_NAVIGTION + "=" + addParam.getCurrentUserId() + "=" + addParam.getType();
        // saveOrUpdate
        RedisUniUtil.set(redisDao, CACHE_TYPE, key, JsonUtil.toJson(addParam));
    }
    
    /**
     * 获取当前缓存的用户身份
     * @param type
     * @return
     */
    public NavigationCacheDto getCacheNavigation(int type) {
        //key
        String key = CACHE_NAVIGTION + "=" + SessionLocal.getUser().getId() + "=" + type;
        // get
        return JsonUtil.fromJson(RedisUniUtil.get(redisDao, CACHE_TYPE, key), NavigationCacheDto.class);
    }
}
