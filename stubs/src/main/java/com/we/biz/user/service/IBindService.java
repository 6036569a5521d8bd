// Stand-in for the platform's bind service.
package com.we.biz.user.service;

import com.we.biz.user.dto.BindDto;
import com.we.biz.user.param.BindAddParam;
import java.util.List;

public interface IBindService {
    BindDto getByContent(String content);
    BindDto getByContentAndType(String content, int type);
    List<BindDto> getByUserId(long userId);
    List<BindDto> getByUserId(long userId, int type);
    int addOne(BindAddParam param);
    int deleteOne(long id);
}
