/*
 * User detail parameters extended with a MAC code string and a class id.
 */
package com.weltato.biz.wisdom.param;

import com.we.base.user.param.UserDetailParam;
import lombok.Data;

/**
 * @description: 用户mac信息
 **/
@Data
public class UserDetailExtendParam extends UserDetailParam {

    private String macCode;

    private long classId;

}
