// Stand-in for the platform's user join record update param.
package com.weltato.wisdom.param;

import lombok.Data;

@Data
public class UserJoinRecordUpdateParam {
    private long id;
    private long userId;
    private int type;
    private int num;
}
