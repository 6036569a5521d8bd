/*
 * Serializable navigation state: a type, term, subject and edition ids, and navigation and chapter
 * codes, with Lombok-generated accessors.
 */
package com.weltato.biz.wisdom.user.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class NavigationCacheDto implements Serializable {

    private int type;

    private long termId;

    private long subjectId;

    private long editionId;

    private String navigationCode;

    private String chapterCode;
}
