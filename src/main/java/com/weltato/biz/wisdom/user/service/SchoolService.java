/*
 * Manages which school a user belongs to and answers school-level lookups, mostly by delegating to
 * organization, user-organization, class and statistic services. updateUserSchool allows one
 * change per user, checked through the EDIT_USER_SCHOOL operation statistic. A qualifying
 * teacher's classes move with them through teacherUpdateSchool and batchUpdateUserSchool; any
 * other user must be in no class before the user-school relation is swapped. getEditSchoolAuth
 * reads the same statistic, so a caller can tell in advance whether a change will be refused.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.wisdom.dto.OperStatisticDto;
import com.weltato.wisdom.enums.OperStatisticTypeEnum;
import com.weltato.wisdom.param.OperStatisticAdd;
import com.weltato.wisdom.service.IOperStatisticBaseService;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.base.common.enums.TermTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.enums.SchoolTypeEnum;
import com.we.base.organization.param.OrganizationListKeywordParam;
import com.we.base.organization.service.IOrganizationBaseService;
import com.we.base.term.dto.TermDto;
import com.we.base.term.service.ITermBaseService;
import com.we.biz.basedata.service.IOrganizationBizService;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.biz.user.param.UserOrganizationParam;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.biz.user.service.IUserRoleService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.EnumUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.web.annotation.NotValid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <Description> 用户学校相关
 */
@Service
public class SchoolService {

	@Autowired
	private IOrganizationBaseService organizationBaseService;

	@Autowired
	private IUserOrganizationService userOrganizationService;

	@Autowired
	private IOperStatisticBaseService operStatisticBaseService;

	@Autowired
	private IUserClassService userClassService;

	@Autowired
	private IUserRoleService userRoleService;

	@Autowired
	private ClassService classService;

	@Autowired
	private UserClassOperService userClassOperService;

	@Autowired
	private IOrganizationBizService organizationBizService;

	@Autowired
	private IClassBaseService classBaseService;
	
	@Autowired
	private ITermBaseService termBaseService;

    /**
     * 获得地区下的所有学校
     * @param code
     * @return
     */
    public Object list4SchoolByAreaCode(String code) {
        return organizationBizService.list4SchoolByAreaCode(code);
    }

	public Page<SchoolInfoDto> list4Search(OrganizationListKeywordParam keywordParam, Page page) {
		return organizationBizService.list4Search(keywordParam, page);
	}

    public Object detail(long schoolId) {
        return organizationBizService.detail(schoolId);
    }



	/**
	 * Only for users with no school yet: any non-empty result from getSchoolByUserId aborts with a
	 * parameter exception before anything is written. No statistic is recorded, so setting a first
	 * school here does not use up the single change.
	 */
	public void addUserSchool(UserOrganizationParam userOrganizationParam) {
		SchoolInfoDto schoolByUserId = userOrganizationService.getSchoolByUserId(userOrganizationParam.getUserId());
		if(!Util.isEmpty(schoolByUserId)) {
			throw ExceptionUtil.pEx("用户已经存在学校");
		}
		userOrganizationService.addOne(userOrganizationParam);
	}

	public void updateUserSchool(UserOrganizationParam userOrganizationParam) {
		long operUserId = userOrganizationParam.getUserId(); // 操作的用户id
		long newSchoolId = userOrganizationParam.getOrganizationId(); // 修改后的学校id

		// Runs before any read or write, so a user who has already changed school is refused with
		// nothing touched.
		checkUserSchoolEditNum(userOrganizationParam);

		SchoolInfoDto userSchool = userOrganizationService.getSchoolByUserId(operUserId); // 修改前的学校信息

		// 判断修改前学校名称是否为清大学堂
		// 是且为有班级的教师则将教师的班级及班级用户迁移到新校
		if (!Util.isEmpty(userSchool) && "清大学堂".equals(userSchool.getName())
				&& userRoleService.findUserRoleByUserId(operUserId) == RoleTypeEnum.TEACHER.intKey()
				&& userClassService.getClassId(operUserId).length > 0) {
			// Taken only when the current school's name equals the literal above, the user is a
			// teacher and belongs to at least one class. The classes move with the teacher, and
			// the early return skips the no-class check below.
			teacherUpdateSchool(operUserId, newSchoolId, userSchool);

			// 统计
			operStatisticBaseService.save(new OperStatisticAdd(operUserId, OperStatisticTypeEnum.EDIT_USER_SCHOOL.intKey()));

            return;
		}

		// 判断用户是否在班级中
		checkUserClass(operUserId);

		// 修改 1,先删除原有的用户和学校关系,后添加
		if(!Util.isEmpty(userSchool)) {
			// Reached only after checkUserClass found no class. The old relation is deleted and a
			// statistic recorded only when a previous school exists; a user without one just gets
			// the new relation and keeps their edit.
			userOrganizationService.deleteOne(new UserOrganizationParam(operUserId, userSchool.getId()));

			// 统计
			operStatisticBaseService.save(new OperStatisticAdd(operUserId, OperStatisticTypeEnum.EDIT_USER_SCHOOL.intKey()));
		}

		userOrganizationService.addOne(userOrganizationParam);
	}

