// Stand-in for the platform's oauth token data type.
package com.we.base.oauth2.dto;

import java.io.Serializable;
import lombok.Data;

@Data
public class OauthTokenDto implements Serializable {
    private long userId;
    private String accessToken;
}
