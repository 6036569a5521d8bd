// Stand-in for the platform's application data type.
package com.we.base.application.dto;

public class ApplicationDto {
}
