// Stand-in for the platform's user-class param.
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserClassParam {
    private long userId;
    private long classId;
    private int roleType;

    public UserClassParam(long userId, long classId) {
        this(userId, classId, 0);
    }
}
