/*
 * Manages classes for teaching administration. Queries pass straight to the class business
 * service, while creating, joining and dissolving classes are built here from the base class,
 * user-class, organization, term and message services. Creation validates the class type and grade
 * range, settles the creator's school, and derives the entry year and, for administrative classes,
 * the full name. It then reuses a same-named class in that school or creates one. Joining binds a
 * teacher's school and term before adding the class mapping, and dissolving removes all member
 * mappings and the class, then messages each student.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.dto.CreateClassDto;
import com.weltato.biz.wisdom.param.ClassOperDeleteParam;
import com.weltato.biz.wisdom.user.param.ClassAddForm;
import com.weltato.biz.wisdom.user.param.UserClassAddForm;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.param.ClassAddParam;
import com.we.base.classes.param.ClassContentOrganizationIdParam;
import com.we.base.classes.param.ClassNameOrganizationIdParam;
import com.we.base.classes.param.ClassUpdateParam;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.enums.ClassTypeEnum;
import com.we.base.common.enums.ModuleTypeEnum;
import com.we.base.common.enums.TermTypeEnum;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.base.message.enums.MessageTypeEnum;
import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationGetByNameParam;
import com.we.base.organization.service.IOrganizationBaseService;
import com.we.base.user.dto.UserDetailDto;
import com.weltato.biz.wisdom.util.GradeCalculateUtil;
import com.we.biz.basedata.service.IClassBizService;
import com.we.biz.message.service.IMessageSendService;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.biz.user.param.UserClassParam;
import com.we.biz.user.param.UserOrganizationParam;
import com.we.biz.user.param.UserTermParam;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.biz.user.service.IUserTermService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 教务管理-班级管理服务
 */
@Service
public class ClassService {

	@Autowired
	private IClassBaseService classBaseService;
	
	@Autowired
	private IUserOrganizationService userOrganizationService;
	
	@Autowired
	private IOrganizationBaseService organizationBaseService;
	
	@Autowired
	private IUserDetailService userDetailService;
	
	@Autowired
	private UserClassOperService userClassOperService;
	
	@Autowired
	private IUserClassService userClassService;
	
	@Autowired
	private IMessageSendService messageSendService;

	@Autowired
	private IUserTermService userTermService;

	@Autowired
	private IClassBizService classBizService;
	
	/**
	 * 获取班级详情
	 */
	public Object detail(long classId){
		return classBizService.detail(classId);
	}
	
	
	/**
	 * 根据查询班级
	 * @param param
	 * @param page
	 * @return
	 */
	public Object list(ClassContentOrganizationIdParam param,Page page){
		return classBizService.list(param, page);
		
	}
	

	
	/**
	 * 根据班级编码 查询班级
	 * @param page 
	 * @param code
	 * @return
	 */
	public Object listByCode(String code, Page page) {
		return classBizService.listByCode(code, page);
	}
	
	
	
	
	/**
	 * 根据班级编码或名称 查询班级
	 * @param keyWord
	 * @return
	 */
	public Object listByCodeOrName(String keyWord, Page page){
		return classBizService.listByCodeOrName(keyWord, page);	
	}


	
	/**
	 * 根据班级编码获取班级
	 * @return
	 */
	public Object findByCode(String code){
	
		// Rejects an empty code before any lookup.
		ExceptionUtil.checkEmpty(code, "code不能为空");
		
		return classBizService.findByCode(code);
	}
	
	
	
