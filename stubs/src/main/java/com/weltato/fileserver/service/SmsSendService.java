// Stand-in for the SMS gateway: logs the text it would send and answers success.
package com.weltato.fileserver.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SmsSendService {
    private static final Logger logger = LoggerFactory.getLogger(SmsSendService.class);

    public String SendAccountVerifyCode(String telNum, String code) {
        logger.info("SMS to {}: verification code {}", telNum, code);
        return "success";
    }

    public void RemoveBlacklist(String telNum) {
        logger.info("SMS blacklist: removed {}", telNum);
    }
}
