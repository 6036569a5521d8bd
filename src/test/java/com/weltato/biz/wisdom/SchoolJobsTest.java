/*
 * Checks school, term and subject lookups against reference rows the tests do not create, and the
 * rules for setting and changing a user's school. Each test makes fresh users and classes, using
 * the class helpers statically imported from ClassJobsTest alongside the inherited user(role). Id
 * lists are compared in the order the services return them.
 */
package com.weltato.biz.wisdom;

import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationListKeywordParam;
import com.we.base.subject.dto.SubjectDto;
import com.we.biz.basedata.dto.ClassDetailBizDto;
import com.we.biz.user.param.*;
import com.we.core.common.exception.BusinessException;
import com.we.core.db.page.Page;
import com.weltato.biz.wisdom.param.UserAndSubjectParam;
import com.weltato.biz.wisdom.param.UserAndTermParam;
import com.weltato.biz.wisdom.user.dto.UserDetailExistsClassDto;
import com.weltato.biz.wisdom.user.param.SchoolStudentParam;
import com.weltato.biz.wisdom.user.service.*;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static com.weltato.biz.wisdom.ClassJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** Schools and a user's school, school statistics and terms, subjects, terms, school students. */
class SchoolJobsTest extends JobTest {

    private static final SchoolService SCHOOLS = bean(SchoolService.class);
    private static final SubjectService SUBJECTS = bean(SubjectService.class);

    @Test
    void schoolsByAreaSearchDetailAndTheirTerms() {
        assertEquals(Arrays.asList(1L, 2L, 3L, 6L), ids(SCHOOLS.list4SchoolByAreaCode("110000"), "id"));
        OrganizationListKeywordParam keyword = new OrganizationListKeywordParam();
        keyword.setKeyword("朝阳");
        assertEquals(Arrays.asList(3L, 6L), ids(SCHOOLS.list4Search(keyword, new Page<>(0)), "id"));
        assertEquals("徐汇九年制学校", ((OrganizationDto) SCHOOLS.detail(4)).getName());
        // terms[school - 1] lists that school's available term ids in return order; school 1 gives
        // 3, 1, 2, so the order is the service's, not sorted.
        long[][] terms = {{3, 1, 2}, {1}, {3, 2}, {1, 2}, {3}, {2}};
        for (int school = 1; school <= 6; school++) {
            assertEquals(Arrays.stream(terms[school - 1]).boxed().collect(Collectors.toList()), ids(SCHOOLS.listAvailableTerm((long) school), "id"));
        }
        // An unknown school gives an empty list, not null.
        assertTrue(SCHOOLS.listAvailableTerm(99L).isEmpty());
    }

    @Test
    void userSchoolIsAddedOnceAndChangedOnceOutsideClasses() {
        long student = user(1), fresh = user(1), teacher = user(2);
        SCHOOLS.addUserSchool(new UserOrganizationParam(student, 2));
        // A second add is refused; changes go through updateUserSchool.
        refused("用户已经存在学校", () -> SCHOOLS.addUserSchool(new UserOrganizationParam(student, 3)));
        assertTrue(SCHOOLS.getEditSchoolAuth(student));
        SCHOOLS.updateUserSchool(new UserOrganizationParam(student, 3));
        assertEquals(3, schoolOf(student));
        // With its one change used, the edit right is gone and a third school is refused.
        assertFalse(SCHOOLS.getEditSchoolAuth(student));
        refused("您只能修改一次", () -> SCHOOLS.updateUserSchool(new UserOrganizationParam(student, 5)));
        // fresh has no school yet, so this update sets one without using up the change: the right
        // stays true and a further change is accepted.
        SCHOOLS.updateUserSchool(new UserOrganizationParam(fresh, 1));
        assertEquals(1, schoolOf(fresh));
        assertTrue(SCHOOLS.getEditSchoolAuth(fresh));
        SCHOOLS.updateUserSchool(new UserOrganizationParam(fresh, 2));
        assertEquals(2, schoolOf(fresh));
        SCHOOLS.addUserSchool(new UserOrganizationParam(teacher, 6));
        newClass(teacher);
        // A teacher who set a school and then joined a class cannot change school.
        refused("您已经在班级中，请先进行退班操作", () -> SCHOOLS.updateUserSchool(new UserOrganizationParam(teacher, 3)));
    }

