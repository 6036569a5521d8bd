// Stand-in for the platform's guardian-child add param.
package com.we.biz.user.param;

import lombok.Data;

@Data
public class GuardianChildAddParam {
    private long masterId;
    private long slaveId;
}
