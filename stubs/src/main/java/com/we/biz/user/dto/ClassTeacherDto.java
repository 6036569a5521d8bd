// Stand-in for the platform's class teacher data type.
package com.we.biz.user.dto;

import lombok.Data;

@Data
public class ClassTeacherDto {
    private long userId;
    private String name;
}
