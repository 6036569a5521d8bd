package com.weltato.biz.wisdom;

import com.we.base.user.dto.UserDto;
import com.we.biz.user.param.UserRoleParam;
import com.we.core.common.util.Md5Util;
import com.we.sso.client.util.SessionLocal;
import com.weltato.biz.wisdom.param.RegisterParam;
import com.weltato.biz.wisdom.user.param.PhoneCheckForm;
import com.weltato.biz.wisdom.user.service.PhoneSMSService;
import com.weltato.biz.wisdom.user.service.RoleService;
import com.weltato.biz.wisdom.user.service.UserRegisterBizService;

import java.util.Random;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The started program, as a caller gets it, and data made through its own jobs. */
public abstract class JobTest {

    private static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(WisdomApplication.class);
    private static final Random RANDOM = new Random();

    protected static <T> T bean(Class<T> type) {
        return CONTEXT.getBean(type);
    }

    /** A mobile number that no earlier run has used. */
    protected static String phone() {
        return "13" + (100000000 + RANDOM.nextInt(900000000));
    }

    /** Sends a signed SMS code request and returns the code that the SMS carries. */
    protected static String sendCode(String tel) {
        bean(PhoneSMSService.class).sendMsg(new PhoneCheckForm(tel, Md5Util.md5(tel + tel.substring(7))));
        return bean(PhoneSMSService.class).getPhoneCodeFromCache(tel);
    }

    /** Registers a user by phone and gives them a role: 1 student, 2 teacher, 3 parent. */
    protected static long user(int role) {
        RegisterParam param = new RegisterParam();
        param.setBindUuid(phone());
        param.setBindType(1);
        param.setAppId(1);
        param.setTerminalType(1);
        param.setPassword("secret");
        long userId = bean(UserRegisterBizService.class).registerAndBind(param).getUserId();
        bean(RoleService.class).addUserRole(new UserRoleParam(userId, role));
        return userId;
    }

    /** Makes the user the current user of this thread, as the sign-in client would. */
    protected static void signIn(long userId) {
        UserDto user = new UserDto();
        user.setId(userId);
        SessionLocal.setUser(user);
    }
}
