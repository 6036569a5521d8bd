// Stand-in for the platform's application base service.
package com.we.base.application.service;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationParam;
import java.util.List;

public interface IApplicationBaseService {
    List<ApplicationDto> listByParams(ApplicationParam param);
}
