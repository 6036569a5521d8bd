// Stand-in for the platform's platform info query param.
package com.we.base.platform.param;

import lombok.Data;

@Data
public class PlatformInfoParam {
    private String address;
}
