// Stand-in for the platform's user join statistic add param.
package com.weltato.wisdom.param;

import lombok.Data;

@Data
public class UserJoinStatisticAddParam {
    private int type;
    private int num;
}
