// Stand-in for the platform's application query param.
package com.we.base.application.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApplicationParam {
    private int applicantType;
    private int targetType;
    private long applicantId;
    private long targetId;
    private int status;
}
