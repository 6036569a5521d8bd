// Stand-in for the platform's operation statistic service.
package com.weltato.wisdom.service;

import com.weltato.wisdom.dto.OperStatisticDto;
import com.weltato.wisdom.param.OperStatisticAdd;

public interface IOperStatisticBaseService {
    OperStatisticDto get(OperStatisticAdd param);
    int save(OperStatisticAdd param);
}
