// Stand-in for the platform's class name lookup param.
package com.we.base.classes.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ClassNameOrganizationIdParam {
    private String name;
    private long organizationId;
}
