/*
 * Covers the class services through the context held by JobTest: creating classes or finding
 * existing ones, refused forms, moving a class to another school, dissolving, member listings and
 * leaving. newClass gives each class a unique name from phone(), so tests do not find each other's
 * classes. ids reads one property from every row of a list or a page, which lets each check
 * compare plain id lists. Refusals are checked as a ParamException with its exact message.
 */
package com.weltato.biz.wisdom;

import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.param.ClassContentOrganizationIdParam;
import com.we.base.classes.param.ClassUpdateParam;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.biz.basedata.dto.ClassDetailBizDto;
import com.we.biz.basedata.dto.ClassUserCountDto;
import com.we.biz.user.param.*;
import com.we.core.common.exception.ParamException;
import com.we.core.db.page.Page;
import com.weltato.biz.wisdom.dto.CreateClassDto;
import com.weltato.biz.wisdom.param.ClassOperDeleteParam;
import com.weltato.biz.wisdom.param.UserDetailExtendParam;
import com.weltato.biz.wisdom.user.param.*;
import com.weltato.biz.wisdom.user.service.*;
import com.weltato.stub.memory.Store;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanWrapperImpl;
import org.junit.jupiter.api.function.Executable;

import static org.junit.jupiter.api.Assertions.*;

/** Finding, creating, moving and dissolving classes; their members, join status, leaving. */
class ClassJobsTest extends JobTest {

    /**
     * These static fields get their beans when the class loads, so the context must already be up
     * by then.
     */
    private static final ClassService CLASSES = bean(ClassService.class);
    private static final UserClassOperService MEMBERS = bean(UserClassOperService.class);

    /**
     * In these tests productType 1 is an administrative class, and 2 an elective that also needs a
     * subject.
     */
    static ClassAddForm form(long teacher, int productType, long termId, int yearClass, String name) {
        ClassAddForm form = new ClassAddForm();
        form.setCreaterId(teacher);
        form.setProductType(productType);
        form.setTermId(termId);
        form.setYearClass(yearClass);
        form.setName(name);
        return form;
    }

    /**
     * The class is stage 2, grade 8; when students are given, addStudent must report each of them
     * as added.
     */
    static CreateClassDto newClass(long teacher, long... students) {
        CreateClassDto created = CLASSES.addAndComeIn(form(teacher, 1, 2, 8, "C" + phone()));
        if (students.length > 0) {
            assertEquals(students.length, MEMBERS.addStudent(new UserClassAddForm(created.getId(), 0, students)));
        }
        return created;
    }

    static long schoolOf(long userId) {
        return bean(UserService.class).detail(userId).getSchoolInfo().getId();
    }

    /**
     * Only a ParamException counts, and its message must match exactly.
     */
    static void refused(String message, Executable job) {
        assertEquals(message, assertThrows(ParamException.class, job).getMessage());
    }

    /** The given property of each row of a list or page. */
    static List<Object> ids(Object found, String property) {
        // A Page gives up its rows through getList; anything else must be a Collection, or the
        // cast throws ClassCastException.
        Collection<?> rows = found instanceof Page ? ((Page<?>) found).getList() : (Collection<?>) found;
        // BeanWrapperImpl reads the property through its getter, so the row types need no shared
        // interface.
        return rows.stream().map(row -> new BeanWrapperImpl(row).getPropertyValue(property)).collect(Collectors.toList());
    }

    private boolean member(long userId, long classId) {
        return MEMBERS.isExist(new UserClassParam(userId, classId));
    }

