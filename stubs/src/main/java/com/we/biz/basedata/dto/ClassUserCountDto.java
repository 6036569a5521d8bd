// Stand-in for the platform's class member count data type.
package com.we.biz.basedata.dto;

import lombok.Data;

@Data
public class ClassUserCountDto {
    private long classId;
    private int studentNum;
    private int teacherNum;
}
