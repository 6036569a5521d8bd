// Stand-in for the platform's operation statistic add param.
package com.weltato.wisdom.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OperStatisticAdd {
    private long userId;
    private int type;
}
