/*
 * Pairs a phone number with a code, both strings and null until set.
 */
package com.weltato.biz.wisdom.user.param;

import lombok.Data;

@Data
public class PhoneVerificationParam {

    private String telNum;

    private String code;
}
