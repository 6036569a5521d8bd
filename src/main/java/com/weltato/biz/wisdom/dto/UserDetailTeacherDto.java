/*
 * User info plus class details, each holding student and MAC lists.
 */
package com.weltato.biz.wisdom.dto;

import com.we.biz.user.dto.UserInfoDto;
import lombok.Data;

import java.util.List;

@Data
public class UserDetailTeacherDto extends UserInfoDto{


    private List<ClassDetailListDto> classDetailList;

}
