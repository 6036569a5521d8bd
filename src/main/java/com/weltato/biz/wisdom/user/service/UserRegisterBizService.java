/*
 * Registers or logs in a user through a bind record, then reports which profile parts the user has
 * filled in and issues an OAuth login token. Both public entry points funnel into
 * commontRegisterAndBind. The phone path first checks bind type, number format and SMS code, and
 * removes the code after success. The general path may afterward bind a phone number. bindRegister
 * reuses the user of an existing bind with the same content and type, so repeating a registration
 * logs into the same account.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.dto.UserCompletionInfoDto;
import com.weltato.biz.wisdom.param.RegisterParam;
import com.weltato.biz.wisdom.param.UserIdParam;
import com.weltato.biz.wisdom.param.UserRegisterByPhoneParam;
import com.we.base.common.enums.BindTypeEnum;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.oauth2.service.IOauthTokenDubboService;
import com.we.base.user.dto.UserDto;
import com.we.biz.user.dto.BindDto;
import com.we.biz.user.param.BindAddParam;
import com.we.biz.user.param.UserBindRegisterParam;
import com.we.biz.user.service.IBindService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.biz.user.service.IUserRoleService;
import com.we.biz.user.service.IUserSubjectService;
import com.we.biz.user.service.IUserTermService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.common.util.VerifyUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户注册相关的业务处理service
 */
@Service
public class UserRegisterBizService {

    @Autowired
    private IBindService bindService;
    @Autowired
    private IUserRoleService userRoleService;
    @Autowired
    private IUserTermService userTermService;
    @Autowired
    private IUserSubjectService userSubjectService;
    @Autowired
    private IUserDetailService userDetailService;
    @Autowired
    private IUserOrganizationService userOrganizationService;
    @Autowired
    private IUserClassService userClassService;
    @Autowired
    private IOauthTokenDubboService oauthTokenDubboService;
    @Autowired
    private PhoneSMSService phoneSMSService;
    @Autowired
    private UserBindService userBindService;
    
    /**
     * 手机号注册并绑定
     * @param param
     * @return
     */
    public UserCompletionInfoDto phoneRegisterAndBind(UserRegisterByPhoneParam param) {
        /*
         * 1.检查所有参数是否合法
         */
        if (param.getBindType() != BindTypeEnum.MOBILE_PHONE.intKey()) {
            // Only the MOBILE_PHONE bind type is accepted, because bindUuid is then validated as a
            // phone number.
            throw ExceptionUtil.pEx("bindType 应传入手机");
        }
        if (!VerifyUtil.phone(param.getBindUuid())) {
            throw ExceptionUtil.bEx("请输入正确的手机号");
        }
        //check验证码是否一致
        phoneSMSService.codeCheck(param.getBindUuid(), param.getCode());
        /*
         *2.执行注册及绑定动作
         */
        UserCompletionInfoDto dto = commontRegisterAndBind(param);
        /*
         * 3.注册成功之后删除验证码的值
         */
        phoneSMSService.codeRemove(param.getBindUuid());
        // The code was removed only after registration and token creation returned. If either
        // throws, the removal is skipped and the code is left in place.
        return dto;
    }
    
    /**
     * 注册并绑定
     * @param param
     * @return
     */
    public UserCompletionInfoDto registerAndBind(RegisterParam param) {
        
        /*
         * 1.校验和base中的注册动作
         */
        UserCompletionInfoDto dto = commontRegisterAndBind(param);
        
        /*
         * 2.如果手机号不为空，需要绑定手机号
         */
        if (!Util.isEmpty(param.getPhoneNum()) && !dto.isMobilePhoneMark()) {
            // Binds the phone only when one was supplied and the user has no phone bind yet, then
            // sets the mark so the returned flags match without another query.
            userBindService.bind(new BindAddParam(dto.getUserId(), BindTypeEnum.MOBILE_PHONE.intKey(), param.getPhoneNum(), param.getAppId()));
            dto.setMobilePhoneMark(true);
        }
        return dto;
    }
    
    /**
     * 注册并绑定 
     * @param param
     * @return
     */
    public UserCompletionInfoDto commontRegisterAndBind(UserBindRegisterParam param) {
        /*
         * 1.注册，bind如果存在，以bind中的数据进行登录，userId是bind下的userId
         */
        Long registerId = bindRegister(param);
        /*
         * 2.查询其他需要返回的信息
         */
        UserCompletionInfoDto dto = queryCompletionInfo(new UserIdParam(registerId));
        /*
         * 3.token获取
         */
        dto.setToken(oauthTokenDubboService.createOauthToken4Login(registerId, param.getAppId(), param.getTerminalType()));
        // The token is created for the resolved id, whether it belongs to a new or an existing
        // user.
        return dto;
    }
    
    /**
     * 绑定注册
     * @param param
     * @return
     */
    public Long bindRegister(UserBindRegisterParam param) {
        //1.根据绑定标识和绑定类型查询绑定信息
        BindDto bindDto = bindService.getByContentAndType(param.getBindUuid(), param.getBindType());
        //2.如果存在直接返回登陆
        if (!Util.isEmpty(bindDto)) {
            // An existing bind wins: its userId is returned and no user is created, so the
            // remaining registration fields in param are not used here.
            return bindDto.getUserId();
        }
        //3.如果用户不存在，用户注册
        UserDto userDto = userDetailService.bindRegister(param);
        // Otherwise the detail service creates the user from the same param, and its new id is
        // returned.
        return userDto.getId();
    }
    
    /**
     * 注册完成之后的个人信息统计
     * @param param
     * @return
     */
    public UserCompletionInfoDto queryCompletionInfo(UserIdParam param) {
        /*
         * 1.参数解析
         */
        long userId = param.getUserId();
        /*
         * 2.判断各个维度
         */
        //创建信息的dto
        UserCompletionInfoDto dto = new UserCompletionInfoDto();
        dto.setUserId(userId);
        // Each mark is true when its lookup returns something non-empty. The term mark instead
        // requires a positive term id, so 0 counts as unset.
        dto.setRoleMark(!Util.isEmpty(userRoleService.list4RoleByUserId(userId)));
        dto.setSchoolMark(!Util.isEmpty(userOrganizationService.getSchoolByUserId(userId)));
        dto.setClassMark(!Util.isEmpty(userClassService.getClassId(userId)));
        List<BindDto> bindDtos = bindService.getByUserId(userId);
        if (!Util.isEmpty(bindDtos)) {
            for (BindDto bind : bindDtos) {
                // Any bind of type MOBILE_PHONE sets the phone mark; other bind types leave it
                // false.
                if (bind.getType() == BindTypeEnum.MOBILE_PHONE.intKey()) {
                    dto.setMobilePhoneMark(true);
                }
            }
        }
        dto.setTermMark(userTermService.getTermByUserId(userId) > 0);
        dto.setSubjectMark(!Util.isEmpty(userSubjectService.list4subject(new ObjectIdParam(userId, RelationTypeEnum.USER
            .intKey(), RelationModeEnum.POSITIVE.intKey(), ProductTypeEnum.USER_SUBJECT.intKey()))));
        return dto;
    }
}
