// Stand-in for the platform's message sending service.
package com.we.biz.message.service;

import com.we.base.message.dto.WisdomMessageDto;
import java.util.List;

public interface IMessageSendService {
    int batchSendMessage(List<WisdomMessageDto> messages);
}
