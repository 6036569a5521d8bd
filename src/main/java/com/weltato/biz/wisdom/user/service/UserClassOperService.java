/*
 * Backs class-membership operations: paged student and teacher listings, membership and
 * application checks, and adding or removing class users, each delegating to injected user, class,
 * guardian, MAC and application services. Student listings are enriched per row with a
 * guardian-bound flag and the first MAC code, using parallel streams that make one remote call per
 * student. Join eligibility is a three-state code: 1 may join, 2 already a member, 3 an
 * application already exists. The two classified methods only sort ids into caller-supplied lists,
 * and batchRemoveClassUser deletes its given lists in one batch.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.user.dto.UserDetailBindDto;
import com.weltato.biz.wisdom.user.param.UserClassAddForm;
import com.weltato.biz.wisdom.user.param.UserClassDeleteForm;
import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.enums.ApplicationTypeEnum;
import com.we.base.application.param.ApplicationParam;
import com.we.base.application.service.IApplicationBaseService;
import com.we.base.classes.dto.ClassDto;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.usermac.dto.UserMacDto;
import com.we.base.usermac.param.UserMacListParam;
import com.we.base.usermac.service.IUserMacBaseService;
import com.we.biz.basedata.dto.ClassUserCountDto;
import com.we.biz.basedata.service.IClassBizService;
import com.we.biz.user.dto.ClassTeacherDto;
import com.we.biz.user.param.UserClassParam;
import com.we.biz.user.service.IGuardianChildService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserRoleService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;
import com.we.core.web.annotation.NotValid;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户班级操作相关
 */
@Service
public class UserClassOperService {

    @Autowired
    private IUserClassService userClassService;
    @Autowired
    private IGuardianChildService guardianChildService;
    @Autowired
    private IUserMacBaseService userMacBaseService;
    @Autowired
    private IUserRoleService userRoleService;
    @Autowired
    private IApplicationBaseService applicationBaseService;
    @Autowired
    private IClassBizService classBizService;

    /**
     * 查询班级下学生信息
     * 
     * @param classId
     * @param page
     * @return
     */
    public Object list4Student(long classId, Page page) {
        Page pageList = userClassService.list4StudentDto2Page(classId, page);
        // When the page is empty, no conversion or lookups happen and the page is returned as the
        // service gave it.
        if (!Util.isEmpty(pageList.getList())) {
            List<UserDetailBindDto> userDetailBindDtos = BeanTransferUtil.toList(pageList.getList(),
                UserDetailBindDto.class);
            //设置绑定状态
            userDetailBindDtos.parallelStream().forEach(this::checkBind);
            //查询用户mac地址
            getUserMac(classId, userDetailBindDtos);

            // The list is replaced only after both enrichment passes, so the page carries
            // UserDetailBindDto rows with bind flags and MAC codes instead of the raw rows.
            pageList.setList(userDetailBindDtos);
        }
        return pageList;
    }

    /**
     * Sets each student's macCode from the first MAC record found for that user and class. A
     * student with no record keeps the macCode the conversion gave them. Each parallel task writes
     * only to its own element.
     */
    private void getUserMac(long classId, List<UserDetailBindDto> userDetailBindDtos) {
        userDetailBindDtos.parallelStream().forEach(e -> {
            List<UserMacDto> userMacList = userMacBaseService.getUserMacList(new UserMacListParam(e.getUserId(),
                classId, null));
            if (!Util.isEmpty(userMacList)) {
                // If several records exist, only the first in the returned order is used.
                UserMacDto userMacDto = userMacList.get(0);
                if (!Util.isEmpty(userMacDto)) {
                    e.setMacCode(userMacDto.getMacCode());
                }
            }
        });
    }

    /**
     * 检查学生是否已绑定监护人，已绑定则设置绑定状态
     * @param p
     */
    private void checkBind(UserDetailBindDto p) {
        // Queries guardians with a one-element id list, and any non-empty result marks the student
        // bound. The flag is only ever set to true here and never cleared, so a student without
        // guardians keeps the converted default.
        List<Long> list = CollectionUtil.list();
        list.add(p.getUserId());
        List<Long> guardianIds = guardianChildService.list4Guardian(list);
        if (!Util.isEmpty(guardianIds)) {
            p.setBindStatus(true);
        }
    }

