// Stand-in for the platform's Redis access: a Jedis pool on settings redis.host and redis.port.
package com.we.core.redis;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import redis.clients.jedis.JedisPooled;

@Component
public class RedisDao extends JedisPooled {

    public RedisDao(@Value("${redis.host:localhost}") String host, @Value("${redis.port:6379}") int port) {
        super(host, port);
    }
}
