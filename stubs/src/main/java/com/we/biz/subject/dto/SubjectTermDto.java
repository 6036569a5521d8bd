// Stand-in for the platform's subject-term data type.
package com.we.biz.subject.dto;

import lombok.Data;

@Data
public class SubjectTermDto {
    private long subjectId;
    private long termId;
}
