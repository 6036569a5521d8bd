// Stand-in for the platform's organization business service.
package com.we.biz.basedata.service;

import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationListKeywordParam;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.core.db.page.Page;
import java.util.List;

public interface IOrganizationBizService {
    List<SchoolInfoDto> list4SchoolByAreaCode(String code);
    Page<SchoolInfoDto> list4Search(OrganizationListKeywordParam param, Page<SchoolInfoDto> page);
    OrganizationDto detail(long schoolId);
}
