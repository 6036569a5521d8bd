// Stand-in for the platform's bind add param.
package com.we.biz.user.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BindAddParam {
    private long userId;
    private int type;
    private String content;
    private long appId;
}
