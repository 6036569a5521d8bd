// Stand-in for the platform's subject base service.
package com.we.base.subject.service;

import com.we.base.subject.dto.SubjectDto;

public interface ISubjectBaseService {
    SubjectDto get(long id);
}
