/*
 * Sends, stores and checks six-digit SMS verification codes and logs a user in by phone code.
 * Codes are kept in Redis under the CACHE_TYPE namespace, keyed by phone number with a
 * CODE_TIMEOUT expiry, so the one cached code per number both blocks resending and is what
 * codeCheck compares against. sendMsg validates the number and a request signature before sending.
 * codeCheck never deletes the code, so login here and callers such as registration and phone
 * verification call codeRemove after their own step succeeds.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.user.param.PhoneCheckForm;
import com.weltato.biz.wisdom.user.param.PhoneLoginParam;
import com.weltato.fileserver.service.SmsSendService;
import com.we.base.oauth2.param.Oauth2LoginForm;
import com.we.base.oauth2.service.IOauthTokenDubboService;
import com.we.base.utils.bean.BeanTransferUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Md5Util;
import com.we.core.common.util.Util;
import com.we.core.common.util.VerifyUtil;
import com.we.core.redis.RedisDao;
import com.we.core.redis.util.RedisUniUtil;

import java.security.SecureRandom;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PhoneSMSService {
    final private static Logger logger = LoggerFactory.getLogger(PhoneSMSService.class);

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
	private RedisDao redisDao;
	
	@Autowired
	private SmsSendService smsSendService;

	@Autowired
	private IOauthTokenDubboService oauthTokenDubboService;
	
	public static final String CACHE_TYPE ="PhoneSMSService";
	/**
	 * Expiry passed with each stored code; the resend error message calls this window two minutes.
	 */
	public static final int CODE_TIMEOUT = 120;

	public Object sendMsg(PhoneCheckForm phoneCheckForm) {
		securityCheck(phoneCheckForm);
		return sendMessage(phoneCheckForm.getTelNum());
	}
	
	private String sendMessage(String telNum) {
		// 六位验证码 100000..999999
		String code =  String.valueOf(100000 + SECURE_RANDOM.nextInt(900000));
		// The code is cached before the SMS call so it can be checked as soon as the message
		// arrives; an empty reply or one containing "error" deletes it so the number is not
		// blocked from a resend.
		RedisUniUtil.setWithExpire(redisDao,CACHE_TYPE,telNum,code,CODE_TIMEOUT);
		String reply = smsSendService.SendAccountVerifyCode(telNum,code);
		logger.info(telNum +" smsSendService:"+reply);
		if(Util.isEmpty(reply) || reply.contains("error")){
			RedisUniUtil.del(redisDao,CACHE_TYPE,telNum);
			throw ExceptionUtil.bEx("请求短信服务失败");
		}
		return reply;
	}

	private void securityCheck(PhoneCheckForm phoneCheckForm) {
		if(!VerifyUtil.phone(phoneCheckForm.getTelNum())) {
			throw ExceptionUtil.bEx("请输入正确的手机号");
		}
		// 签名为 md5(手机号 + 手机号第8位之后的部分)
		String md5 = Md5Util.md5(phoneCheckForm.getTelNum() + phoneCheckForm.getTelNum().substring(7));
		if(!md5.equals(phoneCheckForm.getSecretSign())){
			throw ExceptionUtil.bEx("您的请求不合法");
		}
		// The resend limit is checked last, after the format and signature checks.
		sendCheck(phoneCheckForm.getTelNum());
	}
	
	public void sendCheck(String telNum ) {
		if(!VerifyUtil.phone(telNum)) {
			throw ExceptionUtil.bEx("请输入正确的手机号");
		}
		// A code still in the cache means one was sent within the expiry window.
		String code =getPhoneCodeFromCache(telNum);
		if(!Util.isEmpty(code)) {
			throw ExceptionUtil.bEx("两分钟内不能重复发送");
		}
	}
	
	public void codeCheck(String telNum ,String code) {
		if(!VerifyUtil.phone(telNum)) {
			throw ExceptionUtil.bEx("请输入正确的手机号");
		}
		String cacheCode = getPhoneCodeFromCache(telNum);
		// A missing code means it expired or was removed; a present code must match the entered
		// one exactly.
		ExceptionUtil.checkEmpty(cacheCode,"验证码已失效，请重新发送验证码");
		if(!cacheCode.equals(code)) {
			throw ExceptionUtil.bEx("请输入正确的验证码");
		}
	}
	
	public void codeRemove(String telNum) {
		RedisUniUtil.del(redisDao, CACHE_TYPE, telNum);
	}


	public String getPhoneCodeFromCache(String telNum) {
		return RedisUniUtil.get(redisDao,CACHE_TYPE,telNum);
	}

	public void removeBlacklist(String telNum) {
		smsSendService.RemoveBlacklist(telNum);
	}

	public Object login(PhoneLoginParam phoneLoginParam) {
		codeCheck(phoneLoginParam.getTelNum(),phoneLoginParam.getCode());
		// Fields are copied into the OAuth form, then the name is set to the phone number and the
		// password to a fixed value for the passwordless login; the code is removed only after
		// loginNoPass returns.
		Oauth2LoginForm loginForm = BeanTransferUtil.toObject(phoneLoginParam, Oauth2LoginForm.class);
		loginForm.setName(phoneLoginParam.getTelNum());
		loginForm.setPassword("000000");
		Map<String, Object> map = oauthTokenDubboService.loginNoPass(loginForm);
		codeRemove(phoneLoginParam.getTelNum());
		return map;
	}
}