	/**
	 * 创建班级。
	 * 
	 * 如果同名班级在该学校已存在，则不创建，直接返回该班级
	 * @param classAddForm
	 * @return
	 */
	public CreateClassDto add(ClassAddForm classAddForm){
		
		// Both form checks run before the school lookup, so a malformed form fails without any
		// service call.
		checkProductTypeAndSubject(classAddForm);
		
		checkTermAndYearClass(classAddForm);
		
		/** 1、校验用户学校信息 **/
		SchoolInfoDto school = userOrganizationService.getSchoolByUserId(classAddForm.getCreaterId());

		/** 2、填入用户学校Id **/
		userSchoolHandle(classAddForm, school);

		
		/** 3、创建班级 **/
		return getCreateClassDto(classAddForm);

	}
	
	
	/**
	 * 创建班级并且让老师加入班级，被驳回需要申请 
	 * @param classAddForm
	 * @return
	 */
	public CreateClassDto addAndComeIn(ClassAddForm classAddForm){
		// add may return an existing same-named class with createSuccess false instead of a new
		// one.
		CreateClassDto createClassDto = add(classAddForm);

		boolean exist=false;
		/**  既然班级存在了，那么老师也要加入到班级去**/
		if (createClassDto.isCreateSuccess() ||  classAddForm.getAddFlag()==1) {
			exist = addUserToClass(createClassDto, classAddForm.getCreaterId());
		}
		
		
		/** 已加入，不用申请 */
		setUserAddStatus(classAddForm, createClassDto, exist);

		return createClassDto;

	}


	/**
	 * 老师申请加班级
	 * @param addForm
	 */
	public void comeIn(UserClassAddForm addForm){
		
		// Only the user id is validated here; the class id goes straight to the lookup.
		ExceptionUtil.checkId(addForm.getUserId(), "班级id不能为空");
		
		ClassDto classDto = classBaseService.get(addForm.getClassId());
		
		// The returned flag is discarded, so a school mismatch surfaces only as the exception
		// thrown inside addUserToClass.
		addUserToClass(classDto, addForm.getUserId());
	}
	
	
	
	
	
	/**
	 * Sets addStatus on the result: 2 when the creator is in the class, otherwise whatever
	 * application status userClassOperService reports for that creator and class.
	 */
	private void setUserAddStatus(ClassAddForm classAddForm, CreateClassDto createClassDto, boolean exist) {
		
		if (exist) {
			/** 已在班级中 */
			createClassDto.setAddStatus(2);
		}else {
			int addStatus = userClassOperService.getApplStatus(new UserClassParam(classAddForm.getCreaterId(), createClassDto.getId()));
			createClassDto.setAddStatus(addStatus);
		}
		
	}


	


	
	
	/**
	 * Order matters here: the entry year and the administrative name are written into the form
	 * before getOrCreateClass. The duplicate lookup uses the form's name, and createClass copies
	 * the form into the add parameter.
	 */
	private CreateClassDto getCreateClassDto(ClassAddForm classAddForm) {
		
		/** 1、填入当前班级所属年级 */
		int comeYear = GradeCalculateUtil.getComeYear(classAddForm.getTermId(), classAddForm.getYearClass());

		classAddForm.setGrades(String.valueOf(comeYear));
		
		/** 2、如果是行政班，则名称需要根据年级生成 */
		classNameHandle(classAddForm, comeYear);
		
		/** 3、获取或创建一个班级 */
		return getOrCreateClass(classAddForm);
	}
	
	
	
	/**
	 * Looks up classes with the form's name in its organization. The first match is reused with
	 * createSuccess false, and a class is created with createSuccess true only when none exists.
	 */
	private CreateClassDto getOrCreateClass(ClassAddForm classAddForm) {
		
		boolean createSuccess = false;
		
		ClassDto classDto =null;
		 
		/** 1、查看该学校是否存在同名班级，若有，则获取过来 */
		List<ClassDto> classDtos = classBaseService
					.listByNameAndOrganizationId(new ClassNameOrganizationIdParam(classAddForm.getName(),
							classAddForm.getOrganizationId()));

		if (!Util.isEmpty(classDtos)) {
			classDto = classDtos.get(0);
			createSuccess = false;
		
		} else {

		/** 2、如果没有则创建一个 **/
			createSuccess = true;
			classDto = createClass(classAddForm);
		}

		CreateClassDto createClassDto = BeanTransferUtil.toObject(classDto, CreateClassDto.class);
		createClassDto.setCreateSuccess(createSuccess);
		
		return createClassDto;
	}
	
	
	/**
	 * 无论如何创建一个班级
	 * @param classAddForm
	 * @return
	 */
	public ClassDto createClass(ClassAddForm classAddForm) {

		// Form fields are bean-copied into the add parameter, so the grades and name set earlier
		// on the form reach the new class.
		ClassAddParam classAddParam = BeanTransferUtil.toObject(classAddForm, ClassAddParam.class);

		// An unset app id of 0 is replaced with 1; any other value is kept.
		classAddParam.setAppId(classAddForm.getCurrentAppId() == 0 ? 1 : classAddForm.getCurrentAppId());

		return classBaseService.addOne(classAddParam);
	}
	
	

