/*
 * Passes a user id straight to the injected user-scope service and returns its list of scope
 * records, adding no filtering, caching or error handling of its own.
 */
package com.weltato.biz.wisdom.user.service;

import com.we.biz.user.dto.UserScopeInfoDto;
import com.we.biz.user.service.IUserScopeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户的授权关系查询相关
 */
@Service
public class UserForScopeService {
    
    @Autowired
    private IUserScopeService userScopeService;
    
    /**
     * 查询用户的授权范围
     * @param userId
     * @return
     */
    public List<UserScopeInfoDto> findUserScopeByUserId(long userId) {

        return userScopeService.findUserScopeByUserId(userId); 
    }

}
