// Stand-in for the platform's user-subject data type.
package com.we.biz.user.dto;

import lombok.Data;

@Data
public class UserSubjectDto {
    private long userId;
    private long subjectId;
}
