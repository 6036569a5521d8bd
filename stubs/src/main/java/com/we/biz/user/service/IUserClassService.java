// Stand-in for the platform's user-class service.
package com.we.biz.user.service;

import com.we.base.classes.dto.ClassDto;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.ClassTeacherDto;
import com.we.biz.user.param.UserClassParam;
import com.we.core.db.page.Page;
import java.util.List;

public interface IUserClassService {
    List<ClassDto> list4Class(ObjectIdParam param);
    boolean isExist(UserClassParam param);
    long[] getClassId(long userId);
    List<Long> list4Student(long classId);
    List<Long> list4Teacher(long classId);
    Page<UserDetailDto> list4StudentDto2Page(long classId, Page<UserDetailDto> page);
    Page<UserDetailDto> list4TeacherDto2Page(long classId, Page<UserDetailDto> page);
    List<ClassDto> list(long userId, int mode);
    List<ClassTeacherDto> list4SimpleTeacherDto(long classId);
    int addOne(UserClassParam param);
    int addBatch(List<UserClassParam> params);
    int deleteOne(UserClassParam param);
    int deleteBatch(List<UserClassParam> params);
}
