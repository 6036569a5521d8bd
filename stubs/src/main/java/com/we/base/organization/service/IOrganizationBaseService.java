// Stand-in for the platform's organization base service.
package com.we.base.organization.service;

import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationGetByNameParam;
import java.util.List;

public interface IOrganizationBaseService {
    OrganizationDto get(long id);
    List<OrganizationDto> findLikeName(OrganizationGetByNameParam param);
    OrganizationDto findBySchool(long schoolId);
    int findByClass(long schoolId);
    int findRoleCount(long schoolId, long roleId);
}
