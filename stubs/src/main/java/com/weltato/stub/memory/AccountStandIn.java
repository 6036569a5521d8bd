// Stand-in for the platform's account services: in memory over the shared Store.
package com.weltato.stub.memory;

import com.we.base.oauth2.dto.OauthTokenDto;
import com.we.base.oauth2.param.LoginParam;
import com.we.base.oauth2.param.Oauth2LoginForm;
import com.we.base.oauth2.service.IOauthTokenDubboService;
import com.we.base.oauth2.service.IRegisterService;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.user.param.PasswordUpdateParam;
import com.we.base.user.param.ResetPasswordParam;
import com.we.base.user.param.UserDetailParam;
import com.we.base.user.param.UserDetailUserIdParam;
import com.we.base.user.param.UserGetByNameParam;
import com.we.base.user.param.UserListByIdsParam;
import com.we.base.user.param.UserUpdateNameParam;
import com.we.base.user.param.UserUpdateParam;
import com.we.base.user.param.base.PasswordParam;
import com.we.base.user.service.IPasswordBaseService;
import com.we.base.user.service.IUserBaseService;
import com.we.base.user.service.IUserDetailBaseService;
import com.we.biz.user.dto.BindDto;
import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.param.BindAddParam;
import com.we.biz.user.param.OrganizationIdKeywordParam;
import com.we.biz.user.param.RegisterParam;
import com.we.biz.user.param.UserBindRegisterParam;
import com.we.biz.user.param.UserLoginParam;
import com.we.biz.user.param.UserRoleParam;
import com.we.biz.user.param.UserSeachKeywordParam;
import com.we.biz.user.service.IBindService;
import com.we.biz.user.service.IUserBusinessService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.biz.user.service.IUserRoleService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountStandIn implements IUserBaseService, IUserDetailBaseService, IUserDetailService, IPasswordBaseService,
        IRegisterService, IOauthTokenDubboService, IUserBusinessService {

    static final String AVATAR = "http://localhost/files/avatar/default.png";

    @Autowired
    private Store store;
    @Autowired
    private IUserOrganizationService userOrganizationService;
    @Autowired
    private IBindService bindService;
    @Autowired
    private IUserRoleService userRoleService;

    private UserDto user(long id) {
        return Store.first(store.users, u -> u.getId() == id);
    }

    private UserDto named(String name) {
        return Store.first(store.users, u -> Objects.equals(u.getName(), name));
    }

    private UserDetailDto row(long userId) {
        return Store.first(store.details, d -> d.getUserId() == userId);
    }

    private static boolean matches(UserDetailDto d, String keyword) {
        return Store.has(d.getName(), keyword) || Store.has(d.getFullName(), keyword);
    }

    private UserInfoDto info(UserDto u) {
        UserDetailDto d = u == null ? null : row(u.getId());
        if (d == null) {
            return null;
        }
        UserInfoDto info = BeanTransferUtil.toObject(d, UserInfoDto.class);
        info.setSchoolInfo(userOrganizationService.getSchoolByUserId(u.getId()));
        return info;
    }

    @Override
    public UserDto bindRegister(UserBindRegisterParam p) {
        UserDto u = new UserDto();
        u.setId(store.nextId());
        u.setName(Util.isEmpty(p.getName()) ? p.getBindUuid() : p.getName());
        u.setAvatar(AVATAR);
        store.users.add(u);
        store.passwords.put(u.getId(), Util.isEmpty(p.getPassword()) ? "123456" : p.getPassword());
        UserDetailDto d = new UserDetailDto();
        d.setUserId(u.getId());
        d.setName(u.getName());
        d.setAvatar(AVATAR);
        if (p.getBindType() == 1) {
            d.setMobilePhone(p.getBindUuid());
        }
        store.details.add(d);
        bindService.addOne(new BindAddParam(u.getId(), p.getBindType(), p.getBindUuid(), p.getAppId()));
        return BeanTransferUtil.toObject(u, UserDto.class);
    }

    @Override
    public UserDto guardianRegister(RegisterParam p) {
        if (named(p.getName()) != null) {
            throw ExceptionUtil.bEx("用户已存在");
        }
        UserBindRegisterParam b = new UserBindRegisterParam();
        b.setBindType(1);
        b.setBindUuid(p.getName());
        b.setPassword(p.getPassword());
        UserDto u = bindRegister(b);
        userRoleService.addOne(new UserRoleParam(u.getId(), 3));
        return u;
    }

    @Override
    public UserInfoDto findUserByName(String name) {
        return info(named(name));
    }

    @Override
    public UserInfoDto detail(long userId) {
        return info(user(userId));
    }

    @Override
    public UserInfoDto loginCheck(UserLoginParam p) {
        return info(user(p.getUserId()));
    }

    @Override
    public UserDetailDto getUserDetailDto(long userId) {
        return BeanTransferUtil.toObject(row(userId), UserDetailDto.class);
    }

    @Override
    public List<UserDetailDto> getUserDetailDtos(List<Long> userIds) {
        return BeanTransferUtil.toList(Store.where(store.details, d -> userIds != null && userIds.contains(d.getUserId())), UserDetailDto.class);
    }

    @Override
    public UserDto get(UserGetByNameParam p) {
        return BeanTransferUtil.toObject(named(p.getName()), UserDto.class);
    }

    @Override
    public int updateName(UserUpdateNameParam p) {
        UserDto u = user(p.getId());
        UserDto other = named(p.getName());
        if (u == null || (other != null && other.getId() != u.getId())) {
            return 0;
        }
        u.setName(p.getName());
        UserDetailDto d = row(u.getId());
        if (d != null) {
            d.setName(p.getName());
        }
        return 1;
    }

    @Override
    public int update(UserUpdateParam p) {
        UserDto u = user(p.getUserId());
        if (u == null) {
            return 0;
        }
        u.setAvatar(p.getAvatar());
        UserDetailDto d = row(u.getId());
        if (d != null) {
            d.setAvatar(p.getAvatar());
        }
        return 1;
    }

    // A blank string is a value here: unbinding a phone saves mobilePhone " " to clear it.
    private static void merge(UserDetailParam p, UserDetailDto d) {
        if (p.getName() != null) {
            d.setName(p.getName());
        }
        if (p.getFullName() != null) {
            d.setFullName(p.getFullName());
        }
        if (p.getGender() != 0) {
            d.setGender(p.getGender());
        }
        if (p.getMobilePhone() != null) {
            d.setMobilePhone(p.getMobilePhone());
        }
        if (p.getAvatar() != null) {
            d.setAvatar(p.getAvatar());
        }
        if (p.getTestNumber() != null) {
            d.setTestNumber(p.getTestNumber());
        }
    }

    @Override
    public synchronized int save(UserDetailParam p) {
        UserDetailDto d = row(p.getUserId());
        if (d == null) {
            d = new UserDetailDto();
            d.setUserId(p.getUserId());
            store.details.add(d);
        }
        merge(p, d);
        return 1;
    }

    @Override
    public int update(UserDetailParam p) {
        UserDetailDto d = row(p.getUserId());
        if (d == null) {
            return 0;
        }
        merge(p, d);
        return 1;
    }

    @Override
    public UserDetailDto findByUserId(UserDetailUserIdParam p) {
        return getUserDetailDto(p.getUserId());
    }

    @Override
    public List<UserDetailDto> listByIds(UserListByIdsParam p) {
        return getUserDetailDtos(p.getIds());
    }

    @Override
    public int update(PasswordParam p) {
        if (p instanceof PasswordUpdateParam
                && !Objects.equals(((PasswordUpdateParam) p).getOldPassword(), store.passwords.get(p.getUserId()))) {
            throw ExceptionUtil.bEx("原密码不正确");
        }
        if (user(p.getUserId()) == null) {
            return 0;
        }
        store.passwords.put(p.getUserId(), p.getPassword());
        return 1;
    }

    @Override
    public int resetPassword(ResetPasswordParam p) {
        if (user(p.getUserId()) == null) {
            return 0;
        }
        store.passwords.put(p.getUserId(), "123456");
        return 1;
    }

    @Override
    public UserDto isAllowLogin(LoginParam p) {
        UserDto u = named(p.getName());
        return u != null && Objects.equals(store.passwords.get(u.getId()), p.getPassword()) ? BeanTransferUtil.toObject(u, UserDto.class) : null;
    }

    @Override
    public OauthTokenDto createOauthToken4Login(long userId, long appId, int terminalType) {
        OauthTokenDto t = new OauthTokenDto();
        t.setUserId(userId);
        t.setAccessToken(UUID.randomUUID().toString());
        return t;
    }

    @Override
    public Map<String, Object> loginNoPass(Oauth2LoginForm form) {
        UserDto u = named(form.getName());
        if (u == null) {
            BindDto b = bindService.getByContent(form.getName());
            u = b == null ? null : user(b.getUserId());
        }
        if (u == null) {
            throw ExceptionUtil.bEx("用户不存在");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", createOauthToken4Login(u.getId(), form.getAppId(), form.getTerminalType()).getAccessToken());
        map.put("user_id", u.getId());
        map.put("app_id", form.getAppId());
        map.put("terminal_type", form.getTerminalType());
        return map;
    }

    @Override
    public Page<UserDetailDto> studentListByOrganizationId(OrganizationIdKeywordParam p, Page<UserDetailDto> page) {
        return Store.page(page, BeanTransferUtil.toList(Store.where(store.details, d -> store.role(d.getUserId()) == 1 && matches(d, p.getKeyword())
                && userOrganizationService.getSchoolInfo(d.getUserId()).getId() == p.getOrganizationId()), UserDetailDto.class));
    }

    @Override
    public List<UserDetailDto> listUserDetailDtoByRoleId(long roleId) {
        return BeanTransferUtil.toList(Store.where(store.details, d -> store.role(d.getUserId()) == roleId), UserDetailDto.class);
    }

    @Override
    public Page<UserInfoDto> listTeacherSearchKeyword(UserSeachKeywordParam p, Page<UserInfoDto> page) {
        return Store.page(page, Store.where(store.details, d -> store.role(d.getUserId()) == 2 && matches(d, p.getKeyword())).stream()
                .map(d -> info(user(d.getUserId()))).filter(Objects::nonNull).collect(Collectors.toList()));
    }
}