    @Test
    void administrativeClassIsNamedByStageAndEntryYearInDefaultSchoolAndFound() {
        long teacher = user(2);
        String name = "A" + phone();
        CreateClassDto created = CLASSES.addAndComeIn(form(teacher, 1, 1, 3, name));
        Calendar now = Calendar.getInstance();
        // Entry year for grade 3: the year minus 3, plus one from September on; e.g. month 10 of
        // year Y gives Y-2, and month 3 gives Y-3.
        int entry = now.get(Calendar.YEAR) - 3 + (now.get(Calendar.MONTH) + 1 >= 9 ? 1 : 0);
        long id = created.getId(), school = created.getOrganizationId();
        assertTrue(created.isCreateSuccess());
        // addStatus 2 means the creator was put into the class as well.
        assertEquals(2, created.getAddStatus());
        assertEquals("小学" + entry + "级" + name, created.getName());
        assertEquals(String.valueOf(entry), created.getGrades());
        assertEquals(1, school); // 清大学堂
        assertEquals(school, schoolOf(teacher));
        assertTrue(member(teacher, id));

        String code = created.getCode();
        assertEquals(created.getName(), ((ClassDetailBizDto) CLASSES.detail(id)).getName());
        ClassContentOrganizationIdParam search = new ClassContentOrganizationIdParam();
        search.setContent(name);
        search.setOrganizationId(school);
        // The same class is found by name within the school, by its code, and by code or name.
        assertEquals(Arrays.asList(id), ids(CLASSES.list(search, new Page<>(0)), "id"));
        assertEquals(Arrays.asList(id), ids(CLASSES.listByCode(code, new Page<>(0)), "id"));
        assertEquals(Arrays.asList(id), ids(CLASSES.listByCodeOrName(name, new Page<>(0)), "id"));
        assertEquals(id, ((ClassDto) CLASSES.findByCode(code)).getId());
        // An empty code is refused before any lookup.
        refused("code不能为空", () -> CLASSES.findByCode(""));
    }

    @Test
    void sameNameInSchoolIsReusedAndJoinedWhenAskedAndTeachersSchoolIsKept() {
        CreateClassDto first = newClass(user(2));
        // Cuts away everything up to 级, the stage-and-year prefix, to recover the name as typed.
        String raw = first.getName().substring(first.getName().indexOf('级') + 1);
        long second = user(2);
        // Same typed name, stage and grade: the existing class comes back with createSuccess false
        // and addStatus 1, and the second teacher is not joined.
        CreateClassDto again = CLASSES.addAndComeIn(form(second, 1, 2, 8, raw));
        assertEquals(first.getId(), again.getId());
        assertFalse(again.isCreateSuccess());
        assertEquals(1, again.getAddStatus());
        assertFalse(member(second, first.getId()));
        ClassAddForm join = form(second, 1, 2, 8, raw);
        // addFlag 1 asks to join the found class, and addStatus becomes 2.
        join.setAddFlag(1);
        assertEquals(2, CLASSES.addAndComeIn(join).getAddStatus());
        assertTrue(member(second, first.getId()));
        ClassAddForm sameName = form(second, 1, 2, 8, first.getName());
        sameName.setOrganizationId(first.getOrganizationId());
        // createClass with the full name and an explicit school makes a new class; it does not
        // reuse the class found by name.
        assertNotEquals(first.getId(), CLASSES.createClass(sameName).getId());

        // An elective carries a subject and keeps the name as typed, with no prefix.
        ClassAddForm elective = form(second, 2, 3, 11, raw);
        elective.setSubjectId(4);
        CreateClassDto electiveClass = CLASSES.add(elective);
        assertTrue(electiveClass.isCreateSuccess());
        assertEquals(raw, electiveClass.getName());

        long schooled = user(2);
        bean(SchoolService.class).addUserSchool(new UserOrganizationParam(schooled, 2));
        // A teacher attached to school 2 gets the new class there, and cannot join a class of
        // another school.
        assertEquals(2, CLASSES.add(form(schooled, 1, 1, 1, raw)).getOrganizationId());
        refused("用户不属于这个学校", () -> CLASSES.comeIn(new UserClassAddForm(first.getId(), schooled, null)));
        long newcomer = user(2);
        // A teacher with no school who joins takes on the class's school.
        CLASSES.comeIn(new UserClassAddForm(first.getId(), newcomer, null));
        assertTrue(member(newcomer, first.getId()));
        assertEquals(first.getOrganizationId(), schoolOf(newcomer));
    }

