// Stand-in for the platform's term services: in memory over the shared Store.
package com.weltato.stub.memory;

import static com.we.core.db.util.BeanTransferUtil.toObject;
import static com.we.core.db.util.BeanTransferUtil.toList;

import com.we.base.term.dto.TermDto;
import com.we.base.term.params.TermProductTypeParam;
import com.we.base.term.service.ITermBaseService;
import com.we.core.db.page.Page;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * Pages all seed terms, ignoring the product type param, and finds one by id.
 */
@Service
@RequiredArgsConstructor
public class TermStandIn implements ITermBaseService {

    private final Store store;

    public List<TermDto> list(TermProductTypeParam param, Page<TermDto> page) {
        return Store.page(page, toList(store.seed.getTerms(), TermDto.class)).getList();
    }

    public TermDto get(long id) {
        return toObject(Store.first(store.seed.getTerms(), t -> t.getId() == id), TermDto.class);
    }
}
