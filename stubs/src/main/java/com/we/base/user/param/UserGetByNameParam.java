// Stand-in for the platform's user name lookup param.
package com.we.base.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserGetByNameParam {
    private String name;
}
