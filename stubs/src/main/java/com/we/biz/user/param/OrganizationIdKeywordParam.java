// Stand-in for the platform's organization keyword search param.
package com.we.biz.user.param;

import lombok.Data;

@Data
public class OrganizationIdKeywordParam {
    private long organizationId;
    private String keyword;
}
