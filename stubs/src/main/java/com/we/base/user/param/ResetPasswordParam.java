// Stand-in for the platform's reset password param.
package com.we.base.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ResetPasswordParam {
    private long userId;
}
