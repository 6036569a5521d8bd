// Stand-in for the platform's guardian-child service.
package com.we.biz.user.service;

import com.we.biz.user.dto.ChildDto;
import com.we.biz.user.param.GuardianChildAddParam;
import com.we.biz.user.param.GuardianChildUpdateParam;
import com.we.biz.user.param.UserUserParam;
import java.util.List;

public interface IGuardianChildService {
    List<ChildDto> list4Child(long guardianId);
    int addChild(GuardianChildAddParam param);
    int switchChild(GuardianChildUpdateParam param);
    int deleteOne(UserUserParam param);
    List<Long> list4Guardian(List<Long> childIds);
}