	/**
	 * 教师修改学校信息
	 */
	private void teacherUpdateSchool(long operUserId, long newSchoolId, SchoolInfoDto userSchool) {
		// Does nothing when the new school id equals the current one, although updateUserSchool
		// still records the statistic afterwards.
		int roleId = userRoleService.findUserRoleByUserId(operUserId);

		if (roleId == RoleTypeEnum.TEACHER.intKey() && userSchool.getId() != newSchoolId) {
			long[] classIds = userClassService.getClassId(operUserId);
			for (long classId : classIds) {
				// 班级学生
				List<Long> removeStuIds = CollectionUtil.list();
				List<Long> editStuIds = CollectionUtil.list();
				// The empty lists are filled by these calls, splitting each class's students and
				// teachers into members to drop from the class and members whose school follows
				// the class.
				userClassOperService.classStudentClassified(classId, removeStuIds, editStuIds);
				// 班级教师
				List<Long> removeTecIds = CollectionUtil.list();
				List<Long> editTecIds = CollectionUtil.list();
				// Per class, members are removed first, then the class is pointed at the new
				// school, then the remaining members' relations are moved.
				userClassOperService.classTeacherClassified(operUserId, classId, removeTecIds, editTecIds);

				// 删除班级内的用户
				userClassOperService.batchRemoveClassUser(classId, removeStuIds, removeTecIds);

				// 更新班级学校信息
				classService.updateClassOrganization(classId, newSchoolId);

				// 更新用户学校信息
				batchUpdateUserSchool(newSchoolId, userSchool.getId(), editStuIds, editTecIds);
			}
		}
	}

	/**
	 * 批量修改用户学校信息
	 */
	private void batchUpdateUserSchool(long newSchoolId, long oldSchoolId,
									   @NotValid List<Long> editStuIds, @NotValid List<Long> editTecIds) {
		// One delete/add pair per user id, students before teachers: old school 1, new school 2,
		// students [5] and teachers [7] give deletes (5,1),(7,1) and adds (5,2),(7,2).
		List<UserOrganizationParam> deleteUserOrganizationParam = CollectionUtil.list();
		List<UserOrganizationParam> addUserOrganizationParam = CollectionUtil.list();

		// 学生处理
		if (!Util.isEmpty(editStuIds)) {
			editStuIds.forEach(id -> {
				deleteUserOrganizationParam.add(new UserOrganizationParam(id, oldSchoolId));
				addUserOrganizationParam.add(new UserOrganizationParam(id, newSchoolId));
			});
		}
		// 教师处理
		if (!Util.isEmpty(editTecIds)) {
			editTecIds.forEach(id -> {
				deleteUserOrganizationParam.add(new UserOrganizationParam(id, oldSchoolId));
				addUserOrganizationParam.add(new UserOrganizationParam(id, newSchoolId));
			});
		}

		// 移除和添加
		if (!Util.isEmpty(addUserOrganizationParam)) {
			// Delete runs before add so each user ends with only the new school; with both id
			// lists empty neither call is made.
			userOrganizationService.deleteBatch(deleteUserOrganizationParam);
			userOrganizationService.addBatch(addUserOrganizationParam);
		}
	}

	// 判断用户学校操作是否超过一次
	private void checkUserSchoolEditNum(UserOrganizationParam userOrganizationParam) {
		OperStatisticAdd operStatisticAdd = new OperStatisticAdd(userOrganizationParam.getUserId(), OperStatisticTypeEnum.EDIT_USER_SCHOOL.intKey());
		OperStatisticDto operStatisticDto = operStatisticBaseService.get(operStatisticAdd);
		// A missing record or a count of zero passes; any positive count aborts with a parameter
		// exception.
		if (!Util.isEmpty(operStatisticDto) && operStatisticDto.getNum() > 0) {
			throw ExceptionUtil.pEx("您只能修改一次");
		}
	}

