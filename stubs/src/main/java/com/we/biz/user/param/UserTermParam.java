// Stand-in for the platform's user-term param.
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserTermParam {
    private long userId;
    private long termId;
}
