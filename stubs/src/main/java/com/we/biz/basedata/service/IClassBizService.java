// Stand-in for the platform's class business service.
package com.we.biz.basedata.service;

import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.param.ClassContentOrganizationIdParam;
import com.we.biz.basedata.dto.ClassDetailBizDto;
import com.we.biz.basedata.dto.ClassUserCountDto;
import com.we.core.db.page.Page;
import java.util.List;

public interface IClassBizService {
    ClassDetailBizDto detail(long classId);
    Page<ClassDto> list(ClassContentOrganizationIdParam param, Page<ClassDto> page);
    Page<ClassDto> listByCode(String code, Page<ClassDto> page);
    Page<ClassDto> listByCodeOrName(String keyWord, Page<ClassDto> page);
    ClassDto findByCode(String code);
    List<ClassDetailBizDto> fillListClassDetail(List<ClassDto> classDtos);
    ClassUserCountDto count(long classId);
}
