/*
 * Holds a user id and a new password with no old password; userId is 0 until set.
 */
package com.weltato.biz.wisdom.user.param;

import lombok.Data;

@Data
public class PasswordPhoneUpdateParam {

    private long userId;

    private String newPassword;
}
