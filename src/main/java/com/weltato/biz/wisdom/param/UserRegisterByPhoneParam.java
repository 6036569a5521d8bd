/*
 * Registration input: the inherited bind-registration fields plus a code string.
 */
package com.weltato.biz.wisdom.param;

import com.we.biz.user.param.UserBindRegisterParam;
import lombok.Data;

@Data
public class UserRegisterByPhoneParam extends UserBindRegisterParam {

    private String code;
}
