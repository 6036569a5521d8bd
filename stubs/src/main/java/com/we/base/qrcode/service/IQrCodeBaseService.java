// Stand-in for the platform's QR code base service.
package com.we.base.qrcode.service;

import com.we.base.qrcode.params.QrCodeRuleParam;

public interface IQrCodeBaseService {
    String findQrCode(QrCodeRuleParam param);
}
