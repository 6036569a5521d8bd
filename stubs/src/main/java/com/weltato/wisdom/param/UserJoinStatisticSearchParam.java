// Stand-in for the platform's user join statistic search param.
package com.weltato.wisdom.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserJoinStatisticSearchParam {
    private int type;
}