    @Test
    void teacherLeavingTheDefaultSchoolTakesClassesAndLoneStudentsAlong() {
        // teacher has no school set; loner is only in the new class, while twoClasses is also in a
        // second class.
        long teacher = user(2), loner = user(1), twoClasses = user(1);
        long id = newClass(teacher, loner, twoClasses).getId();
        newClass(user(2), twoClasses);
        // Statistics are read before and after the move so only the move's own effect is compared,
        // whatever other tests added to school 5.
        Map<String, Integer> before = SCHOOLS.schoolInformationStatistics(5L);
        SCHOOLS.updateUserSchool(new UserOrganizationParam(teacher, 5));
        Map<String, Integer> after = SCHOOLS.schoolInformationStatistics(5L);
        for (String key : Arrays.asList("classNum", "studentNum", "teacherNum")) {
            // Each count rises by exactly one: the class, teacher and loner move to school 5,
            // while twoClasses is not counted.
            assertEquals(before.get(key) + 1, after.get(key), key);
        }
        assertEquals(5, ((ClassDetailBizDto) bean(ClassService.class).detail(id)).getOrganizationId());
        assertEquals(5, schoolOf(teacher));
        assertEquals(5, schoolOf(loner));
        assertEquals(Arrays.asList(teacher), ids(bean(UserClassOperService.class).list4Teacher(id, new Page<>(0)), "userId"));
        // twoClasses is no longer on this class's roster; only loner moved with it.
        assertEquals(Arrays.asList(loner), ids(bean(UserClassOperService.class).list4Student(id, new Page<>(0)), "userId"));
        // The move used up the teacher's one school change.
        assertFalse(SCHOOLS.getEditSchoolAuth(teacher));
    }

    @Test
    void subjectsOfTeacherStudentParentTermAndClass() {
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(bean(TermService.class).list4Term(), "id"));
        long teacher = user(2), student = user(1), parent = user(3);
        UserAndSubjectParam chosen = new UserAndSubjectParam();
        chosen.setUserId(teacher);
        // The duplicate 3 is stored once; the next call with only 1 replaces the set rather than
        // adding to it.
        chosen.setSubjectId(Arrays.asList(3L, 3L, 5L));
        SUBJECTS.updateByteacherSubject(chosen);
        assertEquals(Arrays.asList(3L, 5L), ids(SUBJECTS.teacherSubjectList(teacher), "subjectId"));
        assertEquals(Arrays.asList(3L, 5L), ids(SUBJECTS.userSubjectList(teacher), "id"));
        chosen.setSubjectId(Arrays.asList(1L));
        SUBJECTS.updateByteacherSubject(chosen);
        assertEquals(Arrays.asList(1L), ids(SUBJECTS.userSubjectList(teacher), "id"));

        UserAndTermParam term = new UserAndTermParam();
        term.setUserId(student);
        term.setTermId(3L);
        bean(TermService.class).updateByteacherTerm(term);
        // A student's subjects follow its term: term 3 gives 1 to 5, term 1 gives 1 to 3.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), ids(SUBJECTS.userSubjectList(student), "id"));
        term.setTermId(1L);
        bean(TermService.class).updateByteacherTerm(term);
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(SUBJECTS.userSubjectList(student), "id"));

        assertEquals("您还没有绑定孩子！", assertThrows(BusinessException.class, () -> SUBJECTS.userSubjectList(parent)).getMessage());
        GuardianChildAddParam child = new GuardianChildAddParam();
        child.setMasterId(parent);
        child.setSlaveId(student);
        bean(GuardianService.class).addChild(child);
        // A linked child is not enough: a parent with no selected child gets null, and after
        // switchChild gets the child's term-1 subjects.
        assertNull(SUBJECTS.userSubjectList(parent));
        GuardianChildUpdateParam select = new GuardianChildUpdateParam();
        select.setMasterId(parent);
        select.setSlaveId(student);
        bean(GuardianService.class).switchChild(select);
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(SUBJECTS.userSubjectList(parent), "id"));

        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), ids(SUBJECTS.classSubjectList(newClass(teacher).getId()), "id"));
        // An unknown term gives null.
        assertNull(SUBJECTS.termSubjectList(99));
        assertEquals("物理", ((SubjectDto) SUBJECTS.detail(4)).getName());
    }

    @Test
    void schoolStudentsShowWhetherTheyAreInTheClass() {
        long inClass = user(1), notInClass = user(1);
        long id = newClass(user(2), inClass).getId();
        SCHOOLS.addUserSchool(new UserOrganizationParam(inClass, 6));
        SCHOOLS.addUserSchool(new UserOrganizationParam(notInClass, 6));
        SchoolStudentParam param = new SchoolStudentParam();
        param.setOrganizationId(6);
        param.setClassId(id);
        @SuppressWarnings("unchecked")
        Map<Long, Boolean> found = ((Page<UserDetailExistsClassDto>) bean(UserBusinessOperService.class).schoolStudent(param, new Page<>(0)))
                .getList().stream().collect(Collectors.toMap(UserDetailExistsClassDto::getUserId, UserDetailExistsClassDto::isExistStatus));
        // toMap would throw if a student appeared twice in the page.
        assertTrue(found.get(inClass));
        assertFalse(found.get(notInClass));
    }
}
