/*
 * Keeps QR-code login records in Redis as JSON, each under the key "qrcodelogin=" plus its id,
 * expiring TIME_OUT after its last write. add makes a random id, fetches a QR code for it from the
 * base QR service and stores a fresh record, retrying if that key already exists. get and update
 * lowercase the id before lookup. update rejects a missing record, one in state 2 or 3, or a
 * different user while the record is in state 1; otherwise it overwrites the record and keeps the
 * cached image. Every write goes through setQrCodeLoginCache, so each one restarts the expiry.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.biz.wisdom.user.dto.QrCodeLoginDto;
import com.we.base.qrcode.params.QrCodeRuleParam;
import com.we.base.qrcode.service.IQrCodeBaseService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;

import com.we.core.common.util.Util;
import com.we.core.redis.RedisDao;
import com.we.core.redis.util.RedisUniUtil;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QrCodeLoginBizService implements IQrCodeLoginBizService {

    private static final String COPY_RIGHT = "zhl";
    private static final String PRODUCT_MARK = "login";
    private static final int TYPE = 11;

     public static final String CACHE_TYPE  = "QrCodeLoginBizService";
     public static final String CACHE_KEY  = "qrcodelogin";
     /**
      * 5*60 = 300 is given to setWithExpire on every write, so an update restarts the record's
      * lifetime rather than keeping the one set by add.
      */
     private static final int TIME_OUT = 5*60;



    /**
     * update refuses to overwrite a cached record already in state 2 or 3, so those two states are
     * final; states 0 and 1 can still change.
     */
    private static final int INITIAL_STATE = 0;//初始状态
    private static final int  SCAN_STATE = 1;//扫描登录状态
    private static final int  AUTH_SUCCESS_STATE = 2;//授权登录成功
    private static final int AUTH_CANCEL_STATE = 3;//已经取消授权的二维码 ;直接返回前端

    @Autowired
    private IQrCodeBaseService qrCodeBaseService;

    @Autowired
    private RedisDao redisDao;


    @Override
    public QrCodeLoginDto add() {
       boolean  stored = false;
       QrCodeLoginDto qrCodeLoginDto = null;
       // Loops until it finds an id whose key is not yet in Redis; the existence check and the
       // write are two separate calls.
       while(!stored){
           //随机字符串
           String qrCodeId = UUID.randomUUID().toString().replace("-", "");

           //获取二维码
           String qrCode = getQrCode(qrCodeId);
           // A new record starts with user id 0, an empty user name and the initial state.
           qrCodeLoginDto = new QrCodeLoginDto(qrCodeId, 0l, "", INITIAL_STATE, qrCode);
           //判断缓存是否存在
           if(!checkQrCodeLoginCacheExist(qrCodeLoginDto)){
               setQrCodeLoginCache(qrCodeLoginDto);
               stored = true;
           }
       }
        return qrCodeLoginDto;
    }

    private String getQrCode(String qrCodeId) {
        QrCodeRuleParam qrCodeRuleParam = new QrCodeRuleParam();
        qrCodeRuleParam.setCopyright(COPY_RIGHT);
        qrCodeRuleParam.setProductMark(PRODUCT_MARK);
        qrCodeRuleParam.setObjectType(TYPE);
        qrCodeRuleParam.setObjectId(qrCodeId);
        return qrCodeBaseService.findQrCode(qrCodeRuleParam);
    }


    @Override
    public QrCodeLoginDto get(String qrCodeId) {
        ExceptionUtil.checkEmpty(qrCodeId, "qeCodeId不能为空！");
        // Lowercasing lets an id sent in upper case reach the key that add wrote.
        return getQrCodeLoginCache(qrCodeId.toLowerCase());
    }



    @Override
    public void update(QrCodeLoginDto qrCodeLoginDto) {
       //检查参数
        ExceptionUtil.checkEmpty(qrCodeLoginDto.getQrCodeId(), "qeCodeId不能为空！");
        qrCodeLoginDto.setQrCodeId(qrCodeLoginDto.getQrCodeId().toLowerCase());
        ExceptionUtil.checkId(qrCodeLoginDto.getUserId(), "userId不能为空！");
        ExceptionUtil.checkEmpty(qrCodeLoginDto.getUserName(), "userName不能为空！");
        ExceptionUtil.checkId(qrCodeLoginDto.getState(), "state不能为空！");


        QrCodeLoginDto qrCodeLoginCache = getQrCodeLoginCache(qrCodeLoginDto.getQrCodeId());
        //进行二维码缓存信息校验
        checkQrCodeCacheInfo(qrCodeLoginCache);

        //不是同一个人在授权中二维码
        if(qrCodeLoginCache.getState() == SCAN_STATE && qrCodeLoginDto.getUserId() != qrCodeLoginCache.getUserId() ){
          // In the scanning state, while one user is authorising, a different user id is
          // rejected. The same user may go on to set another state.
          throw   ExceptionUtil.pEx("二维码被别人绑定授权中,您不能再次绑定！");
        }


        //从缓存中查查出二维码图片
        qrCodeLoginDto.setQrCodeImage(qrCodeLoginCache.getQrCodeImage());
        setQrCodeLoginCache(qrCodeLoginDto);

    }

    /***
     * 进行二维码缓存信息校验
     * @param qrCodeLoginCache
     */
    private void checkQrCodeCacheInfo(QrCodeLoginDto qrCodeLoginCache) {
        //二维码不存在
        if(Util.isEmpty(qrCodeLoginCache)){
            throw ExceptionUtil.pEx("二维码信息不存在，或超时！");
        }

        // Only states 2 and 3 are refused here; for state 1, update compares the user ids itself.
        int state = qrCodeLoginCache.getState();

        //已经取消授权
        if(state == AUTH_CANCEL_STATE){
            throw ExceptionUtil.pEx("已经取消授权的二维码不能重新授权，请重新获取二维码!");
        }

        //已经激活
        if(state == AUTH_SUCCESS_STATE){
            throw ExceptionUtil.pEx("该二维码已经激活过，不能重新激活!");
        }

    }


    /***
     * 检查redis中是否存在该二维码缓存,存在返回true,不存在返回false
     * @param qrCodeLoginDto
     */
    @Override
    public boolean checkQrCodeLoginCacheExist(QrCodeLoginDto qrCodeLoginDto) {
        String key = getCacheKey(qrCodeLoginDto.getQrCodeId());
        return 	RedisUniUtil.exists(redisDao, CACHE_TYPE, key);
    }
    /***
     * 在redis中添加一条记录 图形二维码缓存
     * @param qrCodeLoginDto
     */
    @Override
    public void setQrCodeLoginCache(QrCodeLoginDto qrCodeLoginDto) {
        String key = getCacheKey(qrCodeLoginDto.getQrCodeId());
        RedisUniUtil.setWithExpire(redisDao, CACHE_TYPE, key, JsonUtil.toJson(qrCodeLoginDto), TIME_OUT);
    }



    //在redis中获取二维码缓存对象
    @Override
    public QrCodeLoginDto getQrCodeLoginCache(String qrCodeId) {
        String key = getCacheKey(qrCodeId);
        return JsonUtil.fromJson(RedisUniUtil.get(redisDao, CACHE_TYPE, key), QrCodeLoginDto.class);
    }

    public String getCacheKey(String qrCodeId) {
        // Example: the id "ab12" gives the key "qrcodelogin=ab12", stored under the cache type
        // "QrCodeLoginBizService".
        return CACHE_KEY + "=" + qrCodeId;
    }


}
