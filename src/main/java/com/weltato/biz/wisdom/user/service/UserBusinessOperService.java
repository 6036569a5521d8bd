/*
 * Lists a school's students page by page and marks each one with whether they are in a given
 * class. schoolStudent copies its parameters into an organization-keyword query and fetches the
 * page through userBusinessService. When the page has rows, they are replaced by copies carrying
 * an exist flag from userClassService.isExist for the requested class id. The page is returned as
 * Object.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.user.dto.UserDetailExistsClassDto;
import com.weltato.biz.wisdom.user.param.SchoolStudentParam;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.param.OrganizationIdKeywordParam;
import com.we.biz.user.param.UserClassParam;
import com.we.biz.user.service.IUserBusinessService;
import com.we.biz.user.service.IUserClassService;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户业务服务
 * 
 */
@Service
public class UserBusinessOperService {
	@Autowired
	private IUserBusinessService userBusinessService;
	@Autowired
	private IUserClassService userClassService;

	public Page<UserDetailDto> studentListByOrganizationId(OrganizationIdKeywordParam param, Page page) {
		return userBusinessService.studentListByOrganizationId(param, page);
	}
	
	public Object schoolStudent(SchoolStudentParam param, Page page) {
		// 查询整个学校的学生,参数转换为OrganizationIdKeywordParam
		OrganizationIdKeywordParam organizationIdKeywordParam = BeanTransferUtil.toObject(param, OrganizationIdKeywordParam.class);
		Page userDetailDtoPage = this.studentListByOrganizationId(organizationIdKeywordParam, page);
		List<UserDetailDto> list = userDetailDtoPage.getList();
		if (!Util.isEmpty(list)) {
			/*
			 * 查询的数据，还需要判断每个学生是否存在班级
			 */
			this.checkUserIsExistClass(param, userDetailDtoPage, list);
		}
		return userDetailDtoPage;

	}
	private void checkUserIsExistClass(SchoolStudentParam param, Page userDetailDtoPage, List<UserDetailDto> list) {
		List<UserDetailExistsClassDto> userDetailExistsClassDtos = BeanTransferUtil.toList(list,UserDetailExistsClassDto.class);
		// Copies with an empty userId keep the default flag. Each parallel task sets a field only
		// on its own copy, so the list keeps its original order.
		userDetailExistsClassDtos.parallelStream().filter(p->!Util.isEmpty(p.getUserId())).forEach(userDetailExistsClassDto ->{
		    boolean exist = userClassService.isExist(new UserClassParam(userDetailExistsClassDto.getUserId(), param.getClassId()));
		    userDetailExistsClassDto.setExistStatus(exist);
		});
		// From here the page holds UserDetailExistsClassDto entries instead of UserDetailDto.
		userDetailDtoPage.setList(userDetailExistsClassDtos);
	}
}
