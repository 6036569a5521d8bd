/*
 * Spring service that hands out the injected CloudAbutmentConfig bean unchanged through get, typed
 * as a plain Object.
 */
package com.weltato.biz.wisdom.base.service;

import com.we.base.abutment.config.CloudAbutmentConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WisdomConfigService {
    @Autowired
    private CloudAbutmentConfig cloudAbutmentConfig;

    public Object get() {
        return cloudAbutmentConfig;
    }
}
