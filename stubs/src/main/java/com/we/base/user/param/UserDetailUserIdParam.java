// Stand-in for the platform's user detail lookup param.
package com.we.base.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserDetailUserIdParam {
    private long userId;
}
