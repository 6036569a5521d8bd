/*
 * Spring service that handles user requests by checking inputs and passing them to injected user,
 * class, platform, statistic and organization services. Several methods take the acting user's id
 * from SessionLocal instead of an argument, so they need a logged-in session. A name change is
 * limited by a per-user EDIT_NAME operation counter. updateName reads that counter and saves it,
 * and getEditNameAuth reads it the same way. Teacher search results are turned into UserInfoDto
 * and given school information one user at a time.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.param.UserDetailExtendParam;
import com.weltato.biz.wisdom.user.param.UserDetailListParam;
import com.weltato.biz.wisdom.user.param.UserInfoUpdateParam;
import com.weltato.wisdom.dto.OperStatisticDto;
import com.weltato.wisdom.enums.OperStatisticTypeEnum;
import com.weltato.wisdom.param.OperStatisticAdd;
import com.weltato.wisdom.service.IOperStatisticBaseService;
import com.we.base.classes.dto.ClassDto;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.platform.dto.PictureInfoDto;
import com.we.base.platform.dto.PlatformInfoDto;
import com.we.base.platform.param.PlatformInfoParam;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.param.UserDetailParam;
import com.we.base.user.param.UserUpdateNameParam;
import com.we.base.user.param.UserUpdateParam;
import com.we.base.user.service.IUserBaseService;
import com.we.base.user.service.IUserDetailBaseService;
import com.we.base.utils.bean.BeanTransferUtil;
import com.we.biz.basedata.service.IClassBizService;
import com.we.biz.platform.service.IPlatformInfoBizService;
import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.param.UserLoginParam;
import com.we.biz.user.param.UserSeachKeywordParam;
import com.we.biz.user.param.UserUserParam;
import com.we.biz.user.service.IUserBusinessService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.biz.user.service.IUserPlatformService;
import com.we.biz.user.service.IUserUserService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.sso.client.util.SessionLocal;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {
    @Autowired
    private IUserUserService userUserService;
    @Autowired
    private IUserClassService userClassService;
    @Autowired
    private IUserDetailService userDetailService;
    @Autowired
    private IUserBaseService userBaseService;
    @Autowired
    private IUserDetailBaseService userDetailBaseService;
    /**
     * Stores the per-user operation counters; updateName and getEditNameAuth use the EDIT_NAME
     * counter to allow only one rename.
     */
    @Autowired
    private IOperStatisticBaseService operStatisticBaseService;

    @Autowired
    private IClassBizService classBizService;

    @Autowired
    private IUserPlatformService userPlatformService;

    @Autowired
    private IPlatformInfoBizService platformInfoBizService;

    /**
     * Called by update after the detail row is saved, with the same parameter object.
     */
    @Autowired
    private UserBindMacExamService userBindMacExamService;

    @Autowired
    private IUserBusinessService userBusinessService;

    @Autowired
    private IUserOrganizationService userOrganizationService;
    /**
     * 通过用户名查找用户
     * @param name
     * @return
     */
    public UserInfoDto findUserByName(String name) {
        return userDetailService.findUserByName(name);
    }

    /**
     * 获取用户列表的用户详情信息
     * @param listParam
     * @return
     */
    public List<UserDetailDto> getUsersDetail(UserDetailListParam listParam) {
        return userDetailService.getUserDetailDtos(listParam.getUserIds());
    }

    /**
     * 通过用户ID获得用户的详情
     *
     * @param userId
     * @return
     */
    public UserInfoDto detail(long userId) {
        return userDetailService.detail(userId);
    }

    /**
     * 用户登录检测信息等
     *
     * @param loginParam
     */
    public UserInfoDto loginCheck(UserLoginParam loginParam) {
        return userDetailService.loginCheck(loginParam);
    }

    /**
     * 通过用户ID获得用户好友列表
     * @param userId
     * @return
     */
    public Object getFriendByUserId(long userId) {
        return userUserService.list(userId, 1);
    }

    /**
     * 返回用户的班级信息
     *
     * @return
     */
    public Object userClassList(long userId) {
        // The query selects the user's classes through a USER relation in POSITIVE mode under the
        // USER_CLASS product type.
        List<ClassDto> classDtos = userClassService.list4Class(
                new ObjectIdParam(userId,RelationTypeEnum.USER.intKey(),RelationModeEnum.POSITIVE.intKey(), ProductTypeEnum.USER_CLASS.intKey()));
        // When there are no classes this returns null rather than an empty list, so class details
        // are filled in only for a non-empty result.
        if (Util.isEmpty(classDtos)) {
            return null;
        }
        return  classBizService.fillListClassDetail(classDtos);
    }

    /**
     * 更新用户性别
     *
     * @return
     */
    public int updateGender(int gender) {
        // Only 1 and 2 are accepted; for example, 0 or 3 throws before anything is written.
        if (gender != 1 && gender != 2) {
            throw ExceptionUtil.bEx("请传入正确的性别");
        }
        UserDetailParam userDetailParam = new UserDetailParam();
        // The target user always comes from the session, so a caller cannot change another user's
        // gender through this method.
        userDetailParam.setUserId(SessionLocal.getUser().getId());
        userDetailParam.setGender(gender);
        return userDetailBaseService.save(userDetailParam);
    }

    /**
     * 更新用户详细信息表
     *
     * @param param
     * @return
     */
    public int update(UserDetailExtendParam param) {
        // An id of 0 is rejected before any save.
        if (param.getUserId() == 0) {
            throw ExceptionUtil.bEx("请传入正确的用户id");
        }
        // The save result is kept and returned only after the MAC binding below has run with the
        // same param.
        int save = userDetailBaseService.save(param);
        /**
         * 用户绑定mac地址
         */
        userBindMacExamService.userMac(param);
        return save;
    }

    /**
     * 更新用户名
     *
     * @param nameParam
     */
    public void updateName(UserInfoUpdateParam nameParam) {
        // One key object, made from the target user id and the EDIT_NAME type, is used both to
        // look up the counter and to save it later.
        OperStatisticAdd operStatisticAdd = new OperStatisticAdd(nameParam.getId(),
                OperStatisticTypeEnum.EDIT_NAME.intKey());
        OperStatisticDto operStatisticDto=operStatisticBaseService.get(operStatisticAdd);
        // A missing record, or a record with num 0, allows the rename; any non-zero num, for
        // example 1, throws.
        if (!Util.isEmpty(operStatisticDto)) {
            if (operStatisticDto.getNum() != 0) {
                throw ExceptionUtil.bEx("您已经修改过一次，不能再次修改");
            }
        }
        UserUpdateNameParam userUpdateNameParam = new UserUpdateNameParam(nameParam.getId(),nameParam.getName());
        //当前操作用户id
        userUpdateNameParam.setCurrentUserId(nameParam.getCurrentUserId());
        //当前应用id
        userUpdateNameParam.setCurrentAppId(nameParam.getCurrentAppId());
        int result = userBaseService.updateName(userUpdateNameParam);
        // The counter is saved only when exactly one row was updated; a result of 0 leaves it
        // unchanged, so the user can still try again.
        if (result == 1) {
            operStatisticBaseService.save(operStatisticAdd);
        }
    }

    /**
     * 用户更换头像
     *
     * @param avatar
     * @return
     */
    public int updateAvatar(String avatar) {
        // Delegates to the overload with the session user's id.
        return updateAvatar(SessionLocal.getUser().getId(), avatar);
    }

    public int updateAvatar(long userId, String avatar) {
        if (Util.isEmpty(userId)) {
            throw ExceptionUtil.bEx("用户id不能为空");
        }
        // Only the user id and the avatar string go into the update parameter.
        return userBaseService.update(new UserUpdateParam(userId, avatar));
    }

    /**
     * 删除好友
     *
     * @param friendId
     * @return
     */
    public int deleteFriend(long friendId) {
        // The session user is always the owner side of the friend relation that is deleted.
        return userUserService.deleteOne(new UserUserParam(SessionLocal.getUser().getId(), friendId));
    }

    /**
     * Uses the same rule as the check in updateName: true when there is no EDIT_NAME record or its
     * num is 0, otherwise false. Callers can use it to ask before attempting a rename.
     */
    public boolean getEditNameAuth(long userId) {
        boolean hasAuth = false;
        OperStatisticDto operStatisticDto=operStatisticBaseService.get(new OperStatisticAdd(userId,
                OperStatisticTypeEnum.EDIT_NAME.intKey()));
        if (Util.isEmpty(operStatisticDto)) {
            hasAuth = true;
        } else {
            if (operStatisticDto.getNum() == 0) {
                hasAuth = true;
            }
        }
        return hasAuth;
    }

    /**
     * 获取用户的展示照片
     *
     * @param userId
     * @param roleId
     * @return
     */
    public List<PictureInfoDto> getPicturesByUserId(long userId, long roleId, long platformId) {
        // Only userId is checked; roleId and platformId are passed on unchanged.
        if (0 == userId) {
            throw ExceptionUtil.bEx("请传入正确的用户id");
        }
        return userPlatformService.getPicturesByUserId(userId, roleId, platformId);
    }

    /**
     * 获取用户的展示应用
     *
     * @param userId
     * @param platformId
     * @return
     */
    public PlatformInfoDto getPlatformByUserId(long userId, long platformId) {
        // Same zero-id guard as getPicturesByUserId; platformId is not checked.
        if (0 == userId) {
            throw ExceptionUtil.bEx("请传入正确的用户id");
        }
        return userPlatformService.getPlatformByUserId(userId,platformId);
    }

    /**
     * 通过前台传入的url获取应用信息
     * @param url
     * @return
     */
    public PlatformInfoDto getPlatformByUrl(String url){
        // The lookup parameter has only its address set, so the match depends on the URL alone.
        PlatformInfoParam param = new PlatformInfoParam();
        param.setAddress(url);
        return platformInfoBizService.getByParam(param);
    }

    /**
     * The role id is passed through without any check.
     */
    public List<UserDetailDto> getUserListByRoleId(long roleId) {
        return userBusinessService.listUserDetailDtoByRoleId(roleId);
    }

    public Page<UserInfoDto> listTeacherSearchKeyword(UserSeachKeywordParam userSeachKeywordParam, Page page) {
        // The page argument is replaced by the page the business service returns.
        page =userBusinessService.listTeacherSearchKeyword(userSeachKeywordParam,page);
        // A null page, or one with an empty list, is returned as it is with no conversion.
        if(!Util.isEmpty(page) && !Util.isEmpty(page.getList())){
            List<UserInfoDto> infoDtoList = BeanTransferUtil.toList(page.getList(),UserInfoDto.class);
            for(UserInfoDto userInfoDto : infoDtoList){
                // Each row makes its own school lookup, so a page of 20 teachers makes 20 calls.
                userInfoDto.setSchoolInfo(userOrganizationService.getSchoolByUserId(userInfoDto.getUserId()));
            }
            // The page's list is replaced with the converted DTOs that carry school information.
            page.setList(infoDtoList);
        }
        return page;
    }
}
