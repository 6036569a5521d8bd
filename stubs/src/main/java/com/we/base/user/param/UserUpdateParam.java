// Stand-in for the platform's user update param.
package com.we.base.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserUpdateParam {
    private long userId;
    private String avatar;
}
