// Stand-in for the platform's QR code rule param.
package com.we.base.qrcode.params;

import lombok.Data;

@Data
public class QrCodeRuleParam {
    private String copyright;
    private String productMark;
    private int objectType;
    private String objectId;
}
