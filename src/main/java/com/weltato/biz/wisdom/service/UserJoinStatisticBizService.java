/*
 * Keeps one statistic record per type. update creates it with num 1 and returns 1 when none
 * exists; otherwise it hands the param to the base service's update and returns that result. get
 * passes a search straight to the base service.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.wisdom.dto.UserJoinStatisticDto;
import com.weltato.wisdom.param.UserJoinStatisticAddParam;
import com.weltato.wisdom.param.UserJoinStatisticSearchParam;
import com.weltato.wisdom.param.UserJoinStatisticUpdateParam;
import com.weltato.wisdom.service.IUserJoinStatisticBaseService;
import com.we.core.common.util.Util;
import com.we.core.db.util.BeanTransferUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserJoinStatisticBizService implements IUserJoinStatisticBizService{

    @Autowired
    private IUserJoinStatisticBaseService userJoinStatisticBaseService;
    @Override
    public int update(UserJoinStatisticUpdateParam updateParam) {

        int result = 0;
        UserJoinStatisticDto userJoinStatisticDto = userJoinStatisticBaseService.get(new UserJoinStatisticSearchParam(updateParam.getType()));

        if(Util.isEmpty(userJoinStatisticDto)){
            //转换
            UserJoinStatisticAddParam userJoinStatisticAddParam = BeanTransferUtil.toObject(updateParam,UserJoinStatisticAddParam.class);
            userJoinStatisticAddParam.setNum(1);
            userJoinStatisticBaseService.addOne(userJoinStatisticAddParam);
            result = 1;
        }else{
            // The base update decides how num changes for an existing record, and its return value
            // is passed back unchanged.
            result = userJoinStatisticBaseService.update(updateParam);
        }
        return result;
    }

    @Override
    public UserJoinStatisticDto get(UserJoinStatisticSearchParam searchParam) {
        return  userJoinStatisticBaseService.get(searchParam);
    }
}
