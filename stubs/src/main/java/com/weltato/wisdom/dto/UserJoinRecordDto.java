// Stand-in for the platform's user join record data type.
package com.weltato.wisdom.dto;

import lombok.Data;

@Data
public class UserJoinRecordDto {
    private long id;
    private long userId;
    private int type;
    private int num;
}