	/**
	 * 让一个老师加入到班级，逻辑如下：
	 * 如果用户在班级之外，则加入班级
	 * 如果在班级。不操作
	 * @param userId
	 * @param classDto
	 * @return
	 */
	private boolean addUserToClass(ClassDto classDto, long userId) {
		
		// A user already in the class returns true at once, leaving school and term bindings
		// untouched.
		boolean exist = userClassOperService.isExist(new UserClassParam(userId, classDto.getId()));
		if (exist) {
			return exist;
		}
		SchoolInfoDto school = userOrganizationService.getSchoolByUserId(userId);
		// A user with no school is bound to the class's school, and a user in a different school
		// is refused. After this step the user's school matches the class.
		if (Util.isEmpty(school)) {
			userOrganizationService.addOne(new UserOrganizationParam(userId, classDto.getOrganizationId()));
		} else if (school.getId() != classDto.getOrganizationId()) {
			throw ExceptionUtil.pEx("用户不属于这个学校");
		}

		/** user_term_mapping 绑定 */
		long termByUserId = userTermService.getTermByUserId(userId);
		// A term is bound only when the user has none (0). An existing term is kept even if it
		// differs from the class's term.
		if (termByUserId==0) {
			userTermService.addOne(new UserTermParam(userId, classDto.getTermId()));
		}
		
		/** 用户直接加入班级中 */
		userClassService.addOne(new UserClassParam(userId, classDto.getId()));		
		
		// Returns true both for an existing member and after adding, so callers read true as the
		// user now being in the class.
		return true;
		
	}
	
	
	/**
	 * 3、如果是行政班，则填入班级名称，为本学段+入学年份+级+班级名称
	 * @param classAddForm
	 * @param comeYear
	 */
	private void classNameHandle(ClassAddForm classAddForm, int comeYear) {
		// Only administrative classes are renamed, as stage name + entry year + 级 + given name.
		// For example, entry year 2021 and name 3班 give the stage name followed by 2021级3班.
		if (classAddForm.getProductType() == ClassTypeEnum.ADMINISTRATIVE_ACCESS.intKey()) {

			// The long term id is narrowed to int for the enum key lookup.
			int termId = (int) classAddForm.getTermId();
			String className = TermTypeEnum.getEnumWithKey(termId).getName() + comeYear + "级"
					+ classAddForm.getName();
			classAddForm.setName(className);
		}
	}
	
	/**
	 * 3、用户学校处理
	 * @param classAddForm
	 * @param school
	 */
	private void userSchoolHandle(ClassAddForm classAddForm,SchoolInfoDto school) {
		
		/** 校验用户学校信息，并且跟创建班级得学校一致*/
		checkUserSchoolInfo(classAddForm, school);

		/** 判断有没有入参学校Id，没有则填入用户所在学校Id */
		if (classAddForm.getOrganizationId() <= 0) {
			/** 没有所属学校的，先填入默认学校 **/
			fillUserOrganizationId(classAddForm, school);

		}
	}
	
	/**
	 * 校验产品线类型,与当前学科
	 * 如果是选修班 且 学科Id小于等于0 则抛出异常
	 * @param classAddForm
	 */
	private void checkProductTypeAndSubject(ClassAddForm classAddForm) {
		// An elective class needs a subject id above 0; other class types skip this check.
		if (classAddForm.getProductType() == ClassTypeEnum.ELECTIVE_CLASS.intKey()
				&& classAddForm.getSubjectId() <= 0) {
			throw ExceptionUtil.pEx("选修班的科目不能为空");
		}
	}

