/*
 * Exercises roles, phone binding and registration, profile edits, one-time renames, platform
 * lookups and user listing through the services' public calls. At class initialisation a teacher
 * is registered with a phone through the bind-type-2 path and then given a role, school, subject
 * and class by completeTeacher. REGISTERED keeps the completion marks from before that, so one
 * test compares them with a fresh query. Other tests make their own users and sign in as needed,
 * since several calls act on the thread's current user.
 */
package com.weltato.biz.wisdom;

import com.we.base.platform.dto.PictureInfoDto;
import com.we.base.role.dto.RoleDto;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.basedata.dto.ClassDetailBizDto;
import com.we.biz.user.dto.*;
import com.we.biz.user.param.*;
import com.we.core.common.exception.*;
import com.we.core.db.page.Page;
import com.weltato.biz.wisdom.dto.UserCompletionInfoDto;
import com.weltato.biz.wisdom.param.*;
import com.weltato.biz.wisdom.param.RegisterParam;
import com.weltato.biz.wisdom.user.dto.UserBindInfoDto;
import com.weltato.biz.wisdom.user.param.*;
import com.weltato.biz.wisdom.user.service.*;

import java.util.*;
import java.util.function.*;
import java.util.stream.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

/** Roles, phone binds, register, profile, name, platform, users by role. */
class UserJobsTest extends JobTest {

    private static final UserService USERS = bean(UserService.class);
    private static final UserBindService BINDS = bean(UserBindService.class);
    private static final UserRegisterBizService REGISTER = bean(UserRegisterBizService.class);
    private static final RoleService ROLES = bean(RoleService.class);
    private static final String TEACHER_PHONE = phone();
    /**
     * Taken before completeTeacher runs, so only its phone mark is set.
     */
    private static final UserCompletionInfoDto REGISTERED = REGISTER.registerAndBind(wechat("wx-" + phone(), TEACHER_PHONE));
    private static final long TEACHER = REGISTERED.userId;
    /**
     * Static fields initialise in declaration order; this must follow TEACHER, which
     * completeTeacher reads, or it would see 0.
     */
    private static final long TEACHER_CLASS = completeTeacher();

    private static RegisterParam wechat(String openId, String phoneNum) {
        RegisterParam param = new RegisterParam();
        param.setBindUuid(openId);
        param.setBindType(2);
        param.setPhoneNum(phoneNum);
        return param;
    }

    /**
     * Registers with no phone, so the user starts without a phone bind.
     */
    private static long wechatUser() {
        return REGISTER.registerAndBind(wechat("wx-" + phone(), null)).userId;
    }

    /**
     * Sets each item the completion marks check: teacher role, school 2, subject 2 and a term-1
     * class, whose id is returned.
     */
    private static long completeTeacher() {
        ROLES.addUserRole(new UserRoleParam(TEACHER, 2));
        bean(SchoolService.class).addUserSchool(new UserOrganizationParam(TEACHER, 2));
        UserAndSubjectParam subjects = new UserAndSubjectParam();
        subjects.setUserId(TEACHER);
        subjects.setSubjectId(asList(2L));
        bean(SubjectService.class).updateByteacherSubject(subjects);
        ClassAddForm form = new ClassAddForm();
        form.setCreaterId(TEACHER);
        form.setName("班" + TEACHER);
        form.setTermId(1);
        form.setYearClass(3);
        return bean(ClassService.class).addAndComeIn(form).getId();
    }

    private static void assertBusiness(String message, Executable call) {
        assertEquals(message, assertThrows(BusinessException.class, call).getMessage());
    }

    /**
     * Maps a list to one field per element, keeping order.
     */
    private static <T, R> List<R> map(List<T> list, Function<T, R> field) {
        return list.stream().map(field).collect(Collectors.toList());
    }

    private static UserBindPhoneUpdateParam change(String oldTel, String newTel, String code) {
        UserBindPhoneUpdateParam param = new UserBindPhoneUpdateParam();
        param.setOldTelNum(oldTel);
        param.setNewTelNum(newTel);
        param.setCode(code);
        return param;
    }

