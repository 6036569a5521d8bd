// Stand-in for the platform's class detail data type.
package com.we.biz.basedata.dto;

import lombok.Data;

@Data
public class ClassDetailBizDto {
    private long id;
    private String name;
    private String code;
    private long organizationId;
    private long termId;
    private String grades;
}