	/**
	 * Checks the grade against the stage: XX allows 1–6, CZ 7–9 and GZ 10–12. For example, CZ with
	 * grade 6 throws, and any other term id passes with no range check.
	 */
	private void checkTermAndYearClass(ClassAddForm classAddForm) {
		/** 学段与年级校验 */
		if (TermTypeEnum.XX.getIntKey() == classAddForm.getTermId()
				&& (classAddForm.getYearClass() > 6 || classAddForm.getYearClass() < 1)) {
			throw ExceptionUtil.pEx("小学学段，只能是1到6年级");
		} else if (TermTypeEnum.CZ.getIntKey() == classAddForm.getTermId()
				&& (classAddForm.getYearClass() > 9 || classAddForm.getYearClass() < 7)) {
			throw ExceptionUtil.pEx("初中学段，只能是7到9年级");
		} else if (TermTypeEnum.GZ.getIntKey() == classAddForm.getTermId()
				&& (classAddForm.getYearClass() > 12 || classAddForm.getYearClass() < 10)) {
			throw ExceptionUtil.pEx("高中学段，只能是10到12年级");
		}
		
	
		
	}
	
	
	/**
	 * 没有所属学校的，先填入默认学校
	 * @param classAddForm
	 * @param school
	 */
	private void fillUserOrganizationId(ClassAddForm classAddForm,SchoolInfoDto school) {
		
		// Reached only when the form carries no organization id above 0. It uses the user's school
		// if there is one, otherwise the first organization matching a fixed school name.
		long organizationId = 0l;
		
		if (!Util.isEmpty(school)) {
			organizationId=school.getId();
		}else {
			List<OrganizationDto> organizationDtos = organizationBaseService
					.findLikeName(new OrganizationGetByNameParam("清大学堂"));


			
			if (Util.isEmpty(organizationDtos)) {
				throw ExceptionUtil.pEx("没有符合当前班级的学校");
			}
			organizationId=organizationDtos.get(0).getId();
		}
		classAddForm.setOrganizationId(organizationId);
	
	}
	
	
	
	/**
	 * 校验用户学校与当前传入学校是否一致
	 * @param classAddForm
	 * @param school
	 */
	private void checkUserSchoolInfo(ClassAddForm classAddForm,SchoolInfoDto school) {
		
		// Clears hasSchoolFlag for a user without a school; the flag is not set true here for
		// users who have one.
		if (Util.isEmpty(school)){
			classAddForm.setHasSchoolFlag(false);
		}
		
		/** 校验传入的学校Id是否在系统存在 **/
		if (classAddForm.getOrganizationId() > 0) {
			
			// A supplied organization id must exist, and a user who has a school may create
			// classes only in it. With no supplied id, both checks are skipped.
			OrganizationDto organizationDto = organizationBaseService.get(classAddForm.getOrganizationId());
			
			if (Util.isEmpty(organizationDto)) {
				throw ExceptionUtil.pEx("请传入正确的学校Id");
			}
			
			if (!Util.isEmpty(school)) {
				/** 校验当前学校Id 和创建班级的学校Id是一致的 */
				long userOrganizationId = school.getId();
				if (userOrganizationId != classAddForm.getOrganizationId()) {
					throw ExceptionUtil.pEx("请选择自己所在学校");
				}
			}
			
		}
	}
	
	
	
	
	
	

	/**
	 * 门户-修改班级信息
	 * @param updateParam
	 * @return int
	 */
	public int update(ClassUpdateParam updateParam){
		return classBaseService.updateOne(updateParam);
	}


	/**
	 * 修改班级所属学校
	 * @param classId
	 * @param organizationId
	 */
	public void updateClassOrganization(long classId,long organizationId){
		
		// Builds an update carrying only the class id and the new organization id, then passes it
		// to update.
		ClassUpdateParam classUpdateParam = new ClassUpdateParam();
		
		classUpdateParam.setId(classId);
		classUpdateParam.setOrganizationId(organizationId);
		
		update(classUpdateParam);

	}




