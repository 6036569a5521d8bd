/*
 * Drives the guardian, registration, MAC-binding and test-number services through their public
 * calls, checking results and exact exception messages. Each test makes fresh users with
 * user(role) and its own class with classWith, so tests share no rows. The xls helper builds an
 * in-memory sheet that the import calls receive as an upload, and boundMacs reads the roster back
 * to show each student's MAC.
 */
package com.weltato.biz.wisdom;

import com.we.base.oauth2.param.LoginParam;
import com.we.base.classes.dto.ClassDto;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.ChildDto;
import com.we.biz.user.param.*;
import com.we.core.common.exception.*;
import com.we.core.db.page.Page;
import com.weltato.biz.wisdom.param.UserDetailExtendParam;
import com.weltato.biz.wisdom.user.dto.UserDetailBindDto;
import com.weltato.biz.wisdom.user.param.*;
import com.weltato.biz.wisdom.user.service.*;

import java.io.*;
import java.util.*;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.mock.web.MockMultipartFile;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.*;

/** Guardian's children, register, full name, child check; MACs and test numbers. */
class GuardianMacJobsTest extends JobTest {

    /**
     * Resolved at class initialisation; JobTest initialises first, so its context is already
     * started.
     */
    private static final GuardianService GUARDIANS = bean(GuardianService.class);
    private static final UserService USERS = bean(UserService.class);
    private static final UserBindMacExamService MACS = bean(UserBindMacExamService.class);
    private static final UserClassOperService MEMBERS = bean(UserClassOperService.class);

    /**
     * The creator is a fresh teacher and the name carries a random number so classes do not clash;
     * the given students are then added.
     */
    private static ClassDto classWith(long... students) {
        ClassAddForm form = new ClassAddForm();
        form.setCreaterId(user(2));
        form.setName("班" + phone());
        form.setTermId(1);
        form.setYearClass(3);
        ClassDto created = bean(ClassService.class).addAndComeIn(form);
        MEMBERS.addStudent(new UserClassAddForm(created.getId(), 0, students));
        return created;
    }

    /**
     * Passes only if a BusinessException, or a subtype, is thrown with exactly this message.
     */
    private static void assertBusiness(String message, Executable call) {
        assertEquals(message, assertThrows(BusinessException.class, call).getMessage());
    }

    private static GuardianChildUpdateParam link(long guardian, long child) {
        GuardianChildUpdateParam param = new GuardianChildUpdateParam();
        param.setMasterId(guardian);
        param.setSlaveId(child);
        return param;
    }

    private static void addChild(long guardian, long child) {
        GuardianChildAddParam param = new GuardianChildAddParam();
        param.setMasterId(guardian);
        param.setSlaveId(child);
        GUARDIANS.addChild(param);
    }

    /**
     * Uses the child's stored name; "secret" is the password user(role) sets, so any other text
     * fails.
     */
    private static LoginParam login(long userId, String password, long guardian) {
        LoginParam param = new LoginParam();
        param.setName(USERS.detail(userId).getName());
        param.setPassword(password);
        param.setCurrentUserId(guardian);
        return param;
    }

    private static UserDetailExtendParam profile(long userId, long classId, String macCode) {
        UserDetailExtendParam param = new UserDetailExtendParam();
        param.setUserId(userId);
        param.setClassId(classId);
        param.setMacCode(macCode);
        return param;
    }

