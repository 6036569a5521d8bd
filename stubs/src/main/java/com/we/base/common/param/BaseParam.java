// Stand-in for the platform's base param.
package com.we.base.common.param;

import java.io.Serializable;
import lombok.Data;

@Data
public class BaseParam implements Serializable {
    private long currentUserId;
    private long currentAppId;
}
