// Stand-in for the platform's user mac add param.
package com.we.base.usermac.param;

import lombok.Data;

@Data
public class UserMacAddParam {
    private long userId;
    private long classId;
    private String macCode;
}
