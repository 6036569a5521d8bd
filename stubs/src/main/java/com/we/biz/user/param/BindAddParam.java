// Stand-in for the platform's bind add param.
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BindAddParam {
    private long userId;
    private int type;
    private String content;
    private long appId;
}
