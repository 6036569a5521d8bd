// Stand-in for the platform's message data type.
package com.we.base.message.dto;

import lombok.Data;

@Data
public class WisdomMessageDto {
    private int moduleType;
    private int subModuleType;
    private long sourceId;
    private long sendId;
    private long receiveId;
    private String messageType;
    private String template;
    private String describe;
    private String endTime;
    private String senderName;
    private String extend1;
}
