// Stand-in for the platform's subject-term service.
package com.we.biz.subject.service;

import com.we.biz.subject.dto.SubjectTermDto;
import java.util.List;

public interface ISubjectTermService {
    List<SubjectTermDto> getSubjectByTerm(long termId);
}
