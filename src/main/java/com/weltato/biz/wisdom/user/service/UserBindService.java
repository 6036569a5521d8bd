/*
 * Manages the contact items bound to a user, chiefly mobile numbers, through the bind service.
 * Binding or changing a number checks an SMS code and then calls checkPhone. checkPhone counts a
 * number as taken if any bind record holds it, or if another account uses it as its login name.
 * The acting user comes from SessionLocal. Unbinding a number also blanks the phone on the user's
 * detail record before deleting the bind record. Lookup methods return all bindings of whoever
 * owns a given item or number.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.user.dto.UserBindInfoDto;
import com.weltato.biz.wisdom.user.param.UserBindPhoneAddParam;
import com.weltato.biz.wisdom.user.param.UserBindPhoneUpdateParam;
import com.we.base.common.enums.BindTypeEnum;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.user.param.UserDetailParam;
import com.we.base.user.param.UserDetailUserIdParam;
import com.we.base.user.param.UserGetByNameParam;
import com.we.base.user.service.IUserBaseService;
import com.we.base.user.service.IUserDetailBaseService;
import com.we.biz.user.dto.BindDto;
import com.we.biz.user.param.BindAddParam;
import com.we.biz.user.service.IBindService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.common.util.VerifyUtil;
import com.we.core.db.util.BeanTransferUtil;
import com.we.sso.client.util.SessionLocal;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户绑定service
 * 
 */
@Service
public class UserBindService {
	@Autowired
	private IBindService bindService;

	@Autowired
	private PhoneSMSService phoneSMSService;
	@Autowired
	private IUserDetailBaseService userDetailBaseService;
	@Autowired
	private IUserBaseService userBaseService;
	/**
	 * 绑定手机号
	 * 
	 * @param param
	 * @return
	 */
	public int bindPhone(UserBindPhoneAddParam param) {
		// 校验验证码
		phoneSMSService.codeCheck(param.getTelNum(), param.getCode());
		// 检测手机号是否绑定过
		long userId = SessionLocal.getUser().getId();
		// checkPhone throws on a malformed number itself and returns false only when the number is
		// taken.
		if (!checkPhone(param.getTelNum(), userId)) {
			throw ExceptionUtil.bEx("手机号已注册");
		}
		return bind(new BindAddParam(userId, BindTypeEnum.MOBILE_PHONE.intKey(), param.getTelNum(), 1));
	}

	/**
	 * 绑定信息
	 * 
	 * @param param
	 * @return
	 */
	public int bind(BindAddParam param) {
		// 每个信息 只能绑定一个用户
		BindDto bindDto = bindService.getByContentAndType(param.getContent(), param.getType());
		// Content is unique per type: an existing record with this content and type is refused
		// whoever owns it.
		if (!Util.isEmpty(bindDto)) {
			throw ExceptionUtil.bEx("您已经绑定过" + param.getContent());
		}
		return bindService.addOne(param);
	}

	/**
	 * 更改绑定手机号
	 * 
	 * @param param
	 * @return int
	 * 
	 */
	public int updatePhone(UserBindPhoneUpdateParam param) {
		// 验证旧手机号
		long userId = SessionLocal.getUser().getId();
		BindDto byContent = bindService.getByContent(param.getOldTelNum());
		// The old number must be bound and owned by the session user; otherwise the final
		// exception is thrown without checking any code.
		if (!Util.isEmpty(byContent) && userId == byContent.getUserId()) {
			// 校验验证码
			phoneSMSService.codeCheck(param.getNewTelNum(), param.getCode());
			if (!checkPhone(param.getNewTelNum(), userId)) {
				throw ExceptionUtil.bEx("您输入的新手机号已经被注册");
			}
			// The old binding is removed first. The new one is added directly with addOne, not
			// through bind, after checkPhone has refused any number with a bind record.
			unbindPhone(byContent, userId);
			return bindService.addOne(new BindAddParam(userId, BindTypeEnum.MOBILE_PHONE.intKey(), param.getNewTelNum(), 1));
		}
		throw ExceptionUtil.bEx("请输入正确的旧手机号");
	}

	/**
	 * 解绑信息
	 * 
	 * @param userId
	 * @param type
	 * @return void
	 * 
	 */
	public void unbind(long userId, int type) {
		List<BindDto> bindDtos = bindService.getByUserId(userId, type);
		// Only the first record of the type is removed. A phone record goes through the private
		// unbindPhone, so the detail phone is cleared too.
		if (Util.isEmpty(bindDtos) || bindDtos.size() <= 0) {
			// 说明没有该绑定信息 无需解绑
			return;
		}
		if (type == BindTypeEnum.MOBILE_PHONE.intKey()) {
			unbindPhone(bindDtos.get(0), userId);
		} else {
			bindService.deleteOne(bindDtos.get(0).getId());
		}
	}

