// Stand-in for the platform's area base service.
package com.we.base.area.service;

import com.we.base.area.dto.AreaDto;
import java.util.List;

public interface IAreaBaseService {
    List<AreaDto> list4Province();
    List<AreaDto> list4City(String provinceCode);
    List<AreaDto> list4District(String cityCode);
    AreaDto get(String code);
}