    @Test
    void roleIsReplacedOrAdded() {
        long userId = user(1);
        // user(1) gives only the student role.
        assertEquals(asList("学生"), map(ROLES.list4RoleByUserId(userId), RoleDto::getName));
        ROLES.addUserRole(new UserRoleParam(userId, 2));
        // addUserRole replaces the role, while addUserRoleNotCheck below adds one beside it.
        assertEquals(asList(2L), map(ROLES.list4RoleByUserId(userId), RoleDto::getId));
        ROLES.addUserRoleNotCheck(new UserRoleParam(userId, 3));
        assertEquals(asList(2L, 3L), map(ROLES.list4RoleByUserId(userId), RoleDto::getId));
    }

    @Test
    void phoneRegisterNeedsTheSentCode() {
        String tel = phone(), code = sendCode(tel);
        UserRegisterByPhoneParam param = new UserRegisterByPhoneParam();
        param.setBindUuid(tel);
        param.setBindType(2);
        param.setCode(code);
        // The code here is right, so bind type 2 alone is refused.
        assertEquals("bindType 应传入手机", assertThrows(ParamException.class, () -> REGISTER.phoneRegisterAndBind(param)).getMessage());
        param.setBindType(1);
        param.setCode("0");
        assertBusiness("请输入正确的验证码", () -> REGISTER.phoneRegisterAndBind(param));
        param.setCode(code);
        UserCompletionInfoDto dto = REGISTER.phoneRegisterAndBind(param);
        assertEquals(dto.userId, dto.getToken().getUserId());
        // A successful register spends the code.
        assertFalse(BINDS.checkPhoneCode(tel, code));
        param.setCode(sendCode(tel));
        // Registering the same phone again with a fresh code returns the existing user rather than
        // a new one.
        assertEquals(dto.userId, REGISTER.phoneRegisterAndBind(param).userId);
    }

    @Test
    void registerBindsPhoneAndMarksCompletion() {
        UserCompletionInfoDto before = REGISTERED, after = REGISTER.queryCompletionInfo(new UserIdParam(TEACHER));
        assertTrue(before.isMobilePhoneMark());
        assertFalse(before.isRoleMark() || before.isSchoolMark() || before.isClassMark() || before.isTermMark() || before.isSubjectMark());
        assertTrue(after.isRoleMark() && after.isSchoolMark() && after.isClassMark() && after.isTermMark() && after.isSubjectMark());
        // The phone carries two binds, type 2 then type 1, and a second register with it is
        // refused.
        assertEquals(asList(2, 1), map(BINDS.getBindInfoByPhone(TEACHER_PHONE).getBindDtos(), BindDto::getType));
        assertBusiness("您已经绑定过" + TEACHER_PHONE, () -> REGISTER.registerAndBind(wechat("wx-" + phone(), TEACHER_PHONE)));
    }

    @Test
    void phoneIsBoundChangedAndUnbound() {
        long userId = wechatUser(), other = user(1);
        // taken is other's user name, which the calls below use as that user's registered phone;
        // next is a fresh phone.
        String tel = phone(), code = sendCode(tel), taken = USERS.detail(other).getName(), next = phone();
        UserBindPhoneAddParam bind = new UserBindPhoneAddParam();
        bind.setTelNum(tel);
        bind.setCode(code);
        signIn(userId);
        assertEquals(1, BINDS.bindPhone(bind));
        // Unlike registering, binding leaves the code valid.
        assertTrue(BINDS.checkPhoneCode(tel, code) && !BINDS.checkPhoneCode(tel, "0"));
        signIn(other);
        assertBusiness("手机号已注册", () -> BINDS.bindPhone(bind));
        signIn(userId);
        // The old phone must be the signed-in user's own; taken belongs to other.
        assertBusiness("请输入正确的旧手机号", () -> BINDS.updatePhone(change(taken, next, code)));
        assertBusiness("您输入的新手机号已经被注册", () -> BINDS.updatePhone(change(tel, taken, sendCode(taken))));
        assertEquals(1, BINDS.updatePhone(change(tel, next, sendCode(next))));
        // The user has two binds; only the phone bind, second, shows the new number.
        assertEquals(asList(null, next), map(BINDS.getUserBindInfo(userId), b -> b.getType() == 1 ? b.getContent() : null));
        BINDS.unbind(userId, 1);
        // Unbinding type 1 leaves next with no bind info, equal to an empty dto.
        assertEquals(new UserBindInfoDto(), BINDS.getBindInfoByPhone(next));
        assertEquals(1, BINDS.unbindPhone(taken));
        UserBindInfoDto named = BINDS.getBindInfoByPhone(taken);
        // After unbindPhone the phone is still marked in use but has no binds, and a second unbind
        // is refused.
        assertTrue(named.isPhoneUseStatus() && named.getBindDtos().isEmpty());
        assertTrue(BINDS.checkPhone(taken, other) && !BINDS.checkPhone(taken));
        assertBusiness("您还没有绑定此手机号", () -> BINDS.unbindPhone(taken));
    }

