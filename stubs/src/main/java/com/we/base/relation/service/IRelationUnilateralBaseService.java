// Stand-in for the platform's unilateral relation base service.
package com.we.base.relation.service;

import com.we.base.relation.dto.RelationDto;
import com.we.base.relation.param.unilateral.RelationAdd;
import com.we.base.relation.param.unilateral.RelationDeleteByMasterId;
import java.util.List;

public interface IRelationUnilateralBaseService {
    List<RelationDto> getUserIdAndTermId(long userId, int masterType, int productType);
    int update(RelationDto relation);
    int deletePhysicsByMasterId(RelationDeleteByMasterId param);
    int add(RelationAdd param);
}