	// 判断用户是否在班级中
	private void checkUserClass(long userId) {
		ObjectIdParam objectIdParam = new ObjectIdParam();
		objectIdParam.setObjectId(userId);
		objectIdParam.setObjectType(RelationTypeEnum.USER.intKey());
		objectIdParam.setProductType(ProductTypeEnum.USER_CLASS.intKey());
		objectIdParam.setMode(RelationModeEnum.POSITIVE.intKey());
		// Any class found through a positive USER_CLASS relation with the user as object blocks
		// the change until the user leaves it.
		List<ClassDto> classDtos = userClassService.list4Class(objectIdParam);
		if (!Util.isEmpty(classDtos)) {
			throw ExceptionUtil.pEx("您已经在班级中，请先进行退班操作");
		}
	}

	/**
	 * 获取用户是否可修改学校(true:可修改，false:不能修改)
	 */
	public boolean getEditSchoolAuth(long userId) {
		boolean hasAuth = false;
		OperStatisticDto operStatisticDto = operStatisticBaseService.get(new OperStatisticAdd(userId, OperStatisticTypeEnum.EDIT_USER_SCHOOL.intKey()));
		// True when there is no statistic record or its count is zero, the case
		// checkUserSchoolEditNum lets through.
		if (Util.isEmpty(operStatisticDto) || operStatisticDto.getNum() == 0) {
			hasAuth = true;
		}
		return hasAuth;
	}
	
	/**
	 * 学校信息统计
	 */
	public Map<String,Integer> schoolInformationStatistics(Long schoolId){
		int classNum=organizationBaseService.findByClass(schoolId);
		int studentNum=organizationBaseService.findRoleCount(schoolId,RoleTypeEnum.STUDENT.intKey());
		int teacherNum=organizationBaseService.findRoleCount(schoolId,RoleTypeEnum.TEACHER.intKey());
		// Three separate counts for the school, returned under the keys classNum, studentNum and
		// teacherNum.
		Map<String, Integer> map = new HashMap<String, Integer>(3);
		map.put("classNum", classNum);
		map.put("studentNum", studentNum);
		map.put("teacherNum", teacherNum);
		return map;
	}
	
	/**
	 * 根据学校类型获取可用学段
	 */
	public List<TermDto> listAvailableTerm(Long schoolId){
		OrganizationDto organizationDto = organizationBaseService.findBySchool(schoolId);
		if (!Util.isEmpty(organizationDto)) {
			int schoolType = organizationDto.getSchoolType();
			SchoolTypeEnum schoolTypeEnum = EnumUtil.get(SchoolTypeEnum.class, schoolType);
			List<Long> idList = new ArrayList<Long>();
			// Primary types give XX, middle types give CZ, NINEYEAR gives XX and CZ, HIGHSCHOOL
			// gives GZ then CZ, SENIORHIGHSCHOOL gives GZ, and TWELVEYEAR gives GZ, XX and CZ.
			switch (schoolTypeEnum) {
				case PRIMARY:
				case PRIMARYSCHOOL:
					idList.add(new Long(TermTypeEnum.XX.getIntKey()));
					break;
				case MIDDLE:
				case PROFESSIONMIDDLE:
					idList.add(new Long(TermTypeEnum.CZ.getIntKey()));
					break;
				case NINEYEAR:
					idList.add(new Long(TermTypeEnum.XX.getIntKey()));
					idList.add(new Long(TermTypeEnum.CZ.getIntKey()));
					break;
				case HIGHSCHOOL:
					idList.add(new Long(TermTypeEnum.GZ.getIntKey()));
					idList.add(new Long(TermTypeEnum.CZ.getIntKey()));
					break;
				case SENIORHIGHSCHOOL:
					idList.add(new Long(TermTypeEnum.GZ.getIntKey()));
					break;
				case TWELVEYEAR:
					idList.add(new Long(TermTypeEnum.GZ.getIntKey()));
					idList.add(new Long(TermTypeEnum.XX.getIntKey()));
					idList.add(new Long(TermTypeEnum.CZ.getIntKey()));
					break;
				default:
					break;
			}
			if (!Util.isEmpty(idList)) {
				List<TermDto> result = new ArrayList<TermDto>();
				for (long id : idList) {
					// Terms are fetched one by one in the switch's order, so HIGHSCHOOL yields the
					// GZ term and then the CZ term.
					result.add(termBaseService.get(id));
				}
				return result;
			}
		}

		// Returned when the school is not found or its type reaches the default case: an empty
		// list, not null.
		return Collections.EMPTY_LIST;
	}
}
