/*
 * Reads and assigns user roles through IUserRoleService: addUserRole replaces the role the user
 * already has, while addUserRoleNotCheck adds one without looking.
 */
package com.weltato.biz.wisdom.user.service;

import com.we.base.role.dto.RoleDto;
import com.we.biz.user.param.UserRoleParam;
import com.we.biz.user.service.IUserRoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleService {

    @Autowired
    private IUserRoleService userRoleService;


    public List<RoleDto> list4RoleByUserId(long userId) {
        return userRoleService.list4RoleByUserId(userId);
    }

    public void addUserRole(UserRoleParam userRoleParam) {
        // A positive result is taken as the user's current role id, and that user-role row is
        // deleted before the new one is added, so a user passed through here ends with one role
        // from this path.
        int roleByUserId = userRoleService.findUserRoleByUserId(userRoleParam.getUserId());
        if(roleByUserId>0){
            userRoleService.deleteOne(new UserRoleParam(userRoleParam.getUserId(),roleByUserId));
        }
        userRoleService.addOne(userRoleParam);
    }

    public  void addUserRoleNotCheck(UserRoleParam userRoleParam){
        userRoleService.addOne(userRoleParam);
    }
}
