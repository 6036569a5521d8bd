// Stand-in for the platform's user id list param.
package com.we.base.user.param;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserListByIdsParam {
    private List<Long> ids;
}
