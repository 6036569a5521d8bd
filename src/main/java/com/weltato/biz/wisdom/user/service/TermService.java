/*
 * Lists terms and sets a teacher's term, which is stored as a USER_TERM relation with the user as
 * master.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.param.UserAndTermParam;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.relation.dto.RelationDto;
import com.we.base.relation.service.IRelationUnilateralBaseService;
import com.we.base.term.dto.TermDto;
import com.we.base.term.params.TermProductTypeParam;
import com.we.base.term.service.ITermBaseService;
import com.we.biz.user.param.UserTermParam;
import com.we.biz.user.service.IUserTermService;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TermService {
	@Autowired
	private ITermBaseService termBaseService;
	@Autowired
	private IUserTermService userTermService;
	
	@Autowired
	private IRelationUnilateralBaseService relationUnilateralBaseService;


	public List<TermDto> list4Term() {
		// Passes a fixed product-type argument and a fixed Page, so only that one page of terms is
		// returned.
		return termBaseService.list(new TermProductTypeParam(1), new Page(20));
	}

	public void updateByteacherTerm(UserAndTermParam userAndTermParam) {
		//已有用户还是未有用户
		List<RelationDto> userIdAndTermId = relationUnilateralBaseService.getUserIdAndTermId(userAndTermParam.getUserId(),RelationTypeEnum.USER.intKey(),ProductTypeEnum.USER_TERM.intKey());
		// Existing relations are rewritten in place: each one whose slave id differs from the
		// requested term is updated, so slave 2 with term 3 becomes 3, while a relation already at
		// 3 gets no write. With no relation, a new user-term row is added.
		if (!Util.isEmpty(userIdAndTermId)) {
			userIdAndTermId.stream().forEach(relation -> {
				if (relation.getSlaveId()!=userAndTermParam.getTermId().longValue()) {
					relation.setSlaveId(userAndTermParam.getTermId());
					relationUnilateralBaseService.update(BeanTransferUtil.toObject(relation,RelationDto.class));
				}
			});
		}else {
			userTermService.addOne(new UserTermParam(userAndTermParam.getUserId(),userAndTermParam.getTermId()));
		}
	}

}
