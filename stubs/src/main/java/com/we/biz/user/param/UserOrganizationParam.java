// Stand-in for the platform's user-organization param.
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserOrganizationParam {
    private long userId;
    private long organizationId;
}
