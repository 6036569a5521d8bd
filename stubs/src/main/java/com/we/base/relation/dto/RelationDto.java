// Stand-in for the platform's relation data type.
package com.we.base.relation.dto;

import lombok.Data;

@Data
public class RelationDto {
    private long id;
    private long masterId;
    private int masterType;
    private long slaveId;
    private int productType;
}
