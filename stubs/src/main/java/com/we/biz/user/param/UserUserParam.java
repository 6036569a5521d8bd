// Stand-in for the platform's user-user relation param.
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserUserParam {
    private long masterId;
    private long slaveId;
}
