// Stand-in for the platform's class update param.
package com.we.base.classes.param;

import lombok.Data;

@Data
public class ClassUpdateParam {
    private long id;
    private long organizationId;
}
