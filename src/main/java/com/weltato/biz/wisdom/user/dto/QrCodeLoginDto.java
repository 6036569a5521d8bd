/*
 * Serializable QR code login record holding the code id, user, an int state and an image, with
 * Lombok accessors and constructors.
 */
package com.weltato.biz.wisdom.user.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class QrCodeLoginDto implements Serializable {

    /**
     * Sets only the id; numeric fields stay zero and strings null.
     */
    public QrCodeLoginDto(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    private String qrCodeId;

    private long userId;

    private String userName;

    private int state;

    private String qrCodeImage;


}
