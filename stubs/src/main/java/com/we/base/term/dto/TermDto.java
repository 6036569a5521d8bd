// Stand-in for the platform's term data type.
package com.we.base.term.dto;

import lombok.Data;

@Data
public class TermDto {
    private long id;
    private String name;
}
