// Stand-in for the platform's database: in-memory tables that the service stand-ins share, seeded from stub-seed.json.
package com.weltato.stub.memory;

import com.alibaba.fastjson.JSON;
import com.we.base.application.param.ApplicationParam;
import com.we.base.area.dto.AreaDto;
import com.we.base.classes.dto.ClassDto;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.base.organization.dto.OrganizationDto;
import com.we.base.platform.dto.PictureInfoDto;
import com.we.base.platform.dto.PlatformInfoDto;
import com.we.base.relation.dto.RelationDto;
import com.we.base.role.dto.RoleDto;
import com.we.base.subject.dto.SubjectDto;
import com.we.base.term.dto.TermDto;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.usermac.dto.UserMacDto;
import com.we.biz.subject.dto.SubjectTermDto;
import com.we.biz.user.dto.BindDto;
import com.we.biz.user.param.UserClassParam;
import com.we.biz.user.param.UserOrganizationParam;
import com.we.biz.user.param.UserRoleParam;
import com.we.biz.user.param.UserUserParam;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.weltato.wisdom.dto.OperStatisticDto;
import com.weltato.wisdom.dto.UserJoinRecordDto;
import com.weltato.wisdom.dto.UserJoinStatisticDto;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Data;
import org.springframework.stereotype.Component;

@Component
public class Store {

    @Data
    public static class Seed {
        private List<AreaDto> areas;
        private List<OrganizationDto> schools;
        private List<TermDto> terms;
        private List<SubjectDto> subjects;
        private List<SubjectTermDto> subjectTerms;
        private List<RoleDto> roles;
        private List<PlatformInfoDto> platforms;
        private List<PictureInfoDto> pictures;
        /** join applications: platform data that this program only reads */
        private List<ApplicationParam> applications;
    }

    public final Seed seed;
    private final AtomicLong ids = new AtomicLong(1000);

    public final List<UserDto> users = new CopyOnWriteArrayList<>();
    public final Map<Long, String> passwords = new ConcurrentHashMap<>();
    public final List<UserDetailDto> details = new CopyOnWriteArrayList<>();
    public final List<UserRoleParam> userRoles = new CopyOnWriteArrayList<>();
    public final List<UserOrganizationParam> userSchools = new CopyOnWriteArrayList<>();
    public final List<ClassDto> classes = new CopyOnWriteArrayList<>();
    public final List<UserClassParam> userClasses = new CopyOnWriteArrayList<>();
    /** user->term and user->subject, by productType */
    public final List<RelationDto> relations = new CopyOnWriteArrayList<>();
    /** guardian (master) -> child (slave) */
    public final List<UserUserParam> userUsers = new CopyOnWriteArrayList<>();
    /** guardian -> selected child */
    public final Map<Long, Long> selectedChild = new ConcurrentHashMap<>();
    public final List<BindDto> binds = new CopyOnWriteArrayList<>();
    public final List<UserMacDto> macs = new CopyOnWriteArrayList<>();
    public final List<OperStatisticDto> operStatistics = new CopyOnWriteArrayList<>();
    public final List<UserJoinRecordDto> joinRecords = new CopyOnWriteArrayList<>();
    public final List<UserJoinStatisticDto> joinStatistics = new CopyOnWriteArrayList<>();
    public final List<WisdomMessageDto> messages = new CopyOnWriteArrayList<>();

    public Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stub-seed.json")) {
            seed = JSON.parseObject(in, Seed.class);
        }
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static <T> List<T> where(List<T> table, Predicate<T> filter) {
        return table.stream().filter(filter).collect(Collectors.toList());
    }

    public static <T> T first(List<T> table, Predicate<T> filter) {
        return table.stream().filter(filter).findFirst().orElse(null);
    }

    /** The first pageSize rows (all when 0), in a page of the size asked. */
    public static <T> Page<T> page(Page<?> asked, List<T> all) {
        Page<T> page = new Page<>(asked == null ? 0 : asked.getPageSize());
        page.setList(page.getPageSize() > 0 ? all.stream().limit(page.getPageSize()).collect(Collectors.toList()) : all);
        return page;
    }

    /** True when part is empty or s contains it. */
    public static boolean has(String s, String part) {
        return Util.isEmpty(part) || s != null && s.contains(part);
    }

    /** The user's role: the roleId of their first role row, 0 when none. */
    public long role(long userId) {
        UserRoleParam r = first(userRoles, x -> x.getUserId() == userId);
        return r == null ? 0 : r.getRoleId();
    }
}
