// Stand-in for the platform's user mac update param.
package com.we.base.usermac.param;

import lombok.Data;

@Data
public class UserMacUpdateParam {
    private long id;
    private long userId;
    private long classId;
    private String macCode;
}
