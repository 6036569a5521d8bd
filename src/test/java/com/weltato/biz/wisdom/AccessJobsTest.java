/*
 * Drives the access services through the context held by JobTest. Each test makes its own users,
 * phone numbers and SMS codes with the inherited helpers (bean, user, phone, sendCode, signIn),
 * then checks the returned values and the exact refusal messages. Reading the SMS cache directly
 * shows when a code has been used up and when it is left in place.
 */
package com.weltato.biz.wisdom;

import static org.junit.jupiter.api.Assertions.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.we.base.abutment.config.CloudAbutmentConfig;
import com.we.base.oauth2.param.LoginParam;
import com.we.biz.user.dto.UserScopeInfoDto;
import com.we.core.common.exception.BusinessException;
import com.we.core.common.exception.ParamException;
import com.we.core.common.util.Md5Util;
import com.weltato.biz.wisdom.base.service.WisdomConfigService;
import com.weltato.biz.wisdom.dto.CreateClassDto;
import com.weltato.biz.wisdom.service.QrCodeLoginBizService;
import com.weltato.biz.wisdom.service.UserJoinRecordBizService;
import com.weltato.biz.wisdom.service.UserJoinStatisticBizService;
import com.weltato.biz.wisdom.user.dto.NavigationCacheDto;
import com.weltato.biz.wisdom.user.dto.QrCodeLoginDto;
import com.weltato.biz.wisdom.user.param.*;
import com.weltato.biz.wisdom.user.service.*;
import com.weltato.wisdom.param.UserJoinRecordAddParam;
import com.weltato.wisdom.param.UserJoinRecordSearchParam;
import com.weltato.wisdom.param.UserJoinStatisticSearchParam;
import com.weltato.wisdom.service.IUserJoinRecordBaseService;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** QR login, activity joins, docking config, passwords, SMS codes, phone login, navigation cache, user scope. */
class AccessJobsTest extends JobTest {

    /**
     * Random type numbers keep counters and cache entries apart from those written by other tests.
     */
    private static final Random RANDOM = new Random();
    /**
     * Beans are looked up once for each test instance.
     */
    private final QrCodeLoginBizService qr = bean(QrCodeLoginBizService.class);
    private final PhoneSMSService sms = bean(PhoneSMSService.class);
    private final PasswordService passwords = bean(PasswordService.class);

