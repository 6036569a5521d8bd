// Stand-in for the platform's user join statistic update param.
package com.weltato.wisdom.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserJoinStatisticUpdateParam {
    private int type;
}
