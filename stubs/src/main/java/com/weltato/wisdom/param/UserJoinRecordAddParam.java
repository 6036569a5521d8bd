// Stand-in for the platform's user join record add param.
package com.weltato.wisdom.param;

import lombok.Data;

@Data
public class UserJoinRecordAddParam {
    private long userId;
    private int type;
    private int num;
}
