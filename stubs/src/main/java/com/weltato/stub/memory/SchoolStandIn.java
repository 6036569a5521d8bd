// Stand-in for the platform's school, area, scope, platform and QR code services: in memory over the shared Store.
package com.weltato.stub.memory;

import static com.we.core.db.util.BeanTransferUtil.toObject;
import static com.we.core.db.util.BeanTransferUtil.toList;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.we.base.area.dto.AreaDto;
import com.we.base.area.service.IAreaBaseService;
import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationGetByNameParam;
import com.we.base.organization.param.OrganizationListKeywordParam;
import com.we.base.organization.service.IOrganizationBaseService;
import com.we.base.platform.dto.PictureInfoDto;
import com.we.base.platform.dto.PlatformInfoDto;
import com.we.base.platform.param.PlatformInfoParam;
import com.we.base.qrcode.params.QrCodeRuleParam;
import com.we.base.qrcode.service.IQrCodeBaseService;
import com.we.biz.basedata.service.IOrganizationBizService;
import com.we.biz.platform.service.IPlatformInfoBizService;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.biz.user.dto.UserScopeInfoDto;
import com.we.biz.user.param.UserOrganizationParam;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.biz.user.service.IUserPlatformService;
import com.we.biz.user.service.IUserScopeService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SchoolStandIn implements IOrganizationBaseService, IOrganizationBizService, IUserOrganizationService,
        IAreaBaseService, IUserScopeService, IUserPlatformService, IPlatformInfoBizService, IQrCodeBaseService {

    private final Store store;
    @Autowired
    private IUserClassService userClassService;
    @Autowired
    private IUserDetailService userDetailService;

    private List<SchoolInfoDto> schools(Predicate<OrganizationDto> filter) {
        return store.seed.getSchools().stream().filter(filter).map(s -> new SchoolInfoDto(s.getId(), s.getName()))
                .collect(Collectors.toList());
    }

    public OrganizationDto get(long id) {
        return toObject(Store.first(store.seed.getSchools(), s -> s.getId() == id), OrganizationDto.class);
    }

    public List<OrganizationDto> findLikeName(OrganizationGetByNameParam p) {
        return toList(Store.where(store.seed.getSchools(), s -> Store.has(s.getName(), p.getName())),
                OrganizationDto.class);
    }

    public OrganizationDto findBySchool(long schoolId) {
        return get(schoolId);
    }

    public int findByClass(long schoolId) {
        return Store.where(store.classes, c -> c.getOrganizationId() == schoolId).size();
    }

    public int findRoleCount(long schoolId, long roleId) {
        return Store.where(store.userSchools, u -> u.getOrganizationId() == schoolId
                && store.role(u.getUserId()) == roleId).size();
    }

    // a school is listed under its own area and every area above it
    private boolean under(String area, String code) {
        AreaDto a = get(area);
        return a != null && (a.getCode().equals(code) || under(a.getParentCode(), code));
    }

    public List<SchoolInfoDto> list4SchoolByAreaCode(String code) {
        return schools(s -> under(s.getAreaCode(), code));
    }

    public Page<SchoolInfoDto> list4Search(OrganizationListKeywordParam p, Page<SchoolInfoDto> page) {
        return Store.page(page, schools(s -> Store.has(s.getName(), p.getKeyword())));
    }

    public OrganizationDto detail(long schoolId) {
        return get(schoolId);
    }

    public SchoolInfoDto getSchoolByUserId(long userId) {
        UserOrganizationParam u = Store.first(store.userSchools, x -> x.getUserId() == userId);
        OrganizationDto s = u == null ? null : get(u.getOrganizationId());
        return s == null ? null : new SchoolInfoDto(s.getId(), s.getName());
    }

    public SchoolInfoDto getSchoolInfo(long userId) {
        return Optional.ofNullable(getSchoolByUserId(userId)).orElseGet(SchoolInfoDto::new);
    }

    public int addOne(UserOrganizationParam p) {
        if (store.userSchools.contains(p)) {
            return 0;
        }
        store.userSchools.add(toObject(p, UserOrganizationParam.class));
        return 1;
    }

    public int deleteOne(UserOrganizationParam p) {
        return store.userSchools.removeIf(p::equals) ? 1 : 0;
    }

    public int addBatch(List<UserOrganizationParam> params) {
        return params.stream().mapToInt(this::addOne).sum();
    }

    public int deleteBatch(List<UserOrganizationParam> params) {
        return params.stream().mapToInt(this::deleteOne).sum();
    }

    private List<AreaDto> areas(Predicate<AreaDto> filter) {
        return toList(Store.where(store.seed.getAreas(), filter), AreaDto.class);
    }

    public List<AreaDto> list4Province() {
        return areas(a -> Util.isEmpty(a.getParentCode()));
    }

    public List<AreaDto> list4City(String provinceCode) {
        return areas(a -> Objects.equals(a.getParentCode(), provinceCode));
    }

    public List<AreaDto> list4District(String cityCode) {
        return list4City(cityCode);
    }

    public AreaDto get(String code) {
        return toObject(Store.first(store.seed.getAreas(), a -> a.getCode().equals(code)), AreaDto.class);
    }

    private static UserScopeInfoDto scope(String scope, long id, String name) {
        UserScopeInfoDto d = new UserScopeInfoDto();
        d.setScope(scope);
        d.setScopeId(id);
        d.setName(name);
        return d;
    }

    public List<UserScopeInfoDto> findUserScopeByUserId(long userId) {
        List<UserScopeInfoDto> list = new ArrayList<>();
        SchoolInfoDto school = getSchoolByUserId(userId);
        if (school != null) {
            list.add(scope("school", school.getId(), school.getName()));
        }
        userClassService.list(userId, 0).forEach(c -> list.add(scope("class", c.getId(), c.getName())));
        return list;
    }

    private boolean isUser(long userId) {
        return userDetailService.getUserDetailDto(userId) != null;
    }

    public List<PictureInfoDto> getPicturesByUserId(long userId, long roleId, long platformId) {
        return isUser(userId) ? toList(Store.where(store.seed.getPictures(),
                p -> p.getPlatformId() == platformId && p.getRoleId() == roleId), PictureInfoDto.class) : Collections.emptyList();
    }

    public PlatformInfoDto getPlatformByUserId(long userId, long platformId) {
        return isUser(userId) ? toObject(Store.first(store.seed.getPlatforms(),
                p -> p.getId() == platformId), PlatformInfoDto.class) : null;
    }

    public PlatformInfoDto getByParam(PlatformInfoParam param) {
        return toObject(Store.first(store.seed.getPlatforms(),
                p -> Objects.equals(p.getAddress(), param.getAddress())), PlatformInfoDto.class);
    }

    public String findQrCode(QrCodeRuleParam p) {
        String text = p.getCopyright() + "/" + p.getProductMark() + "/" + p.getObjectType() + "/" + p.getObjectId();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300), "PNG", out);
        } catch (WriterException | IOException e) {
            throw ExceptionUtil.bEx("二维码生成失败: " + e.getMessage());
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
