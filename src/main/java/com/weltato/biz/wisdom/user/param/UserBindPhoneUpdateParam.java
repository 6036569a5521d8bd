/*
 * Carries old and new phone numbers plus a verification code for rebinding a phone; each must be
 * non-blank.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.base.common.param.BaseParam;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

@Data
public class UserBindPhoneUpdateParam extends BaseParam {
    @NotBlank(message = "旧手机号码不能为空")
    private String oldTelNum;
    @NotBlank(message = "新手机号码不能为空")
    private String newTelNum;
    @NotBlank(message = "验证码不能为空")
    private String code;
}
