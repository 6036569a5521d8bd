// Stand-in for the platform's guardian-child update param.
package com.we.biz.user.param;

import lombok.Data;

@Data
public class GuardianChildUpdateParam {
    private long masterId;
    private long slaveId;
}