    /**
     * Checks both the exception class and its exact text, because several refusals share one class
     * and differ only in their message.
     */
    private static void assertFails(Class<? extends RuntimeException> type, String message, Executable call) {
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    /**
     * The password and phone-login tests use this name as both the phone number and the login
     * name.
     */
    private static String name(long userId) {
        return bean(UserService.class).detail(userId).getName();
    }

    /**
     * Builds the update a scanning user sends: QR id, user id and name, and target state, with no
     * image.
     */
    private static QrCodeLoginDto qrState(String id, long userId, int state) {
        return new QrCodeLoginDto(id, userId, name(userId), state, null);
    }

    /**
     * Name/password verification goes through GuardianService.checkChildAuth.
     */
    private static boolean canLogIn(String name, String password) {
        LoginParam login = new LoginParam();
        login.setName(name);
        login.setPassword(password);
        return bean(GuardianService.class).checkChildAuth(login);
    }

    @Test
    void qrCodeIsCreatedScannedAndAuthorisedByOneUser() throws Exception {
        QrCodeLoginDto created = qr.add();
        String id = created.getQrCodeId();
        // A new code has 32 lowercase hex digits and starts in state 0.
        assertTrue(id.matches("[0-9a-f]{32}"), id);
        assertEquals(0, created.getState());
        // Decodes the Base64 image and reads the code in it; PURE_BARCODE tells ZXing the image
        // holds nothing but the code, whose text must be the login path followed by the id.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(
                ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(created.getQrCodeImage()))))));
        assertEquals("zhl/login/11/" + id, new MultiFormatReader().decode(bitmap,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        long scanner = user(2), other = user(2);
        // The upper-cased id is still found, so id lookups ignore case.
        qr.update(qrState(id.toUpperCase(), scanner, 1));
        QrCodeLoginDto scanned = qr.get(id.toUpperCase());
        // After scanning, the record carries the scanner and the unchanged image.
        assertEquals(Arrays.asList(scanner, name(scanner), 1, created.getQrCodeImage()),
                Arrays.asList(scanned.getUserId(), scanned.getUserName(), scanned.getState(), scanned.getQrCodeImage()));
        // Once a code is scanned, only the scanning user may move it on.
        assertFails(ParamException.class, "二维码被别人绑定授权中,您不能再次绑定！", () -> qr.update(qrState(id, other, 2)));
        qr.update(qrState(id, scanner, 2));
        assertEquals(2, qr.get(id).getState());
        // State 2 is final; even a move to 3 is refused.
        assertFails(ParamException.class, "该二维码已经激活过，不能重新激活!", () -> qr.update(qrState(id, scanner, 3)));
    }

    @Test
    void cancelledAndUnknownQrCodesAreRefused() {
        String id = qr.add().getQrCodeId();
        long user = user(2);
        // State 3 can be set straight from 0, and after that the code cannot be scanned again.
        qr.update(qrState(id, user, 3));
        assertFails(ParamException.class, "已经取消授权的二维码不能重新授权，请重新获取二维码!", () -> qr.update(qrState(id, user, 1)));
        // An unknown id reads as null, and updating it is refused.
        assertNull(qr.get("unknown" + id));
        assertFails(ParamException.class, "二维码信息不存在，或超时！", () -> qr.update(qrState("unknown" + id, user, 1)));
    }

    @Test
    void joinsCountPerUserAndPerType() {
        // nextInt gives 0..999999, so type falls in 1000..1000999.
        int type = 1000 + RANDOM.nextInt(1_000_000);
        long first = user(1), second = user(1);
        // first joins twice and second once, so the per-user counts are 2 and 1 and the total for
        // the type is 3.
        for (long userId : new long[] {first, first, second}) {
            UserJoinRecordAddParam join = new UserJoinRecordAddParam();
            join.setUserId(userId);
            join.setType(type);
            bean(UserJoinRecordBizService.class).add(join);
        }
        IUserJoinRecordBaseService records = bean(IUserJoinRecordBaseService.class);
        assertEquals(2, records.get(new UserJoinRecordSearchParam(first, type)).getNum());
        assertEquals(1, records.get(new UserJoinRecordSearchParam(second, type)).getNum());
        assertEquals(3, bean(UserJoinStatisticBizService.class).get(new UserJoinStatisticSearchParam(type)).getNum());
    }

    @Test
    void dockingConfigIsTheConfiguredBean() {
        // assertSame requires the very instance the context holds, not an equal copy.
        assertSame(bean(CloudAbutmentConfig.class), bean(WisdomConfigService.class).get());
    }

    @Test
    void passwordChangesWithOldPasswordThenByPhoneThenReset() {
        long student = user(1);
        String tel = name(student);
        PasswordForm change = new PasswordForm();
        change.setCurrentUserId(student);
        change.setOldPassword("secret");
        change.setNewPassword("first");
        // A change needs the old password, which is "secret" for new users; afterwards only the
        // new password logs in.
        passwords.updatePassword(change);
        assertTrue(canLogIn(tel, "first"));
        assertFalse(canLogIn(tel, "secret"));

        PhoneVerificationParam verification = new PhoneVerificationParam();
        verification.setTelNum(tel);
        // A successful verification answers the owner's id and takes the code out of the cache.
        verification.setCode(sendCode(tel));
        assertEquals(student, passwords.phoneVerification(verification).getUserId());
        assertNull(sms.getPhoneCodeFromCache(tel));
        PasswordPhoneUpdateParam byPhone = new PasswordPhoneUpdateParam();
        byPhone.setUserId(student);
        byPhone.setNewPassword("second");
        // The phone path takes only the user id and the new password, with no old password.
        passwords.updatePhonePassword(byPhone);
        assertTrue(canLogIn(tel, "second"));

        // Reset sets the fixed password 123456.
        passwords.reset(student);
        assertTrue(canLogIn(tel, "123456"));
        assertFalse(canLogIn(tel, "second"));
    }

    @Test
    void unboundPhoneIsRefused() {
        PhoneVerificationParam verification = new PhoneVerificationParam();
        verification.setTelNum(phone());
        verification.setCode(sendCode(verification.getTelNum()));
        // A number bound to no user is refused.
        assertFails(BusinessException.class, "您还没有绑定此手机号", () -> passwords.phoneVerification(verification));
        // A failed verification leaves the code in the cache.
        assertEquals(verification.getCode(), sms.getPhoneCodeFromCache(verification.getTelNum()));
    }

    @Test
    void smsCodeIsSentOnceCheckedAndRemoved() {
        String tel = phone();
        // The request is signed with md5 of the number followed by its characters from index 7;
        // for an 11-digit number that is its last four digits.
        Object answer = sms.sendMsg(new PhoneCheckForm(tel, Md5Util.md5(tel + tel.substring(7))));
        String code = sms.getPhoneCodeFromCache(tel);
        // The code has six digits with no leading zero, so it lies in 100000..999999.
        assertTrue(code.matches("[1-9][0-9]{5}"), code);
        // The send answer must not include the code; the code can be read only from the cache.
        assertFalse(String.valueOf(answer).contains(code), "the answer holds no code");
        // A second send to the same number within two minutes is refused.
        assertFails(BusinessException.class, "两分钟内不能重复发送", () -> sendCode(tel));
        // codeCheck leaves the code in place; the wrong-code refusal below still sees it.
        sms.codeCheck(tel, code);
        assertFails(BusinessException.class, "请输入正确的验证码", () -> sms.codeCheck(tel, "000000"));
        sms.codeRemove(tel);
        // Once codeRemove has run, the correct code is refused as expired.
        assertFails(ParamException.class, "验证码已失效，请重新发送验证码", () -> sms.codeCheck(tel, code));
    }

    @Test
    void badSignatureAndBadNumberSendNothing() {
        String tel = phone();
        // A signature of md5(tel) alone is refused, and no code is stored.
        assertFails(BusinessException.class, "您的请求不合法", () -> sms.sendMsg(new PhoneCheckForm(tel, Md5Util.md5(tel))));
        assertNull(sms.getPhoneCodeFromCache(tel));
        // Changing the first digit to 2 gives a number that the mobile-number check refuses.
        String landline = "2" + tel.substring(1);
        assertFails(BusinessException.class, "请输入正确的手机号", () -> sendCode(landline));
        assertNull(sms.getPhoneCodeFromCache(landline));
    }

    @Test
    void phoneLoginGivesTheOwnersTokenAndUsesUpTheCode() {
        long student = user(1);
        String tel = name(student);
        // The number, code, app id 7 and terminal type 2 go in, and the returned token map echoes
        // the owner's id, app id and terminal type.
        Map<?, ?> token = (Map<?, ?>) sms.login(new PhoneLoginParam(tel, sendCode(tel), 7, 2));
        assertEquals(Arrays.asList(String.valueOf(student), "7", "2"), Arrays.asList(String.valueOf(token.get("user_id")),
                String.valueOf(token.get("app_id")), String.valueOf(token.get("terminal_type"))));
        assertFalse(String.valueOf(token.get("access_token")).trim().isEmpty());
        // A successful login uses up the code.
        assertNull(sms.getPhoneCodeFromCache(tel));

        String stranger = phone();
        String code = sendCode(stranger);
        // An unknown number is refused, and its code stays in the cache.
        assertFails(BusinessException.class, "用户不存在", () -> sms.login(new PhoneLoginParam(stranger, code, 7, 2)));
        assertEquals(code, sms.getPhoneCodeFromCache(stranger));
    }

    @Test
    void navigationIsCachedPerUserAndType() {
        long teacher = user(2), other = user(2);
        // type falls in 1..1000000000; editionId reuses it, so each cached field holds a value
        // that can be told apart.
        int type = 1 + RANDOM.nextInt(1_000_000_000);
        NavigationCacheAddParam navigation = new NavigationCacheAddParam();
        navigation.setCurrentUserId(teacher);
        navigation.setType(type);
        navigation.setTermId(2);
        navigation.setSubjectId(3);
        navigation.setEditionId(type);
        navigation.setNavigationCode("N" + type);
        navigation.setChapterCode("C" + type);
        UserCacheService cache = bean(UserCacheService.class);
        // The entry is stored for the form's current user, but read for the signed-in user, so
        // signIn has to come before the read.
        cache.cacheNavigation(navigation);
        signIn(teacher);
        NavigationCacheDto cached = cache.getCacheNavigation(type);
        assertEquals(Arrays.asList(type, 2L, 3L, (long) type, "N" + type, "C" + type), Arrays.asList(cached.getType(),
                cached.getTermId(), cached.getSubjectId(), cached.getEditionId(), cached.getNavigationCode(), cached.getChapterCode()));
        // Another type, or another signed-in user, finds no entry.
        assertNull(cache.getCacheNavigation(type + 1));
        signIn(other);
        assertNull(cache.getCacheNavigation(type));
    }

    @Test
    void scopeIsTheSchoolThenEachClass() {
        long teacher = user(2);
        ClassAddForm form = new ClassAddForm();
        form.setCreaterId(teacher);
        form.setOrganizationId(2);
        form.setName("1班");
        form.setProductType(1);
        form.setTermId(1);
        form.setYearClass(3);
        CreateClassDto created = bean(ClassService.class).addAndComeIn(form);
        List<UserScopeInfoDto> scope = bean(UserForScopeService.class).findUserScopeByUserId(teacher);
        // The scope list puts the school first and then the class, each written here as
        // scope/scopeId/name.
        assertEquals(Arrays.asList("school/2/海淀实验小学", "class/" + created.getId() + "/" + created.getName()),
                scope.stream().map(s -> s.getScope() + "/" + s.getScopeId() + "/" + s.getName()).collect(Collectors.toList()));
    }
}
