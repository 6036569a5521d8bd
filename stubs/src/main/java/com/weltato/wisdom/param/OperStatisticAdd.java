// Stand-in for the platform's operation statistic add param.
package com.weltato.wisdom.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OperStatisticAdd {
    private long userId;
    private int type;
}
