/*
 * Registers short XML element names on the XStream instance passed to the constructor. The
 * teacher, class detail, student, role, assembly and user-MAC DTOs are then written and read under
 * those names.
 */
package com.weltato.biz.wisdom.service.entity;

import com.weltato.biz.wisdom.dto.ClassDetailListDto;
import com.weltato.biz.wisdom.dto.UserDetailStudentDto;
import com.weltato.biz.wisdom.dto.UserDetailTeacherDto;
import com.weltato.biz.wisdom.dto.WisdomAssemlyBizDto;
import com.thoughtworks.xstream.XStream;
import com.we.base.role.dto.RoleDto;
import com.we.base.usermac.dto.UserMacDto;

/**
  * 注册 XStream 的类别名
  */
public class XStreamAliasWisdomDto {

	/**
	 * Building the object is its whole effect, because no state is kept.
	 */
	public XStreamAliasWisdomDto(XStream xStream) {
		xStream.alias("teacher", UserDetailTeacherDto.class);
		xStream.alias("classDetail", ClassDetailListDto.class);
		xStream.alias("student", UserDetailStudentDto.class);
		xStream.alias("role", RoleDto.class);
		xStream.alias("userAssemly", WisdomAssemlyBizDto.class);

		xStream.alias("userMacDto", UserMacDto.class);
	}
}