	/**
	 * 班级解散
	 * @param deleteParam
	 */
	public void deleteClass(ClassOperDeleteParam deleteParam){
		
		// The class is loaded before deletion because its id and name are still needed for the
		// messages afterwards.
		ClassDto classDto = classBaseService.get(deleteParam.getClassId());
		List<Long> teacherIds = userClassService.list4Teacher(deleteParam.getClassId());
		/** 非这个班级的老师，不能进行解散 */
		if(!Util.isEmpty(teacherIds)&&!teacherIds.contains(deleteParam.getUserId())) {
			throw ExceptionUtil.pEx("您不是这个班级的老师，不能解散");
		}
		/** 老师大于1个，不能进行解散 */
		if(!Util.isEmpty(teacherIds)&&teacherIds.size()>1) {
			throw ExceptionUtil.pEx("班级有多个老师，不能解散");
		}

		List<Long> studentIds = userClassService.list4Student(deleteParam.getClassId());
		List<UserClassParam> params = CollectionUtil.list();
		if (!Util.isEmpty(studentIds)) {
			studentIds.forEach(p -> {
				params.add(new UserClassParam(p, deleteParam.getClassId()));
			});
		}
		// The caller's own mapping is appended so the teacher is removed along with the students
		// in one batch.
		params.add(new UserClassParam(deleteParam.getUserId(), deleteParam.getClassId()));
		/** 移除班级与用户映射关系 */
		userClassService.deleteBatch(params);
		/** 删除班级 */
		classBaseService.delete(deleteParam.getClassId());
		// Every student gets the same message type and text, with the class id also stored in
		// extend1.
		String key = MessageTypeEnum.DELETE_CLASS.key();
		String template = "解散"+classDto.getName();
		List<WisdomMessageDto> delMessage = CollectionUtil.list();
		/** 给班级学生发送解散消息 */
		studentIds.forEach(p->{
			WisdomMessageDto wisdomMessageDto=this.createMessage(classDto.getId(), deleteParam.getUserId(), p, key, template, "", "", ModuleTypeEnum.CLASS_MANAGE.intKey(),0);
			wisdomMessageDto.setExtend1(String.valueOf(classDto.getId()));
			delMessage.add(wisdomMessageDto);
		});
		// Sends the batch only when at least one student message was built.
		if (!Util.isEmpty(delMessage)&&delMessage.size()>0) {
			messageSendService.batchSendMessage(delMessage);
		}

	}

	/**
	 * Builds one message from the given fields. The sender's detail is loaded first to derive the
	 * display name.
	 */
	public WisdomMessageDto createMessage(long sourceId, long sendId, long receiveId, String messageType,
										  String template, String describe, String endTime, int moduleType, int subModuleType) {

		UserDetailDto userDetailDto = userDetailService.getUserDetailDto(sendId);
		String fullName = userDetailDto.getFullName();
		ExceptionUtil.checkEmpty(messageType, "类型不允许为空");

		ExceptionUtil.checkId(sourceId, "来源");

		WisdomMessageDto message = new WisdomMessageDto();
		message.setModuleType(moduleType);
		message.setSubModuleType(subModuleType);
		message.setSourceId(sourceId);
		message.setMessageType(messageType);
		message.setReceiveId(receiveId);
		message.setSendId(sendId);
		message.setTemplate(template);
		message.setDescribe(describe);
		message.setEndTime(endTime);
		// The sender name falls back from full name to mobile phone to name. For example, an empty
		// full name with a non-empty mobile phone uses the phone.
		message.setSenderName(!Util.isEmpty(fullName) ? fullName : (!Util.isEmpty(userDetailDto.getMobilePhone()) ? userDetailDto.getMobilePhone() : userDetailDto.getName()));
		return message;

	}

	
	
}
