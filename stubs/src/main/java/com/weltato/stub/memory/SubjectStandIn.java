// Stand-in for the platform's subject services: in memory over the shared Store.
package com.weltato.stub.memory;

import static com.we.core.db.util.BeanTransferUtil.toObject;
import static com.we.core.db.util.BeanTransferUtil.toList;

import com.we.base.subject.dto.SubjectDto;
import com.we.base.subject.service.ISubjectBaseService;
import com.we.biz.subject.dto.SubjectTermDto;
import com.we.biz.subject.service.ISubjectTermService;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * Matches Store seed rows by id or term id, converting hits into the returned DTOs.
 */
@Service
@RequiredArgsConstructor
public class SubjectStandIn implements ISubjectBaseService, ISubjectTermService {

    private final Store store;

    public SubjectDto get(long id) {
        return toObject(Store.first(store.seed.getSubjects(), s -> s.getId() == id), SubjectDto.class);
    }

    public List<SubjectTermDto> getSubjectByTerm(long termId) {
        return toList(Store.where(store.seed.getSubjectTerms(), s -> s.getTermId() == termId),
                SubjectTermDto.class);
    }
}
