// Stand-in for the platform's user mac data type.
package com.we.base.usermac.dto;

import lombok.Data;

@Data
public class UserMacDto {
    private long id;
    private long userId;
    private long classId;
    private String macCode;
}