    @Test
    @SuppressWarnings("unchecked")
    void profileIsReadAndEdited() {
        long userId = user(1), guardian = user(3);
        String name = USERS.detail(userId).getName(), avatar = "/files/" + userId + ".png";
        assertEquals(userId, USERS.findUserByName(name).getUserId());
        UserLoginParam login = new UserLoginParam();
        login.setUserId(userId);
        assertEquals(name, USERS.loginCheck(login).getName());
        signIn(userId);
        // Gender and avatar calls take no user id and change the signed-in user; gender 0 is
        // refused.
        USERS.updateGender(2);
        assertBusiness("请传入正确的性别", () -> USERS.updateGender(0));
        USERS.updateAvatar(avatar);
        assertEquals(asList(2, avatar), asList(USERS.detail(userId).getGender(), USERS.detail(userId).getAvatar()));
        // Only the class from completeTeacher is listed for TEACHER.
        assertEquals(asList(TEACHER_CLASS), map((List<ClassDetailBizDto>) USERS.userClassList(TEACHER), ClassDetailBizDto::getId));
        GuardianChildAddParam link = new GuardianChildAddParam();
        link.setMasterId(guardian);
        link.setSlaveId(userId);
        bean(GuardianService.class).addChild(link);
        // Linking a guardian makes it the child's only friend; deleteFriend takes just the friend
        // id and removes it from the signed-in user's list.
        assertEquals(asList(guardian), map((List<UserDetailDto>) USERS.getFriendByUserId(userId), UserDetailDto::getUserId));
        USERS.deleteFriend(guardian);
        assertTrue(((List<?>) USERS.getFriendByUserId(userId)).isEmpty());
    }

    @Test
    void userNameChangesOnce() {
        long userId = user(1);
        String name = "name-" + phone();
        UserInfoUpdateParam rename = new UserInfoUpdateParam();
        rename.setId(userId);
        rename.setName(USERS.detail(user(1)).getName());
        // Taking another user's name is ignored without error: the name stays and the one change
        // is still available.
        USERS.updateName(rename);
        assertNotEquals(rename.getName(), USERS.detail(userId).getName());
        assertTrue(USERS.getEditNameAuth(userId));
        rename.setName(name);
        USERS.updateName(rename);
        assertEquals(userId, USERS.findUserByName(name).getUserId());
        // The first real change uses up the right, and a further rename is refused.
        assertFalse(USERS.getEditNameAuth(userId));
        rename.setName("again-" + name);
        assertBusiness("您已经修改过一次，不能再次修改", () -> USERS.updateName(rename));
    }

    @Test
    void platformPicturesAndApps() {
        long userId = user(2);
        assertEquals(asList("/wisdom/teacher-1.png", "/wisdom/teacher-2.png"), map(USERS.getPicturesByUserId(userId, 2, 1), PictureInfoDto::getUrl));
        assertEquals("http://localhost/wisdom", USERS.getPlatformByUserId(userId, 1).getAddress());
        assertEquals(1, USERS.getPlatformByUrl("http://localhost/wisdom").getId());
        // User id 0 is refused.
        assertBusiness("请传入正确的用户id", () -> USERS.getPicturesByUserId(0, 2, 1));
    }

    @Test
    void usersByRoleAndTeacherSearch() {
        assertTrue(map(USERS.getUserListByRoleId(2), UserDetailDto::getUserId).contains(TEACHER));
        UserSeachKeywordParam keyword = new UserSeachKeywordParam();
        keyword.setKeyword(USERS.detail(TEACHER).getName());
        List<UserInfoDto> found = USERS.listTeacherSearchKeyword(keyword, new Page<>(0)).getList();
        assertEquals(asList(TEACHER), map(found, UserInfoDto::getUserId));
        // The search finds only TEACHER by its name, with the school 2 that completeTeacher set.
        assertEquals(new SchoolInfoDto(2, "海淀实验小学"), found.get(0).getSchoolInfo());
    }
}
