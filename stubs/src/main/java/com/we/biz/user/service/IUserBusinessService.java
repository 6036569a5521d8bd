// Stand-in for the platform's user business service.
package com.we.biz.user.service;

import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.param.OrganizationIdKeywordParam;
import com.we.biz.user.param.UserSeachKeywordParam;
import com.we.core.db.page.Page;
import java.util.List;

public interface IUserBusinessService {
    Page<UserDetailDto> studentListByOrganizationId(OrganizationIdKeywordParam param, Page<UserDetailDto> page);
    List<UserDetailDto> listUserDetailDtoByRoleId(long roleId);
    Page<UserInfoDto> listTeacherSearchKeyword(UserSeachKeywordParam param, Page<UserInfoDto> page);
}
