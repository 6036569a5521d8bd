// Stand-in for the platform's object id query param.
package com.we.base.common.service;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ObjectIdParam {
    private long objectId;
    private int objectType;
    private int mode;
    private int productType;
}
