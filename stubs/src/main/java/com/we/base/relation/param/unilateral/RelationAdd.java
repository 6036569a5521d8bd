// Stand-in for the platform's relation add param.
package com.we.base.relation.param.unilateral;

import lombok.Data;

@Data
public class RelationAdd {
    private long masterId;
    private int masterType;
    private long slaveId;
    private int slaveType;
    private int productType;
}
