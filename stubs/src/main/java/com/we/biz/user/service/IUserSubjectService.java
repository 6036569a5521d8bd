// Stand-in for the platform's user-subject service.
package com.we.biz.user.service;

import com.we.base.common.service.ObjectIdParam;
import com.we.base.subject.dto.SubjectDto;
import com.we.biz.user.dto.UserSubjectDto;
import java.util.List;

public interface IUserSubjectService {
    List<UserSubjectDto> list(ObjectIdParam param);
    List<SubjectDto> list4subject(ObjectIdParam param);
}