    @Test
    void classFormsOutsideTheRulesAreRefused() {
        long teacher = user(2);
        bean(SchoolService.class).addUserSchool(new UserOrganizationParam(teacher, 2));
        // Grades must fit the stage given as termId: 1 takes grades 1 to 6, 2 takes 7 to 9, 3
        // takes 10 to 12; the school must exist and be the teacher's own.
        refused("选修班的科目不能为空", () -> CLASSES.add(form(teacher, 2, 1, 1, "x")));
        refused("小学学段，只能是1到6年级", () -> CLASSES.add(form(teacher, 1, 1, 7, "x")));
        refused("初中学段，只能是7到9年级", () -> CLASSES.add(form(teacher, 1, 2, 6, "x")));
        refused("高中学段，只能是10到12年级", () -> CLASSES.add(form(teacher, 1, 3, 13, "x")));
        ClassAddForm unknownSchool = form(teacher, 1, 1, 1, "x");
        unknownSchool.setOrganizationId(999);
        refused("请传入正确的学校Id", () -> CLASSES.add(unknownSchool));
        ClassAddForm otherSchool = form(teacher, 1, 1, 1, "x");
        otherSchool.setOrganizationId(3);
        refused("请选择自己所在学校", () -> CLASSES.add(otherSchool));
    }

    @Test
    void classMovesToAnotherSchool() {
        long id = newClass(user(2)).getId();
        ClassUpdateParam update = new ClassUpdateParam();
        update.setId(id);
        update.setOrganizationId(3);
        // update answers the number of classes changed.
        assertEquals(1, CLASSES.update(update));
        assertEquals(3, ((ClassDetailBizDto) CLASSES.detail(id)).getOrganizationId());
        CLASSES.updateClassOrganization(id, 4);
        assertEquals(4, ((ClassDetailBizDto) CLASSES.detail(id)).getOrganizationId());
    }

    @Test
    void onlyTheSoleTeacherDissolvesAndEachStudentIsMessaged() {
        long teacher = user(2), helper = user(2), s1 = user(1), s2 = user(1);
        CreateClassDto created = newClass(teacher, s1, s2);
        long id = created.getId();
        // A non-teacher is refused first; a second teacher then blocks dissolving until that
        // teacher is removed again.
        refused("您不是这个班级的老师，不能解散", () -> CLASSES.deleteClass(dissolve(id, s1)));
        CLASSES.comeIn(new UserClassAddForm(id, helper, null));
        refused("班级有多个老师，不能解散", () -> CLASSES.deleteClass(dissolve(id, teacher)));
        MEMBERS.delete(new UserClassDeleteForm(id, helper));

        CLASSES.deleteClass(dissolve(id, teacher));
        assertNull(CLASSES.detail(id));
        assertFalse(member(s1, id) || member(teacher, id));
        // Messages are read from the in-memory Store and kept when the class id is their source
        // id.
        List<WisdomMessageDto> sent = bean(Store.class).messages.stream().filter(m -> m.getSourceId() == id).collect(Collectors.toList());
        assertEquals(Arrays.asList(s1, s2), ids(sent, "receiveId"));
        // Each student gets template 解散 plus the class name, type DELETE_CLASS, the class id in
        // extend1, the teacher as sender, and the teacher's mobile phone as sender name.
        String expected = "解散" + created.getName() + " DELETE_CLASS " + id + " " + teacher + " " + bean(UserService.class).detail(teacher).getMobilePhone();
        sent.forEach(m -> assertEquals(expected, m.getTemplate() + " " + m.getMessageType() + " " + m.getExtend1() + " " + m.getSendId() + " " + m.getSenderName()));
    }

    private static ClassOperDeleteParam dissolve(long classId, long userId) {
        ClassOperDeleteParam param = new ClassOperDeleteParam();
        param.setClassId(classId);
        param.setUserId(userId);
        return param;
    }

