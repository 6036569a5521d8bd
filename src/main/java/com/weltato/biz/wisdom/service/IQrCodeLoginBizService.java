/*
 * Declares QR code login operations: create a record, fetch or update it by id, and check, store
 * or read its cached copy.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.biz.wisdom.user.dto.QrCodeLoginDto;

public interface IQrCodeLoginBizService {
  QrCodeLoginDto add();

  QrCodeLoginDto get(String qrCodeId);

  void update(QrCodeLoginDto qrCodeLoginDto);

  boolean checkQrCodeLoginCacheExist(QrCodeLoginDto qrCodeLoginDto);

  void setQrCodeLoginCache(QrCodeLoginDto qrCodeLoginDto);

  QrCodeLoginDto getQrCodeLoginCache(String qrCodeId);
}
