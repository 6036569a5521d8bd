package com.weltato.biz.wisdom.dto;

import com.we.base.usermac.dto.UserMacDto;
import com.we.biz.basedata.dto.ClassDetailBizDto;
import lombok.Data;

import java.util.List;

/**
 * @description: 教师端课堂详情信息
 **/
@Data
public class ClassDetailListDto extends ClassDetailBizDto{

    /**
     * 课堂下的学生列表
     */
    private List<UserDetailStudentDto> studentList;
    /**
     * 课堂下的mac列表
     */
    private List<UserMacDto> userMacDtoList;
}
