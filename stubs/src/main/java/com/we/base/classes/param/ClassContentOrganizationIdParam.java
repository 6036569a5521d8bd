// Stand-in for the platform's class search param.
package com.we.base.classes.param;

import lombok.Data;

@Data
public class ClassContentOrganizationIdParam {
    private String content;
    private long organizationId;
}
