// Stand-in for the platform's user name update param.
package com.we.base.user.param;

import com.we.base.common.param.BaseParam;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserUpdateNameParam extends BaseParam {
    private long id;
    private String name;
}
