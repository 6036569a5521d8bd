/*
 * Handles a guardian account's links to student children: listing linked children with gender,
 * grade and school filled in, adding, switching and deleting links, registering a guardian after
 * an SMS code check, and allowing one full-name edit. Adding a child and checking a child's login
 * both go through checkRole, which rejects any user whose role id is not the student role. The SMS
 * code kept by PhoneSMSService is checked before registration and removed only after registration
 * succeeds. The full-name limit is kept in a per-user operation counter that updateFullName reads
 * and saves and getEditFullNameAuth only reads.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.user.param.UserInfoUpdateParam;
import com.weltato.wisdom.dto.OperStatisticDto;
import com.weltato.wisdom.enums.OperStatisticTypeEnum;
import com.weltato.wisdom.param.OperStatisticAdd;
import com.weltato.wisdom.service.IOperStatisticBaseService;
import com.we.base.classes.dto.ClassDto;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.oauth2.param.LoginParam;
import com.we.base.oauth2.service.IRegisterService;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.user.param.UserDetailParam;
import com.we.base.user.service.IUserDetailBaseService;
import com.we.biz.user.dto.ChildDto;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.biz.user.param.GuardianChildAddParam;
import com.we.biz.user.param.GuardianChildUpdateParam;
import com.we.biz.user.param.RegisterParam;
import com.we.biz.user.param.UserUserParam;
import com.we.biz.user.service.IGuardianChildService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.biz.user.service.IUserRoleService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.util.BeanTransferUtil;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GuardianService {

    @Autowired
    private IGuardianChildService guardianChildService;


    @Autowired
    private PhoneSMSService phoneSMSService;

    @Autowired
    private IUserDetailService userDetailService;

    @Autowired
    private IUserDetailBaseService userDetailBaseService;

    @Autowired
    private IOperStatisticBaseService operStatisticBaseService;

    @Autowired
    private IUserRoleService userRoleService;

    @Autowired
    private IRegisterService registerService;

    @Autowired
    private IUserClassService userClassService;

    @Autowired
    private IUserOrganizationService userOrganizationService;

    /**
     * Returns the linked children, filling each ChildDto in place with three more lookups per
     * child, so cost grows with the number of children; an empty result yields an immutable empty
     * list instead of the service's own list.
     */
    public List<ChildDto> list4Child(long guardianId){
        List<ChildDto> childDtos = guardianChildService.list4Child(guardianId);
        if(Util.isEmpty(childDtos)){
            return Collections.emptyList();
        }
        childDtos.forEach(p->{
            UserDetailDto detail = userDetailService.getUserDetailDto(p.getUserId());
            p.setGender(detail.getGender());
            //班级
            ObjectIdParam objectIdParam = new ObjectIdParam();
            objectIdParam.setObjectId(p.getUserId());
            objectIdParam.setObjectType(RelationTypeEnum.USER.intKey());
            objectIdParam.setProductType(ProductTypeEnum.USER_CLASS.intKey());
            objectIdParam.setMode(RelationModeEnum.POSITIVE.intKey());
            // Class membership is queried as a positive relation from the child user to
            // USER_CLASS; only the first class's grade is used, and the grade stays unset when the
            // child has no class.
            List<ClassDto> classDtos = userClassService.list4Class(objectIdParam);
            if(!Util.isEmpty(classDtos)) {
                p.setGrade(classDtos.get(0).getGrades());
            }
            // 学校
            SchoolInfoDto schoolInfo = userOrganizationService.getSchoolInfo(p.getUserId());
            p.setSchoolName(schoolInfo.getName());

        });
        return childDtos;
    }

    public void addChild(GuardianChildAddParam addParam) {
        // The role check runs first, so a non-student slave id throws before any link is written.
        this.checkRole(addParam.getSlaveId());
        guardianChildService.addChild(addParam);
    }

    public void switchChild(GuardianChildUpdateParam updateParam) {
        guardianChildService.switchChild(updateParam);
    }

    public void deleteChild(GuardianChildUpdateParam updateParam) {
        // The update parameters are copied into a UserUserParam, which is what the relation delete
        // takes.
        guardianChildService.deleteOne(BeanTransferUtil.toObject(updateParam, UserUserParam.class));
    }

    public UserDto register(RegisterParam registerForm) {
        // The code is checked against the one cached for the phone given as the register name; it
        // is removed only after guardianRegister returns, so a failed registration leaves the code
        // usable until it expires.
        phoneSMSService.codeCheck(registerForm.getName(),registerForm.getCode());
        UserDto userDto = userDetailService.guardianRegister(registerForm);
        phoneSMSService.codeRemove(registerForm.getName());
        return userDto;
    }

    /**
     * 更新真实姓名
     * @param updateParam
     */
    public void updateFullName(UserInfoUpdateParam updateParam) {
        // One counter record per user and EDIT_FULLNAME type: no record or a count of 0 means the
        // name was never edited, and any other count blocks the edit. The same key object is saved
        // afterwards to record this edit.
        OperStatisticAdd operStatisticAdd = new OperStatisticAdd(updateParam.getId(), OperStatisticTypeEnum.EDIT_FULLNAME.intKey());
        OperStatisticDto operStatisticDto = operStatisticBaseService.get(operStatisticAdd);
        if (!Util.isEmpty(operStatisticDto)) {
            if(operStatisticDto.getNum()!=0) {
                throw ExceptionUtil.bEx("您已经修改过一次，不能再次修改");
            }
        }

        // The name is saved before the counter, so if the name save throws, no edit is counted.
        UserDetailParam userDetailParam = new UserDetailParam();
        userDetailParam.setUserId(updateParam.getId());
        userDetailParam.setFullName(updateParam.getFullName());
        userDetailBaseService.save(userDetailParam);

        operStatisticBaseService.save(operStatisticAdd);
    }

    /**
     *  获取修改用户权限
     * @param userId
     * @return
     */
    public boolean getEditFullNameAuth(long userId) {
        // Same rule as updateFullName: true when no counter exists or its count is 0, otherwise
        // false; for example, a count of 1 after one edit gives false.
        boolean hasAuth = false;
        OperStatisticDto dto = operStatisticBaseService.get(new OperStatisticAdd(userId, OperStatisticTypeEnum.EDIT_FULLNAME.intKey()));
        if (Util.isEmpty(dto)) {
            hasAuth = true;
        }  else {
            if(dto.getNum()==0) {
                hasAuth = true;
            }
        }
        return hasAuth;
    }

    /**
     * Returns false when the login is not allowed; when it is allowed, a non-student account
     * throws instead of returning true.
     */
    public boolean checkChildAuth(LoginParam loginParam) {
        boolean allowed = false;
        UserDto userDto = registerService.isAllowLogin(loginParam);
        if (!Util.isEmpty(userDto)) {
            allowed = true;
            checkRole(userDto.getId());
         }

        return allowed;
    }

    /**
     * Checks a child's credentials before binding: a non-student throws, and a child already
     * linked to the current guardian (matched by user id) throws with the entered name. When the
     * login is not allowed, neither check runs and the empty result from isAllowLogin is returned
     * as is.
     */
    public UserDto checkChildAuthDto(LoginParam loginParam) {
        UserDto userDto = registerService.isAllowLogin(loginParam);
        if (!Util.isEmpty(userDto)) {
            checkRole(userDto.getId());
        }
        List<ChildDto> childDtos = guardianChildService.list4Child(loginParam.getCurrentUserId());
        if(!Util.isEmpty(childDtos) && !Util.isEmpty(userDto)){
           Optional<ChildDto> child = childDtos.stream().filter(p -> p.getUserId() == userDto.getId()).findAny();
           if(child.isPresent()){
               throw ExceptionUtil.bEx("您已经绑定了当前孩子"+loginParam.getName());
           }
        }
        return userDto;
    }

    /**
     * Compares the role id found for the user with the student role key; any other role throws a
     * business exception.
     */
    private void checkRole(long userId){
        long roleId = userRoleService.findRoleIdByUserId(userId);
        if(roleId!= RoleTypeEnum.STUDENT.intKey()){
            throw ExceptionUtil.bEx("您绑定的不是学生用户");
        }
    }

}