    /**
     * 查询班级下老师
     * 
     * @param classId
     * @param page
     * @return
     */
    public Object list4Teacher(long classId, Page page) {

        return userClassService.list4TeacherDto2Page(classId, page);
    }

    /**
     * 我所加入的班级
     * 
     * @param userId
     * @return
     */
    public Object list4Class(long userId) {
        return userClassService.list(userId, RelationModeEnum.POSITIVE.intKey());
    }

    /**
     * 统计班级下用户总数
     * 
     * @param classId
     * @return
     */
    public ClassUserCountDto count(long classId) {
        return classBizService.count(classId);
    }

    /**
     * 是否存在于班级
     * 
     * @param userClassParam
     * @return
     */
    public boolean isExist(UserClassParam userClassParam) {
        return userClassService.isExist(userClassParam);
    }

    /**
     * 检查用户是否有班级
     * @param userId
     * @return
     */
    public boolean hasClass(long userId) {

        // Looks up classes through a USER-type, POSITIVE-mode, USER_CLASS product relation for the
        // user. Any non-empty result counts as having a class.
        List<ClassDto> classDtos = userClassService.list4Class(new ObjectIdParam(userId,
            RelationTypeEnum.USER.intKey(), RelationModeEnum.POSITIVE.intKey(), ProductTypeEnum.USER_CLASS.intKey()));
        if (Util.isEmpty(classDtos)) {
            return false;
        }
        return true;
    }

    /**
     * 验证加入班级权限
     * 1：正常加班级
     * 2：已经存在于此班级，无需加入
     * 3：已经申请过，不需要再次申请
     * 
     * @param userClassParam
     * @return
     */
    public int checkApplAuth(UserClassParam userClassParam) {

        //默认是可存在
        int status = 1;
        //是否已经存在
        boolean exist = isExist(userClassParam);
        // Membership is checked first, so a current member gets 2 even if an application record
        // also exists.
        if (exist) {
            status = 2;
            return status;
        }
        //验证是否已经过申请
        status = getApplStatus(userClassParam);
        // Otherwise the result is whatever getApplStatus returns: 1 or 3.
        return status;
    }

    /**
     * 是否已经申请
     * @param userClassParam
     * @return
     */
    public int getApplStatus(UserClassParam userClassParam) {
        int status = 1;
        // Searches applications with the USER and GRADE type keys for this user and class, with a
        // final argument of 0; any match yields 3. Example: a non-member with one matching
        // application gets 3 from checkApplAuth.
        List<ApplicationDto> applicationDtoList = applicationBaseService.listByParams(new ApplicationParam(
            ApplicationTypeEnum.USER.intKey(), ApplicationTypeEnum.GRADE.intKey(), userClassParam.getUserId(),
            userClassParam.getClassId(), 0));
        if (!Util.isEmpty(applicationDtoList)) {
            status = 3;
        }
        return status;
    }

    /**
     * 删除班级人员
     * 老师离开班级，不能孤班
     * @param deleteForm   班级关系信息
     */
    public Object delete(UserClassDeleteForm deleteForm) {
        // 是否是班级唯一老师(用户是老师)
        int roleId = userRoleService.findUserRoleByUserId(deleteForm.getUserId());
        // 老师
        if (roleId == RoleTypeEnum.TEACHER.intKey()) {
            // 班级下是否有多位老师
            List<ClassTeacherDto> classTeacherDtos = userClassService.list4SimpleTeacherDto(deleteForm.getClassId());
            // Only users whose role id is TEACHER reach this check. With no teachers or one
            // teacher listed, the leave is refused with an exception, so the class is not left
            // teacherless. Example: a class listing one teacher throws, while a class listing two
            // proceeds to deletion.
            if (Util.isEmpty(classTeacherDtos) || classTeacherDtos.size() < 2) {
                throw ExceptionUtil.pEx("您是班级的唯一老师，不能退出");
            }
        }
       // Non-teachers, and teachers in classes with two or more teachers, fall through to the
       // unguarded delete.
       return directDelete(deleteForm);
    }

    /**
     * 直接删除班级人员
     *
     * @param deleteForm
     * @return
     */
    public Object directDelete(UserClassDeleteForm deleteForm){
        // Skips the sole-teacher check that delete performs, so callers must enforce any such rule
        // themselves.
        return userClassService.deleteOne(new UserClassParam(deleteForm.getUserId(), deleteForm.getClassId()));
    }

