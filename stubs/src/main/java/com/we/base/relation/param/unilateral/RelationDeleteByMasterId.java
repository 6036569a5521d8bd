// Stand-in for the platform's relation delete param.
package com.we.base.relation.param.unilateral;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RelationDeleteByMasterId {
    private long masterId;
    private int masterType;
    private int productType;
}
