// Stand-in for the platform's user scope data type.
package com.we.biz.user.dto;

import lombok.Data;

@Data
public class UserScopeInfoDto {
    private String scope;
    private long scopeId;
    private String name;
}
