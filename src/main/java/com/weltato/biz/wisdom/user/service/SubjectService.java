/*
 * Reads and replaces the subjects linked to a user, a term or a class. A teacher's subjects are
 * user-subject relations, which updateByteacherSubject edits directly. Students, and parents
 * through their selected child, get the subjects of their term through termSubjectList and
 * getSubjectDtos, which turn each subject-term row into a subject and sort by id. classSubjectList
 * follows the same term path, starting from the class's term.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.param.UserAndSubjectParam;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.relation.param.unilateral.RelationAdd;
import com.we.base.relation.param.unilateral.RelationDeleteByMasterId;
import com.we.base.relation.service.IRelationUnilateralBaseService;
import com.we.base.subject.dto.SubjectDto;
import com.we.base.subject.service.ISubjectBaseService;
import com.we.biz.subject.dto.SubjectTermDto;
import com.we.biz.subject.service.ISubjectTermService;
import com.we.biz.user.dto.ChildDto;
import com.we.biz.user.dto.UserSubjectDto;
import com.we.biz.user.service.IGuardianChildService;
import com.we.biz.user.service.IUserRoleService;
import com.we.biz.user.service.IUserSubjectService;
import com.we.biz.user.service.IUserTermService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SubjectService {
	@Autowired
	private IUserSubjectService userSubjectService;

	@Autowired
	private ISubjectTermService subjectTermService;

	@Autowired
	private ISubjectBaseService subjectBaseService;

	@Autowired
	private IUserRoleService userRoleService;

	@Autowired
	private IUserTermService userTermService;

	@Autowired
	private IGuardianChildService guardianChildService;

	@Autowired
	private IClassBaseService classBaseService;

	@Autowired
	private IRelationUnilateralBaseService relationUnilateralBaseService;

	/**
	 * 
	 * 老师的学科列表
	 * 
	 * @param userId
	 * @return
	 */
	public List<UserSubjectDto> teacherSubjectList(long userId) {

		// Positive-mode USER_SUBJECT relations with the user as master; userSubjectList uses the
		// same parameters for teachers.
		return userSubjectService.list(new ObjectIdParam(userId, RelationTypeEnum.USER.intKey(),
				RelationModeEnum.POSITIVE.intKey(), ProductTypeEnum.USER_SUBJECT.intKey()));

	}
	/**
	 * 
	 * 老师修改学科
	 * 
	 * @param userAndSubjectParam
	 */
	public void updateByteacherSubject(UserAndSubjectParam userAndSubjectParam) {
		// Replaces rather than merges: every USER_SUBJECT relation of the user is physically
		// deleted first, then one is added per distinct id, so [3, 3, 5] leaves two relations and
		// an empty list leaves none.
		relationUnilateralBaseService.deletePhysicsByMasterId(new RelationDeleteByMasterId(userAndSubjectParam.getUserId(),RelationTypeEnum.USER.intKey(),ProductTypeEnum.USER_SUBJECT.intKey()));
		List<Long> collect = userAndSubjectParam.getSubjectId().stream().distinct().collect(Collectors.toList());
		for (Long subjectId : collect) {
			RelationAdd relationAdd=new RelationAdd();
			relationAdd.setMasterId(userAndSubjectParam.getUserId());
			relationAdd.setMasterType(RelationTypeEnum.USER.intKey());
			relationAdd.setSlaveId(subjectId);
			relationAdd.setSlaveType(RelationTypeEnum.TERM.intKey());
			relationAdd.setProductType(ProductTypeEnum.USER_SUBJECT.intKey());
			relationUnilateralBaseService.add(relationAdd);
		}
		
	}

	public Object userSubjectList(long userId) {
		// The source depends on role: a student's own term, a teacher's subject relations, or a
		// parent's selected child's term; any other role is a business exception.
		int userRole = userRoleService.findUserRoleByUserId(userId);
		List<SubjectDto> subjectDtos = null;
		switch (RoleTypeEnum.getType(userRole)) {
		case STUDENT: // 如果为学生或家长,获取学段, 根据学段获取学科
			subjectDtos = termSubjectList(userTermService.getTermByUserId(userId));

			break;
		case TEACHER: // 如果为老师,根据老师id获取学科信息
			subjectDtos = userSubjectService.list4subject(new ObjectIdParam(userId, RelationTypeEnum.USER.intKey(),
					RelationModeEnum.POSITIVE.intKey(), ProductTypeEnum.USER_SUBJECT.intKey()));
			break;
		case PARENT:
			List<ChildDto> childDtos = guardianChildService.list4Child(userId);
			if(Util.isEmpty(childDtos)) {
				throw ExceptionUtil.bEx("您还没有绑定孩子！");
			}
			for (ChildDto childDto : childDtos) {
				// Only the first child whose selected flag is the string "1" counts; when no child
				// is selected the method returns null.
				if("1".equals(childDto.getSelected())) { //是否选中
					subjectDtos = termSubjectList(userTermService.getTermByUserId(childDto.getUserId()));
					break;
				}
			}
			break;
		default:
			throw ExceptionUtil.bEx("用户对应的角色信息可能存在异常！");
		}
		return subjectDtos;
	}

	/**
	 * 学段下的学科列表
	 * 
	 * @param termId
	 * @return
	 */
	public List<SubjectDto> termSubjectList(long termId) {

		List<SubjectTermDto> list = subjectTermService.getSubjectByTerm(termId);
		// Gives null rather than an empty list when the term has no subjects, and userSubjectList
		// and classSubjectList pass that null on.
		if (Util.isEmpty(list))
			return null;
		return getSubjectDtos(list);
	}

	private List<SubjectDto> getSubjectDtos(List<SubjectTermDto> list) {
		// 根据学科id查询学科详情,按id排序
		List<SubjectDto> subjectDtoList = CollectionUtil.list();
		for (SubjectTermDto subjectTermDto : list) {
			subjectDtoList.add(subjectBaseService.get(subjectTermDto.getSubjectId()));
		}
		// One lookup per row, then ascending id order: rows for subjects 7, 2 and 5 come back as
		// 2, 5, 7.
		subjectDtoList = subjectDtoList.stream().sorted(Comparator.comparing(SubjectDto::getId))
				.collect(Collectors.toList());
		return subjectDtoList;
	}

	public Object detail(long subjectId) {

		return subjectBaseService.get(subjectId);
	}

	/**
	 * 班级下的学科列表
	 * 
	 * @param classId
	 * @return
	 */
	public List<SubjectDto> classSubjectList(long classId) {
		// The class's term decides the subjects, so the result matches termSubjectList for that
		// term.
		ClassDto classDto=classBaseService.get(classId);
		return termSubjectList(classDto.getTermId());
	}

}
