// Stand-in for the platform's term base service.
package com.we.base.term.service;

import com.we.base.term.dto.TermDto;
import com.we.base.term.params.TermProductTypeParam;
import com.we.core.db.page.Page;
import java.util.List;

public interface ITermBaseService {
    List<TermDto> list(TermProductTypeParam param, Page<TermDto> page);
    TermDto get(long id);
}
