// Stand-in for the platform's cloud abutment config bean.
package com.we.base.abutment.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public class CloudAbutmentConfig {
    @Value("${cloud.abutment.url:}")
    private String url;
    @Value("${cloud.abutment.appKey:}")
    private String appKey;
}