    @Test
    void membersShowGuardianMacCountsAndJoinStatus() {
        long teacher = user(2), guarded = user(1), withMac = user(1), outsider = user(1);
        long id = newClass(teacher, guarded, withMac).getId();
        GuardianChildAddParam child = new GuardianChildAddParam();
        // A user made by user(3) becomes guardian of guarded, which shows as bindStatus true.
        child.setMasterId(user(3));
        child.setSlaveId(guarded);
        bean(GuardianService.class).addChild(child);
        UserDetailExtendParam mac = new UserDetailExtendParam();
        mac.setUserId(withMac);
        mac.setClassId(id);
        mac.setMacCode("MAC" + withMac);
        bean(UserBindMacExamService.class).userMac(mac);

        // Students come in join order, with guardian flag and bound MAC code, null when none is
        // bound.
        Object students = MEMBERS.list4Student(id, new Page<>(0));
        assertEquals(Arrays.asList(guarded, withMac), ids(students, "userId"));
        assertEquals(Arrays.asList(true, false), ids(students, "bindStatus"));
        assertEquals(Arrays.asList(null, mac.getMacCode()), ids(students, "macCode"));
        assertEquals(Arrays.asList(teacher), ids(MEMBERS.list4Teacher(id, new Page<>(0)), "userId"));
        assertEquals(Arrays.asList(id), ids(MEMBERS.list4Class(guarded), "id"));
        ClassUserCountDto count = MEMBERS.count(id);
        assertEquals(2, count.getStudentNum());
        assertEquals(1, count.getTeacherNum());
        assertTrue(MEMBERS.hasClass(guarded));
        assertFalse(MEMBERS.hasClass(outsider));
        // checkApplAuth answers 2 for a member and 1 for a non-member of this class; the pair user
        // 7, class 8 answers 3.
        assertEquals(2, MEMBERS.checkApplAuth(new UserClassParam(guarded, id)));
        assertEquals(1, MEMBERS.checkApplAuth(new UserClassParam(outsider, id)));
        assertEquals(3, MEMBERS.checkApplAuth(new UserClassParam(7, 8)));
        assertEquals(1, MEMBERS.checkApplAuth(new UserClassParam(7, id)));
    }

    @Test
    void membersAreClassifiedAndLeaveButTheOnlyTeacherStays() {
        long t1 = user(2), t2 = user(2), onlyHere = user(1), twoClasses = user(1);
        long id = newClass(t1, onlyHere, twoClasses).getId();
        long other = newClass(t2, twoClasses).getId();
        CLASSES.comeIn(new UserClassAddForm(id, t2, null));

        List<Long> remove = new ArrayList<>(), edit = new ArrayList<>();
        // Results go into the caller's lists instead of being returned, so the lists are cleared
        // before each call.
        MEMBERS.classStudentClassified(id, remove, edit);
        // A student who is also in another class goes to remove, and one who is only here goes to
        // edit.
        assertEquals(Arrays.asList(twoClasses), remove);
        assertEquals(Arrays.asList(onlyHere), edit);
        remove.clear();
        edit.clear();
        // When t1 asks, t2 goes to remove and t1 to edit; when t2 asks, both go to edit.
        MEMBERS.classTeacherClassified(t1, id, remove, edit);
        assertEquals(Arrays.asList(t2), remove);
        assertEquals(Arrays.asList(t1), edit);
        remove.clear();
        edit.clear();
        MEMBERS.classTeacherClassified(t2, id, remove, edit);
        assertEquals(Arrays.asList(t1, t2), edit);
        assertTrue(remove.isEmpty());

        // After t1 leaves, t2 is the only teacher and may not leave.
        assertEquals(1, MEMBERS.delete(new UserClassDeleteForm(id, t1)));
        refused("您是班级的唯一老师，不能退出", () -> MEMBERS.delete(new UserClassDeleteForm(id, t2)));
        assertEquals(1, MEMBERS.delete(new UserClassDeleteForm(id, onlyHere)));
        // Only this class loses the listed students and teachers; twoClasses keeps its place in
        // other.
        MEMBERS.batchRemoveClassUser(id, Arrays.asList(twoClasses), Arrays.asList(t2));
        assertFalse(member(onlyHere, id) || member(twoClasses, id) || member(t2, id) || member(t1, id));
        assertTrue(member(twoClasses, other));
        // An empty student array is refused.
        refused("userIds不能为空", () -> MEMBERS.addStudent(new UserClassAddForm(id, 0, new long[0])));
    }
}
