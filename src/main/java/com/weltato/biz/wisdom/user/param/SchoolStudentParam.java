/*
 * Adds a required class id, at least 1, to the inherited organization id and keyword query.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.biz.user.param.OrganizationIdKeywordParam;

import javax.validation.constraints.DecimalMin;

import lombok.Data;

@Data
public class SchoolStudentParam extends OrganizationIdKeywordParam {
    @DecimalMin(value = "1",message = "班级id不能为空")
    private long classId;
}
