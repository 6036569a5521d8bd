// Stand-in for the platform's user join record search param.
package com.weltato.wisdom.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserJoinRecordSearchParam {
    private long userId;
    private int type;
}
