/*
 * Changes and resets user passwords and verifies a phone number by SMS code. updatePassword passes
 * the old and new password with the current user and app ids, updatePhonePassword sets a new
 * password from a user id alone, and reset delegates a reset by user id. phoneVerification
 * combines PhoneSMSService's code check with a lookup of the binding for that number.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.user.param.PasswordForm;
import com.weltato.biz.wisdom.user.param.PasswordPhoneUpdateParam;
import com.weltato.biz.wisdom.user.param.PhoneVerificationParam;
import com.we.base.user.param.PasswordUpdateParam;
import com.we.base.user.param.ResetPasswordParam;
import com.we.base.user.param.base.PasswordParam;
import com.we.base.user.service.IPasswordBaseService;
import com.we.base.user.service.IUserBaseService;
import com.we.biz.user.dto.BindDto;
import com.we.biz.user.service.IBindService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PasswordService {

    @Autowired
    private IPasswordBaseService passwordBaseService;

    @Autowired
    private PhoneSMSService phoneSMSService;

    @Autowired
    private IUserBaseService userBaseService;

    @Autowired
    private IBindService bindService;

    public void updatePassword(PasswordForm passwordForm) {
        // Throws on an empty form before building the parameter; the current user id goes both
        // into the constructor and into the current-user field.
        ExceptionUtil.checkEmpty(passwordForm,"请传入正确的用户信息");
        PasswordUpdateParam passwordUpdateParam = new PasswordUpdateParam(passwordForm.getCurrentUserId(),passwordForm.getNewPassword(),passwordForm.getOldPassword());

        passwordUpdateParam.setCurrentAppId(passwordForm.getCurrentAppId());
        passwordUpdateParam.setCurrentUserId(passwordForm.getCurrentUserId());
        passwordBaseService.update(passwordUpdateParam);
    }

    public BindDto phoneVerification(PhoneVerificationParam phoneVerificationParam) {
        // The code is checked first, so a wrong or expired code fails before the binding lookup;
        // an unbound number throws before codeRemove, leaving the code cached.
        phoneSMSService.codeCheck(phoneVerificationParam.getTelNum(), phoneVerificationParam.getCode());

        BindDto byContent = bindService.getByContent(phoneVerificationParam.getTelNum());
        if (Util.isEmpty(byContent)) {
            throw ExceptionUtil.bEx("您还没有绑定此手机号");
        }
        phoneSMSService.codeRemove(phoneVerificationParam.getTelNum());
        return byContent;
    }

    public void updatePhonePassword(PasswordPhoneUpdateParam passwordPhoneUpdateParam) {
        ExceptionUtil.checkEmpty(passwordPhoneUpdateParam,"请传入正确的用户信息");
        // 手机验证码设置密码
        passwordBaseService.update(new PasswordParam(passwordPhoneUpdateParam.getUserId(), passwordPhoneUpdateParam.getNewPassword()));

    }

    /**
     * 重置密码
     * @param userId
     */
    public void reset(long userId) {
        passwordBaseService.resetPassword(new ResetPasswordParam(userId));
    }
}
