// Stand-in for the platform's subject data type.
package com.we.base.subject.dto;

import lombok.Data;

@Data
public class SubjectDto {
    private long id;
    private String name;
}
