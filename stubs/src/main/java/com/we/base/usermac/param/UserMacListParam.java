// Stand-in for the platform's user mac list param.
package com.we.base.usermac.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserMacListParam {
    private long userId;
    private long classId;
    private String macCode;
}