    /**
     * 添加班级-批量添加学生
     * 
     * @param userClassAddForm
     * @return
     */
    public Object addStudent(UserClassAddForm userClassAddForm) {

        long[] userIds = userClassAddForm.getUserIds();
        // An empty id array is rejected before any service call.
        if (Util.isEmpty(userIds)) {
            throw ExceptionUtil.pEx("userIds不能为空");
        }
        List<UserClassParam> list = CollectionUtil.list();
        for (long userId : userIds) {
            // Every id is paired with the form's class id and the STUDENT role key, and the whole
            // list goes to one addBatch call. Duplicate ids are passed through as given.
            list.add(new UserClassParam(userId, userClassAddForm.getClassId(), RoleTypeEnum.STUDENT.intKey()));
        }
        return userClassService.addBatch(list);
    }

    /**
     * 批量移除班级用户
     * @param classId
     * @param removeStuIds
     * @param removeTecIds
     */
    public void batchRemoveClassUser(long classId, @NotValid List<Long> removeStuIds, @NotValid List<Long> removeTecIds) {
        //移除
        List<UserClassParam> removeClassUserParamList = CollectionUtil.list();
        //封装-学生
        if (!Util.isEmpty(removeStuIds)) {
            // Student and teacher ids become identical user-class pairs with no role, so both
            // lists merge into a single removal batch.
            removeStuIds
                .forEach(p -> removeClassUserParamList.add(new UserClassParam(p, classId)));
        }
        //封装-老师
        if (!Util.isEmpty(removeTecIds)) {
            removeTecIds
                .forEach(p -> removeClassUserParamList.add(new UserClassParam(p, classId)));
        }
        // deleteBatch is called only when at least one id was supplied.
        if (!Util.isEmpty(removeClassUserParamList)) {
            userClassService.deleteBatch(removeClassUserParamList);
        }
    }
    
    /**
     * 修改班级学生分类
     * @param classId
     * @param removeStuIds
     * @param editStuIds
     */
    public void classStudentClassified(@NotValid long classId, @NotValid List<Long> removeStuIds, @NotValid List<Long> editStuIds) {

        //获取班级学生
        List<Long> student = userClassService.list4Student(classId); 
        // 学生待移除
        if (!Util.isEmpty(student)) {
            // Each student of the class is sorted by how many classes they belong to. The output
            // lists are only appended to, so callers must pass mutable lists and any earlier
            // contents stay.
            for (long stuId : student) {
                //查询学生班级列表-判断是否只有一个班级
                long[] stuClassIds = userClassService.getClassId(stuId);
                // Example: a student in classes [5, 8] has length 2 and goes to removeStuIds; a
                // student in only [5] goes to editStuIds.
                if (stuClassIds.length > 1) {
                    // 有多余的班级：学生待移除
                    removeStuIds.add(stuId);
                } else {
                    // 只有一个班级：学生待编辑
                    editStuIds.add(stuId);
                }
            }
        }
    }

    /**
     * 班级老师分类
     * @param operUserId
     * @param classId
     * @param removeTecIds
     * @param editTecIds
     */
    public void classTeacherClassified(@NotValid long operUserId, @NotValid long classId, @NotValid List<Long> removeTecIds, @NotValid List<Long> editTecIds) {
        //获取班级老师
        List<Long> teacher = userClassService.list4Teacher(classId);
        if (!Util.isEmpty(teacher)) {
            for (long tecId : teacher) {
                long[] tecClassIds = userClassService.getClassId(tecId);
                // Teachers in more than one class go to removeTecIds unless they are the operating
                // user, who goes to editTecIds. Teachers in a single class also go to editTecIds.
                // Example with operUserId 7: teacher 7 in two classes is edited, and teacher 9 in
                // two classes is removed.
                if (tecClassIds.length > 1) {
                     // 有多余的班级
                    //非操作用户-老师待移除
                    if (tecId != operUserId) {
                        removeTecIds.add(tecId);
                    } else {
                        //是操作用户老师:待编辑
                        editTecIds.add(tecId);
                    }
                } else {
                    // 只有一个班级：老师待编辑
                    editTecIds.add(tecId);
                }
            }
        }
    }
}
