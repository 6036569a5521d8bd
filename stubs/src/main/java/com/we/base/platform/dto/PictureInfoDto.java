// Stand-in for the platform's picture info data type.
package com.we.base.platform.dto;

public class PictureInfoDto {
}
