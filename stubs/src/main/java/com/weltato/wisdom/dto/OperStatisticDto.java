// Stand-in for the platform's operation statistic data type.
package com.weltato.wisdom.dto;

import lombok.Data;

@Data
public class OperStatisticDto {
    private long userId;
    private int type;
    private int num;
}
