// Stand-in for the platform's user-organization service.
package com.we.biz.user.service;

import com.we.biz.user.dto.SchoolInfoDto;
import com.we.biz.user.param.UserOrganizationParam;
import java.util.List;

public interface IUserOrganizationService {
    SchoolInfoDto getSchoolByUserId(long userId);
    SchoolInfoDto getSchoolInfo(long userId);
    int addOne(UserOrganizationParam param);
    int deleteOne(UserOrganizationParam param);
    int addBatch(List<UserOrganizationParam> params);
    int deleteBatch(List<UserOrganizationParam> params);
}
