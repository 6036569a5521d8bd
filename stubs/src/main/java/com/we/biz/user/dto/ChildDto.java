// Stand-in for the platform's guardian child data type.
package com.we.biz.user.dto;

import lombok.Data;

@Data
public class ChildDto {
    private long userId;
    private int gender;
    private String grade;
    private String schoolName;
    private String selected;
}
