// Stand-in for the platform's user-bind data type.
package com.we.biz.user.dto;

import lombok.Data;

@Data
public class BindDto {
    private long id;
    private long userId;
    private int type;
    private String content;
    private long appId;
}
