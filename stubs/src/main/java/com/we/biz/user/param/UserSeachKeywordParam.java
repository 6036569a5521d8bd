// Stand-in for the platform's user keyword search param.
package com.we.biz.user.param;

import lombok.Data;

@Data
public class UserSeachKeywordParam {
    private String keyword;
}
