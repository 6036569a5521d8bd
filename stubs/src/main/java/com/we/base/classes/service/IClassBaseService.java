// Stand-in for the platform's class base service.
package com.we.base.classes.service;

import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.param.ClassAddParam;
import com.we.base.classes.param.ClassNameOrganizationIdParam;
import com.we.base.classes.param.ClassUpdateParam;
import java.util.List;

public interface IClassBaseService {
    ClassDto get(long id);
    ClassDto addOne(ClassAddParam param);
    List<ClassDto> listByNameAndOrganizationId(ClassNameOrganizationIdParam param);
    int updateOne(ClassUpdateParam param);
    int delete(long id);
}
