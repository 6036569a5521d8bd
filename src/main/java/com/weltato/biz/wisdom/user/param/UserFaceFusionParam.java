/*
 * Serializable input for the face fusion call; UserImageUtil copies the four fields into a JSON
 * request under these same capitalized names, and blank values fail validation.
 */
package com.weltato.biz.wisdom.user.param;

import java.io.Serializable;

import org.hibernate.validator.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 图片融合入参
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserFaceFusionParam implements Serializable {
    @NotBlank(message = "活动id不能为空")
    private String ProjectId;
    @NotBlank(message = "素材id不能为空")
    private String ModelId;
    @NotBlank(message = "图片不可为空")
    private String Image;
    @NotBlank(message = "返回图像方式不可为空")
    private String RspImgType; }