    /**
     * Each array becomes a row and each non-null entry a text cell, so null leaves a cell absent
     * and an empty array leaves an empty row. The bytes are copied out before the workbook closes.
     */
    private static MockMultipartFile xls(String[]... rows) throws IOException {
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            HSSFSheet sheet = book.createSheet();
            for (int i = 0; i < rows.length; i++) {
                HSSFRow row = sheet.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    if (rows[i][j] != null) {
                        row.createCell(j).setCellValue(rows[i][j]);
                    }
                }
            }
            book.write(out);
            return new MockMultipartFile("file", out.toByteArray());
        }
    }

    /**
     * Adds a MAC header row: importMacs(id, "M1", "M2") sends rows MAC, M1, M2, and with no MACs
     * only the header is sent.
     */
    private static List<String> importMacs(long classId, String... macs) throws IOException {
        return MACS.excelMacImport(xls(Stream.concat(Stream.of("MAC"), Stream.of(macs)).map(mac -> new String[] {mac}).toArray(String[][]::new)), classId);
    }

    /**
     * Gives null for each student without a MAC, in roster order.
     */
    @SuppressWarnings("unchecked")
    private static List<String> boundMacs(long classId) {
        return ((Page<UserDetailBindDto>) MEMBERS.list4Student(classId, new Page<>(0))).getList().stream()
                .map(UserDetailBindDto::getMacCode).collect(toList());
    }

    @Test
    void guardianManagesStudentChildren() {
        long guardian = user(3), first = user(1), second = user(1);
        // updateGender has no user id and changes the signed-in user, so first signs in before it.
        signIn(first);
        USERS.updateGender(2);
        bean(SchoolService.class).addUserSchool(new UserOrganizationParam(first, 2));
        String grade = classWith(first).getGrades();
        addChild(guardian, first);
        addChild(guardian, second);
        assertBusiness("您绑定的不是学生用户", () -> addChild(guardian, user(3)));
        // Selects second: list4Child then reports "1" for it and "0" for first.
        GUARDIANS.switchChild(link(guardian, second));
        // Only first has a gender, school and class, so second comes back with gender 0 and no
        // grade or school.
        assertEquals(asList(asList(first, 2, grade, "海淀实验小学", "0"), asList(second, 0, null, null, "1")), GUARDIANS.list4Child(guardian)
                .stream().map(c -> asList(c.getUserId(), c.getGender(), c.getGrade(), c.getSchoolName(), c.getSelected())).collect(toList()));
        GUARDIANS.deleteChild(link(guardian, second));
        assertEquals(asList(first), GUARDIANS.list4Child(guardian).stream().map(ChildDto::getUserId).collect(toList()));
    }

    @Test
    void guardianRegistersWithSentCode() {
        String tel = phone(), code = sendCode(tel);
        RegisterParam param = new RegisterParam();
        param.setName(tel);
        // A wrong code registers nobody; the right code gives role 3, and reusing it fails because
        // a successful register spends it.
        param.setCode("0");
        assertBusiness("请输入正确的验证码", () -> GUARDIANS.register(param));
        assertNull(USERS.findUserByName(tel));
        param.setCode(code);
        long guardian = GUARDIANS.register(param).getId();
        assertEquals(3, bean(RoleService.class).list4RoleByUserId(guardian).get(0).getId());
        assertEquals("验证码已失效，请重新发送验证码", assertThrows(ParamException.class, () -> GUARDIANS.register(param)).getMessage());
    }

    @Test
    void fullNameChangesOnce() {
        long guardian = user(3);
        UserInfoUpdateParam param = new UserInfoUpdateParam();
        param.setId(guardian);
        param.setFullName("张" + guardian);
        // The right is true before the first change and false after; the refused second change
        // keeps the first name.
        assertTrue(GUARDIANS.getEditFullNameAuth(guardian));
        GUARDIANS.updateFullName(param);
        assertFalse(GUARDIANS.getEditFullNameAuth(guardian));
        param.setFullName("李" + guardian);
        assertBusiness("您已经修改过一次，不能再次修改", () -> GUARDIANS.updateFullName(param));
        assertEquals("张" + guardian, USERS.detail(guardian).getFullName());
    }

    @Test
    void childAccountIsChecked() {
        long guardian = user(3), child = user(1);
        LoginParam right = login(child, "secret", guardian), wrong = login(child, "wrong", guardian);
        assertTrue(GUARDIANS.checkChildAuth(right));
        assertFalse(GUARDIANS.checkChildAuth(wrong));
        // For a wrong password the dto form returns null instead of throwing.
        assertNull(GUARDIANS.checkChildAuthDto(wrong));
        assertBusiness("您绑定的不是学生用户", () -> GUARDIANS.checkChildAuth(login(user(2), "secret", guardian)));
        assertEquals(child, GUARDIANS.checkChildAuthDto(right).getId());
        addChild(guardian, child);
        // Once linked, the right password is refused with the child's name appended while the
        // wrong one still gives null, so the password is checked first.
        assertNull(GUARDIANS.checkChildAuthDto(wrong));
        assertBusiness("您已经绑定了当前孩子" + right.getName(), () -> GUARDIANS.checkChildAuthDto(right));
    }

    @Test
    void macSheetBindsFreeMacs() throws IOException {
        long classId = classWith(user(1), user(1), user(1)).getId();
        assertEquals("没有Mac信息", assertThrows(ParamException.class, () -> importMacs(classId)).getMessage());
        // Four MACs exceed three students; the next import binding two MACs shows that nothing was
        // bound here.
        assertEquals(asList("excel中的MAC数量不能大于班级人数,班级人数为:3人"), importMacs(classId, "M1", "M2", "M3", "M4"));
        // The repeated M2 binds once, so two students get MACs and the third is reported unbound.
        assertEquals(asList("有2个MAC被用户绑定成功！", "有【1个用户】未绑定MAC,请尽快去绑定！"), importMacs(classId, "M1", "M2", "M2"));
        assertEquals(asList("M1", "M2", null), boundMacs(classId));
        // Two students already hold MACs and one of the sheet's MACs goes to the free student; the
        // last import finds all three taken and M4 left over.
        assertEquals(asList("有2个用户早已绑定MAC,不能在绑定！", "有1个MAC被用户绑定成功！"), importMacs(classId, "M1", "M3"));
        assertEquals(asList("有3个用户早已绑定MAC,不能在绑定！", "剩余【1个MAC】未被绑定,可以在绑定！"), importMacs(classId, "M4"));
    }

    @Test
    void macIsBoundThroughProfileUpdate() {
        long first = user(1), second = user(1);
        long classId = classWith(first, second).getId();
        USERS.update(profile(first, classId, "B1"));
        // A second MAC replaces the first, so only B2 stays bound.
        USERS.update(profile(first, classId, "B2"));
        assertEquals(asList("B2", null), boundMacs(classId));
        assertBusiness("MAC已被绑定,不能在绑定！", () -> USERS.update(profile(second, classId, "B2")));
        // Clearing first's MAC with null frees B2 for second.
        USERS.update(profile(first, classId, null));
        USERS.update(profile(second, classId, "B2"));
        assertEquals(asList(null, "B2"), boundMacs(classId));
        assertBusiness("请传入正确的用户id", () -> USERS.update(profile(0, classId, "B4")));
    }

    @Test
    void testNumbersMatchFullNameAndGender() throws IOException {
        long boy = user(1), girl = user(1), secret = user(1);
        String twin = "王" + boy;
        // A title row and the header come before three data rows, then an empty row and a
        // name-only row; the user-name cells match none of these users.
        String[][] rows = {{"学生信息"}, {"姓名", "用户名", "性别", "考号"}, {twin, "g", "女", "T2"}, {twin, "b", "男", "T1"}, {"赵" + boy, null, "保密", "T0"}, {}, {"钱"}};
        // girl and boy share a full name, so gender alone separates their rows: girl gets gender
        // 2, boy 1 and secret 0, each matching its row's gender cell.
        for (int i = 0; i < 3; i++) {
            UserDetailExtendParam param = profile(new long[] {girl, boy, secret}[i], 0, null);
            param.setFullName(rows[i + 2][0]);
            param.setGender(2 - i);
            USERS.update(param);
        }
        MACS.exportStudentInfoImport(xls(rows), classWith(boy, girl, secret).getId());
        UserDetailListParam list = new UserDetailListParam();
        list.setUserIds(asList(boy, girl, secret));
        // In id order boy, girl, secret: the shared name did not mix up T1 and T2.
        assertEquals(asList("T1", "T2", "T0"), USERS.getUsersDetail(list).stream().map(UserDetailDto::getTestNumber).collect(toList()));
    }
}
