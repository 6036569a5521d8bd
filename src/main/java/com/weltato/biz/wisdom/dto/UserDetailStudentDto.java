package com.weltato.biz.wisdom.dto;

import com.we.base.user.dto.UserDetailDto;
import lombok.Data;

/**
 * @description: 接受学生用户信息
 **/
@Data
public class UserDetailStudentDto extends UserDetailDto{

}
