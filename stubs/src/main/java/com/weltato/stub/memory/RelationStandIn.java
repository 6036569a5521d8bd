// Stand-in for the platform's relation services: in memory over the shared Store.
package com.weltato.stub.memory;

import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.relation.dto.RelationDto;
import com.we.base.relation.param.unilateral.RelationAdd;
import com.we.base.relation.param.unilateral.RelationDeleteByMasterId;
import com.we.base.relation.service.IRelationUnilateralBaseService;
import com.we.base.role.dto.RoleDto;
import com.we.base.subject.dto.SubjectDto;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.BindDto;
import com.we.biz.user.dto.ChildDto;
import com.we.biz.user.dto.UserSubjectDto;
import com.we.biz.user.param.BindAddParam;
import com.we.biz.user.param.GuardianChildAddParam;
import com.we.biz.user.param.GuardianChildUpdateParam;
import com.we.biz.user.param.UserRoleParam;
import com.we.biz.user.param.UserTermParam;
import com.we.biz.user.param.UserUserParam;
import com.we.biz.user.service.IBindService;
import com.we.biz.user.service.IGuardianChildService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserRoleService;
import com.we.biz.user.service.IUserSubjectService;
import com.we.biz.user.service.IUserTermService;
import com.we.biz.user.service.IUserUserService;
import com.we.core.db.util.BeanTransferUtil;
import com.weltato.wisdom.dto.OperStatisticDto;
import com.weltato.wisdom.dto.UserJoinRecordDto;
import com.weltato.wisdom.dto.UserJoinStatisticDto;
import com.weltato.wisdom.param.OperStatisticAdd;
import com.weltato.wisdom.param.UserJoinRecordAddParam;
import com.weltato.wisdom.param.UserJoinRecordSearchParam;
import com.weltato.wisdom.param.UserJoinRecordUpdateParam;
import com.weltato.wisdom.param.UserJoinStatisticAddParam;
import com.weltato.wisdom.param.UserJoinStatisticSearchParam;
import com.weltato.wisdom.param.UserJoinStatisticUpdateParam;
import com.weltato.wisdom.service.IOperStatisticBaseService;
import com.weltato.wisdom.service.IUserJoinRecordBaseService;
import com.weltato.wisdom.service.IUserJoinStatisticBaseService;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RelationStandIn implements IUserRoleService, IBindService, IGuardianChildService, IUserUserService, IUserTermService,
        IUserSubjectService, IRelationUnilateralBaseService, IOperStatisticBaseService, IUserJoinRecordBaseService,
        IUserJoinStatisticBaseService {

    @Autowired
    private Store store;
    @Autowired
    private IUserDetailService userDetailService;

    private static <T> int remove(List<T> table, Predicate<T> filter) {
        int before = table.size();
        table.removeIf(filter);
        return before - table.size();
    }

    @Override
    public List<RoleDto> list4RoleByUserId(long userId) {
        return Store.where(store.userRoles, r -> r.getUserId() == userId).stream()
                .map(r -> BeanTransferUtil.toObject(Store.first(store.seed.getRoles(), s -> s.getId() == r.getRoleId()), RoleDto.class))
                .filter(Objects::nonNull).collect(Collectors.toList());
    }

    @Override
    public long findRoleIdByUserId(long userId) {
        return store.role(userId);
    }

    @Override
    public int findUserRoleByUserId(long userId) {
        return (int) findRoleIdByUserId(userId);
    }

    @Override
    public int addOne(UserRoleParam p) {
        store.userRoles.add(new UserRoleParam(p.getUserId(), p.getRoleId()));
        return 1;
    }

    @Override
    public int deleteOne(UserRoleParam p) {
        return remove(store.userRoles, r -> r.getUserId() == p.getUserId() && r.getRoleId() == p.getRoleId());
    }

    @Override
    public BindDto getByContent(String content) {
        return BeanTransferUtil.toObject(Store.first(store.binds, b -> Objects.equals(b.getContent(), content)), BindDto.class);
    }

    @Override
    public BindDto getByContentAndType(String content, int type) {
        return BeanTransferUtil.toObject(Store.first(store.binds, b -> Objects.equals(b.getContent(), content) && b.getType() == type), BindDto.class);
    }

    @Override
    public List<BindDto> getByUserId(long userId) {
        return BeanTransferUtil.toList(Store.where(store.binds, b -> b.getUserId() == userId), BindDto.class);
    }

    @Override
    public List<BindDto> getByUserId(long userId, int type) {
        return BeanTransferUtil.toList(Store.where(store.binds, b -> b.getUserId() == userId && b.getType() == type), BindDto.class);
    }

    @Override
    public int addOne(BindAddParam p) {
        BindDto b = BeanTransferUtil.toObject(p, BindDto.class);
        b.setId(store.nextId());
        store.binds.add(b);
        return 1;
    }

    @Override
    public int deleteOne(long id) {
        return remove(store.binds, b -> b.getId() == id);
    }

    private boolean linked(long guardianId, long childId) {
        return store.userUsers.contains(new UserUserParam(guardianId, childId));
    }

    @Override
    public List<ChildDto> list4Child(long guardianId) {
        Long selected = store.selectedChild.get(guardianId);
        return Store.where(store.userUsers, u -> u.getMasterId() == guardianId).stream().map(u -> {
            ChildDto c = new ChildDto();
            c.setUserId(u.getSlaveId());
            c.setSelected(Objects.equals(selected, u.getSlaveId()) ? "1" : "0");
            return c;
        }).collect(Collectors.toList());
    }

    @Override
    public synchronized int addChild(GuardianChildAddParam p) {
        if (linked(p.getMasterId(), p.getSlaveId())) {
            return 0;
        }
        store.userUsers.add(new UserUserParam(p.getMasterId(), p.getSlaveId()));
        return 1;
    }

    @Override
    public int switchChild(GuardianChildUpdateParam p) {
        if (!linked(p.getMasterId(), p.getSlaveId())) {
            return 0;
        }
        store.selectedChild.put(p.getMasterId(), p.getSlaveId());
        return 1;
    }

    // Serves IGuardianChildService and IUserUserService alike: unlinks the two users either way round.
    @Override
    public int deleteOne(UserUserParam p) {
        long a = p.getMasterId(), b = p.getSlaveId();
        store.selectedChild.remove(a, b);
        store.selectedChild.remove(b, a);
        return remove(store.userUsers, u -> u.getMasterId() == a && u.getSlaveId() == b || u.getMasterId() == b && u.getSlaveId() == a);
    }

    @Override
    public List<Long> list4Guardian(List<Long> childIds) {
        return Store.where(store.userUsers, u -> childIds != null && childIds.contains(u.getSlaveId())).stream()
                .map(UserUserParam::getMasterId).distinct().collect(Collectors.toList());
    }

    @Override
    public List<UserDetailDto> list(long userId, int type) {
        List<Long> ids = store.userUsers.stream().filter(u -> u.getMasterId() == userId || u.getSlaveId() == userId)
                .map(u -> u.getMasterId() == userId ? u.getSlaveId() : u.getMasterId()).collect(Collectors.toList());
        return userDetailService.getUserDetailDtos(ids);
    }

    @Override
    public long getTermByUserId(long userId) {
        RelationDto r = Store.first(store.relations, x -> x.getMasterId() == userId && x.getProductType() == ProductTypeEnum.USER_TERM.intKey());
        return r == null ? 0 : r.getSlaveId();
    }

    @Override
    public int addOne(UserTermParam p) {
        RelationDto r = new RelationDto();
        r.setId(store.nextId());
        r.setMasterId(p.getUserId());
        r.setMasterType(RelationTypeEnum.USER.intKey());
        r.setSlaveId(p.getTermId());
        r.setProductType(ProductTypeEnum.USER_TERM.intKey());
        store.relations.add(r);
        return 1;
    }

    // Subjects are stored with slaveType TERM by the project's SubjectService, so slaveType is not checked.
    private List<RelationDto> subjects(ObjectIdParam p) {
        return Store.where(store.relations, r -> r.getMasterId() == p.getObjectId() && r.getProductType() == p.getProductType());
    }

    @Override
    public List<UserSubjectDto> list(ObjectIdParam p) {
        return subjects(p).stream().map(r -> {
            UserSubjectDto d = new UserSubjectDto();
            d.setUserId(r.getMasterId());
            d.setSubjectId(r.getSlaveId());
            return d;
        }).collect(Collectors.toList());
    }

    @Override
    public List<SubjectDto> list4subject(ObjectIdParam p) {
        return subjects(p).stream()
                .map(r -> BeanTransferUtil.toObject(Store.first(store.seed.getSubjects(), s -> s.getId() == r.getSlaveId()), SubjectDto.class))
                .filter(Objects::nonNull).collect(Collectors.toList());
    }

    @Override
    public List<RelationDto> getUserIdAndTermId(long userId, int masterType, int productType) {
        return BeanTransferUtil.toList(Store.where(store.relations, r -> r.getMasterId() == userId && r.getMasterType() == masterType
                && r.getProductType() == productType), RelationDto.class);
    }

    @Override
    public int update(RelationDto relation) {
        if (Store.first(store.relations, r -> r.getId() == relation.getId()) == null) {
            return 0;
        }
        RelationDto copy = BeanTransferUtil.toObject(relation, RelationDto.class);
        store.relations.replaceAll(r -> r.getId() == copy.getId() ? copy : r);
        return 1;
    }

    @Override
    public int deletePhysicsByMasterId(RelationDeleteByMasterId p) {
        return remove(store.relations, r -> r.getMasterId() == p.getMasterId() && r.getMasterType() == p.getMasterType()
                && r.getProductType() == p.getProductType());
    }

    @Override
    public int add(RelationAdd p) {
        RelationDto r = BeanTransferUtil.toObject(p, RelationDto.class);
        r.setId(store.nextId());
        store.relations.add(r);
        return 1;
    }

    private OperStatisticDto oper(OperStatisticAdd p) {
        return Store.first(store.operStatistics, o -> o.getUserId() == p.getUserId() && o.getType() == p.getType());
    }

    @Override
    public OperStatisticDto get(OperStatisticAdd p) {
        return BeanTransferUtil.toObject(oper(p), OperStatisticDto.class);
    }

    @Override
    public synchronized int save(OperStatisticAdd p) {
        OperStatisticDto o = oper(p);
        if (o == null) {
            o = BeanTransferUtil.toObject(p, OperStatisticDto.class);
            store.operStatistics.add(o);
        }
        o.setNum(o.getNum() + 1);
        return 1;
    }

    @Override
    public UserJoinRecordDto get(UserJoinRecordSearchParam p) {
        return BeanTransferUtil.toObject(Store.first(store.joinRecords, r -> r.getUserId() == p.getUserId() && r.getType() == p.getType()),
                UserJoinRecordDto.class);
    }

    @Override
    public int addOne(UserJoinRecordAddParam p) {
        UserJoinRecordDto r = BeanTransferUtil.toObject(p, UserJoinRecordDto.class);
        r.setId(store.nextId());
        store.joinRecords.add(r);
        return 1;
    }

    @Override
    public int updateOne(UserJoinRecordUpdateParam p) {
        UserJoinRecordDto r = Store.first(store.joinRecords, x -> x.getId() == p.getId());
        if (r == null) {
            return 0;
        }
        r.setUserId(p.getUserId());
        r.setType(p.getType());
        r.setNum(p.getNum());
        return 1;
    }

    private UserJoinStatisticDto statistic(int type) {
        return Store.first(store.joinStatistics, s -> s.getType() == type);
    }

    @Override
    public UserJoinStatisticDto get(UserJoinStatisticSearchParam p) {
        return BeanTransferUtil.toObject(statistic(p.getType()), UserJoinStatisticDto.class);
    }

    @Override
    public int addOne(UserJoinStatisticAddParam p) {
        UserJoinStatisticDto s = BeanTransferUtil.toObject(p, UserJoinStatisticDto.class);
        s.setId(store.nextId());
        store.joinStatistics.add(s);
        return 1;
    }

    @Override
    public synchronized int update(UserJoinStatisticUpdateParam p) {
        UserJoinStatisticDto s = statistic(p.getType());
        if (s == null) {
            return 0;
        }
        s.setNum(s.getNum() + 1);
        return 1;
    }
}
