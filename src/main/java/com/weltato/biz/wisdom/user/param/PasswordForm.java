/*
 * Holds a new and an old password, plus BaseParam's inherited fields.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.base.common.param.BaseParam;
import lombok.Data;

@Data
public class PasswordForm extends BaseParam {

    private String newPassword;

    private String oldPassword;
}
