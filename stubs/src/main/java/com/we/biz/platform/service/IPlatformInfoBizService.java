// Stand-in for the platform's platform info business service.
package com.we.biz.platform.service;

import com.we.base.platform.dto.PlatformInfoDto;
import com.we.base.platform.param.PlatformInfoParam;

public interface IPlatformInfoBizService {
    PlatformInfoDto getByParam(PlatformInfoParam param);
}
