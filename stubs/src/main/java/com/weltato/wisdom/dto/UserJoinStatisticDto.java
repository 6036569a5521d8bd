// Stand-in for the platform's user join statistic data type.
package com.weltato.wisdom.dto;

import lombok.Data;

@Data
public class UserJoinStatisticDto {
    private long id;
    private int type;
    private int num;
}
