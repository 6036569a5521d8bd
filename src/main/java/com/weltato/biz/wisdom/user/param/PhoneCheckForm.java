/*
 * Pairs a phone number with a signature string, both of which must be non-blank when validated.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.base.common.param.BaseParam;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.hibernate.validator.constraints.NotBlank;

/**
 * The all-argument constructor takes telNum, then secretSign.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PhoneCheckForm extends BaseParam{
    @NotBlank(message = "手机号码不能为空")
    private String telNum;
    @NotBlank(message = "请求不合法")
    private String secretSign;
}
