/*
 * Carries phone-number login input: the number, code, app id and terminal type, all required when
 * validated.
 */
package com.weltato.biz.wisdom.user.param;

import java.io.Serializable;

import javax.validation.constraints.DecimalMin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.hibernate.validator.constraints.NotBlank;

/**
 * Implements Serializable directly rather than extending BaseParam; appId and terminalType reject
 * 0.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PhoneLoginParam implements Serializable {
    @NotBlank(message = "手机号码不能为空")
    private String telNum;
    @NotBlank(message = "验证码不能为空")
    private String code;
    @DecimalMin(value = "1",message = "应用id不可为空")
    private long  appId;
    @DecimalMin(value = "1",message = "终端类型不可为空")
    private int terminalType;
}
