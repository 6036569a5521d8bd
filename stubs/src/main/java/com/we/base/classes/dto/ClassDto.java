// Stand-in for the platform's class data type.
package com.we.base.classes.dto;

import lombok.Data;

@Data
public class ClassDto {
    private long id;
    private String name;
    private long organizationId;
    private long termId;
    private String grades;
    private String code;
}
