/*
 * Same two string fields as PhoneVerificationParam: a phone number and a code.
 */
package com.weltato.biz.wisdom.user.param;

import lombok.Data;

@Data
public class UserBindPhoneAddParam {

    private String telNum;

    private String code;
}
