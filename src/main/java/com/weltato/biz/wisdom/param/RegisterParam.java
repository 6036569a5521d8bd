/*
 * Registration input: the inherited bind-registration fields plus a phone number.
 */
package com.weltato.biz.wisdom.param;

import com.we.biz.user.param.UserBindRegisterParam;
import lombok.Data;

@Data
public class RegisterParam extends UserBindRegisterParam {

    private String phoneNum;
}
