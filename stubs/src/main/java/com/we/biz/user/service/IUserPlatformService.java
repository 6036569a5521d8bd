// Stand-in for the platform's user platform service.
package com.we.biz.user.service;

import com.we.base.platform.dto.PictureInfoDto;
import com.we.base.platform.dto.PlatformInfoDto;
import java.util.List;

public interface IUserPlatformService {
    List<PictureInfoDto> getPicturesByUserId(long userId, long roleId, long platformId);
    PlatformInfoDto getPlatformByUserId(long userId, long platformId);
}
