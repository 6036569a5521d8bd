// Stand-in for the platform's organization keyword search param.
package com.we.base.organization.param;

import lombok.Data;

@Data
public class OrganizationListKeywordParam {
    private String keyword;
}
