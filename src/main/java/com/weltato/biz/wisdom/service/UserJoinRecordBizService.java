/*
 * Counts how often a user joined something of a given type, keeping one record per user and type
 * whose num starts at 1 and rises by one on each add. In both branches, each add then passes the
 * type on to UserJoinStatisticBizService.update.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.wisdom.dto.UserJoinRecordDto;
import com.weltato.wisdom.param.UserJoinRecordAddParam;
import com.weltato.wisdom.param.UserJoinRecordSearchParam;
import com.weltato.wisdom.param.UserJoinRecordUpdateParam;
import com.weltato.wisdom.param.UserJoinStatisticUpdateParam;
import com.weltato.wisdom.service.IUserJoinRecordBaseService;
import com.we.core.common.util.Util;
import com.we.core.db.util.BeanTransferUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/***
 * 用户参加活动,记录
 */
@Service
public class UserJoinRecordBizService implements IUserJoinRecordBizService{

    @Autowired
    private IUserJoinRecordBaseService userJoinRecordBaseService;
    @Autowired
    private IUserJoinStatisticBizService userJoinStatisticBizService;

    @Override
    public void add(UserJoinRecordAddParam addParam) {

    UserJoinRecordDto userJoinRecordDto = userJoinRecordBaseService.get(new UserJoinRecordSearchParam(addParam.getUserId(),addParam.getType()));
    if(Util.isEmpty(userJoinRecordDto)){
        // A first join for this user and type starts the count at 1.
        addParam.setNum(1);
        userJoinRecordBaseService.addOne(addParam);
    }else{
        //数据库记录 转成 修改参数
        //TODO 这里耦合比较严重
        UserJoinRecordUpdateParam  userJoinRecordUpdateParam =  BeanTransferUtil.toObject(userJoinRecordDto,UserJoinRecordUpdateParam.class);
        // Read-then-write increment: a stored num of 4 is saved as 5. The other fields are copied
        // from the stored record, not from addParam.
        userJoinRecordUpdateParam.setNum(userJoinRecordDto.getNum()+1);
        userJoinRecordBaseService.updateOne(userJoinRecordUpdateParam);
    }
        userJoinStatisticBizService.update(new UserJoinStatisticUpdateParam(addParam.getType()));
    }

}
