// Stand-in for the platform's class services: in memory over the shared Store.
package com.weltato.stub.memory;

import static com.we.core.db.util.BeanTransferUtil.toObject;
import static com.we.core.db.util.BeanTransferUtil.toList;

import com.we.base.application.dto.ApplicationDto;
import com.we.base.application.param.ApplicationParam;
import com.we.base.application.service.IApplicationBaseService;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.param.ClassAddParam;
import com.we.base.classes.param.ClassContentOrganizationIdParam;
import com.we.base.classes.param.ClassNameOrganizationIdParam;
import com.we.base.classes.param.ClassUpdateParam;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.basedata.dto.ClassDetailBizDto;
import com.we.biz.basedata.dto.ClassUserCountDto;
import com.we.biz.basedata.service.IClassBizService;
import com.we.biz.message.service.IMessageSendService;
import com.we.biz.user.dto.ClassTeacherDto;
import com.we.biz.user.param.UserClassParam;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.core.db.page.Page;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import lombok.RequiredArgsConstructor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ClassStandIn implements IClassBaseService, IClassBizService, IUserClassService, IMessageSendService,
        IApplicationBaseService {

    private final Store store;
    @Autowired
    private IUserDetailService userDetailService;

    private ClassDto stored(long id) {
        return Store.first(store.classes, c -> c.getId() == id);
    }

    private List<ClassDto> classes(Predicate<ClassDto> filter) {
        return toList(Store.where(store.classes, filter), ClassDto.class);
    }

    public ClassDto get(long id) {
        return toObject(stored(id), ClassDto.class);
    }

    public ClassDto addOne(ClassAddParam p) {
        ClassDto c = toObject(p, ClassDto.class);
        c.setId(store.nextId());
        c.setCode(String.valueOf(100000 + c.getId()));
        store.classes.add(c);
        return get(c.getId());
    }

    public List<ClassDto> listByNameAndOrganizationId(ClassNameOrganizationIdParam p) {
        return classes(c -> Objects.equals(c.getName(), p.getName()) && c.getOrganizationId() == p.getOrganizationId());
    }

    public int updateOne(ClassUpdateParam p) {
        ClassDto c = stored(p.getId());
        if (c != null && p.getOrganizationId() > 0) {
            c.setOrganizationId(p.getOrganizationId());
        }
        return c == null ? 0 : 1;
    }

    public int delete(long id) {
        return store.classes.removeIf(c -> c.getId() == id) ? 1 : 0;
    }

    public ClassDetailBizDto detail(long classId) {
        return toObject(stored(classId), ClassDetailBizDto.class);
    }

    public Page<ClassDto> list(ClassContentOrganizationIdParam p, Page<ClassDto> page) {
        return Store.page(page, classes(c -> (p.getOrganizationId() == 0 || c.getOrganizationId() == p.getOrganizationId())
                && (Store.has(c.getName(), p.getContent()) || c.getCode().equals(p.getContent()))));
    }

    public Page<ClassDto> listByCode(String code, Page<ClassDto> page) {
        return Store.page(page, classes(c -> Objects.equals(c.getCode(), code)));
    }

    public Page<ClassDto> listByCodeOrName(String keyWord, Page<ClassDto> page) {
        return Store.page(page, classes(c -> c.getCode().equals(keyWord) || Store.has(c.getName(), keyWord)));
    }

    public ClassDto findByCode(String code) {
        return toObject(Store.first(store.classes, c -> Objects.equals(c.getCode(), code)), ClassDto.class);
    }

    public List<ClassDetailBizDto> fillListClassDetail(List<ClassDto> classDtos) {
        return toList(classDtos, ClassDetailBizDto.class);
    }

    public ClassUserCountDto count(long classId) {
        ClassUserCountDto d = new ClassUserCountDto();
        d.setClassId(classId);
        d.setStudentNum(list4Student(classId).size());
        d.setTeacherNum(list4Teacher(classId).size());
        return d;
    }

    public List<ClassDto> list4Class(ObjectIdParam p) {
        return list(p.getObjectId(), p.getMode());
    }

    public List<ClassDto> list(long userId, int mode) {
        return LongStream.of(getClassId(userId)).mapToObj(this::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public boolean isExist(UserClassParam p) {
        return store.userClasses.stream().anyMatch(m -> m.getUserId() == p.getUserId() && m.getClassId() == p.getClassId());
    }

    public long[] getClassId(long userId) {
        return store.userClasses.stream().filter(m -> m.getUserId() == userId).mapToLong(UserClassParam::getClassId).toArray();
    }

    private List<Long> members(long classId, long role) {
        return store.userClasses.stream().filter(m -> m.getClassId() == classId
                && (m.getRoleType() > 0 ? m.getRoleType() : store.role(m.getUserId())) == role)
                .map(UserClassParam::getUserId).collect(Collectors.toList());
    }

    private List<UserDetailDto> details(long classId, long role) {
        return members(classId, role).stream().map(userDetailService::getUserDetailDto).filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    public List<Long> list4Student(long classId) {
        return members(classId, 1);
    }

    public List<Long> list4Teacher(long classId) {
        return members(classId, 2);
    }

    public Page<UserDetailDto> list4StudentDto2Page(long classId, Page<UserDetailDto> page) {
        return Store.page(page, details(classId, 1));
    }

    public Page<UserDetailDto> list4TeacherDto2Page(long classId, Page<UserDetailDto> page) {
        return Store.page(page, details(classId, 2));
    }

    public List<ClassTeacherDto> list4SimpleTeacherDto(long classId) {
        return toList(details(classId, 2), ClassTeacherDto.class);
    }

    public int addOne(UserClassParam p) {
        if (isExist(p)) {
            return 0;
        }
        store.userClasses.add(toObject(p, UserClassParam.class));
        return 1;
    }

    public int addBatch(List<UserClassParam> params) {
        return params.stream().mapToInt(this::addOne).sum();
    }

    public int deleteOne(UserClassParam p) {
        return store.userClasses.removeIf(m -> m.getUserId() == p.getUserId() && m.getClassId() == p.getClassId()) ? 1 : 0;
    }

    public int deleteBatch(List<UserClassParam> params) {
        return params.stream().mapToInt(this::deleteOne).sum();
    }

    public int batchSendMessage(List<WisdomMessageDto> messages) {
        List<WisdomMessageDto> copies = toList(messages, WisdomMessageDto.class);
        store.messages.addAll(copies);
        return copies.size();
    }

    public List<ApplicationDto> listByParams(ApplicationParam p) {
        return store.seed.getApplications().stream().filter(p::equals).map(a -> new ApplicationDto())
                .collect(Collectors.toList());
    }
}