	/**
	 * 删除绑定手机号
	 * 
	 * @param telNum
	 */
	public int unbindPhone(String telNum) {
		if (!VerifyUtil.phone(telNum)) {
			throw ExceptionUtil.bEx("请输入正确的手机号");
		}
		BindDto byContent = bindService.getByContent(telNum);
		if (Util.isEmpty(byContent)) {
			throw ExceptionUtil.bEx("您还没有绑定此手机号");
		}
		// The detail record cleared is that of the owner stored in the bind record.
		return unbindPhone(byContent, byContent.getUserId());
	}

	/**
	 * 解绑手机号并清空用户详情中的手机号
	 * 
	 * @param byContent
	 * @param userId
	 */
	private int unbindPhone(BindDto byContent, long userId) {
		// 清空UserDetail的电话
		UserDetailDto byUserId = userDetailBaseService.findByUserId(new UserDetailUserIdParam(userId));
		if (!Util.isEmpty(byUserId)) {
			UserDetailParam userDetailParam = BeanTransferUtil.toObject(byUserId,UserDetailParam.class); 
			// The phone is set to a single space and the whole copied detail is saved. Without a
			// detail record, only the bind record is deleted. The deleteOne result is returned.
			userDetailParam.setMobilePhone(" ");
			userDetailBaseService.save(userDetailParam);
		}
		return bindService.deleteOne(byContent.getId());
	}

	/**
	 * 验证手机号是否未被绑定
	 * 
	 * @param telNum
	 * @return boolean
	 * 
	 */
	public boolean checkPhone(String telNum) {
		// Passing 0 exempts no account from the login-name check, unless an account has id 0.
		return checkPhone(telNum, 0);
	}

	public boolean checkPhone(String telNum, long userId) {
		// A malformed number throws. A bind record holding the number, of any type and any owner
		// including userId, makes it unavailable. So does an account whose login name equals the
		// number, unless that account is userId; e.g. user 7 logging in with the number and having
		// no bind record gets true.
		boolean available = VerifyUtil.phone(telNum);
		if (!available) {
			throw ExceptionUtil.bEx("请输入正确的手机号");
		}
		BindDto byContent = bindService.getByContent(telNum);
		if (!Util.isEmpty(byContent)) {
			available = false;
		}
		UserDto userDto = userBaseService.get(new UserGetByNameParam(telNum));
		if (!Util.isEmpty(userDto) && userId != userDto.getId()) {
			available = false;
		}
		return available;
	}

	public boolean checkPhoneCode(String telNum, String code) {
		ExceptionUtil.checkEmpty(telNum, "手机号码不能为空");
		ExceptionUtil.checkEmpty(code, "code输入不能为空");
		boolean matches = false;
		String cacheCode = phoneSMSService.getPhoneCodeFromCache(telNum);
		// A missing cached code compares as not equal, so the result is false.
		if (code.equals(cacheCode)) {
			matches = true;
		}
		return matches;
	}

	/**
	 * 
	 * 根据绑定信息获取该用户所有绑定信息
	 * 
	 * @param content
	 * @param bindType
	 * @return List<BindDto>
	 * 
	 */
	public List<BindDto> getBindInfoByContent(String content, int bindType) {
		// Returns null when the content is unbound; otherwise every binding of the owner, of all
		// types.
		BindDto byContentAndType = bindService.getByContentAndType(content, bindType);
		if (!Util.isEmpty(byContentAndType)) {
			long userId = byContentAndType.getUserId();
			return getUserBindInfo(userId);
		}
		return null;
	}

	/**
	 * 根据用户获取该用户绑定信息列表
	 * 
	 * @param userId
	 * @return List<BindDto>
	 * 
	 */
	public List<BindDto> getUserBindInfo(long userId) {
		return bindService.getByUserId(userId);
	}

	/**
	 * 获取绑定信息DTO
	 * 
	 * @param phoneNum
	 * @return UserBindInfoDto
	 * 
	 */
	public UserBindInfoDto getBindInfoByPhone(String phoneNum) {
		UserBindInfoDto userBindInfoDto = new UserBindInfoDto();
		List<BindDto> bindDtos = getBindInfoByContent(phoneNum, BindTypeEnum.MOBILE_PHONE.intKey());
		if (!Util.isEmpty(bindDtos)) {
			userBindInfoDto.setPhoneUseStatus(true);
			userBindInfoDto.setBindDtos(bindDtos);
			return userBindInfoDto;
		}
		// Without a phone binding, an account whose login name is the number still marks the
		// number as in use and supplies that account's bindings. Otherwise the dto keeps its
		// defaults.
		UserDto userDto = userBaseService.get(new UserGetByNameParam(phoneNum));
		if (!Util.isEmpty(userDto)) {
			userBindInfoDto.setPhoneUseStatus(true);
			userBindInfoDto.setBindDtos(getUserBindInfo(userDto.getId()));
			return userBindInfoDto;
		}
		return userBindInfoDto;
	}

}
