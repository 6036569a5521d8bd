/*
 * Holds one user's id, six boolean marks and an OAuth token in a serializable carrier. Each field
 * is public and also has a hand-written getter and setter, so Lombok's @Data only adds equals,
 * hashCode and toString.
 */
package com.weltato.biz.wisdom.dto;

import com.we.base.oauth2.dto.OauthTokenDto;
import lombok.Data;

import java.io.Serializable;

@Data
public class UserCompletionInfoDto implements Serializable{

    /**
     * A primitive long, so an id that was never set reads as 0, not null.
     */
    public long userId;

    /**
     * Every mark is a primitive boolean that defaults to false, so a mark never set reads the same
     * as one set to false.
     */
    public boolean roleMark;

    public boolean schoolMark;

    public boolean classMark;

    public boolean mobilePhoneMark;

    public boolean termMark;

    public boolean subjectMark;

    /**
     * Stays null until setToken is called, since nothing in this class fills it.
     */
    public OauthTokenDto token;

    public long getUserId() {
        return userId;
    }

    public boolean isRoleMark() {
        return roleMark;
    }

    public boolean isSchoolMark() {
        return schoolMark;
    }

    public boolean isClassMark() {
        return classMark;
    }

    public boolean isMobilePhoneMark() {
        return mobilePhoneMark;
    }

    public boolean isTermMark() {
        return termMark;
    }

    public boolean isSubjectMark() {
        return subjectMark;
    }

    public OauthTokenDto getToken() {
        return token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoleMark(boolean roleMark) {
        this.roleMark = roleMark;
    }

    public void setSchoolMark(boolean schoolMark) {
        this.schoolMark = schoolMark;
    }

    public void setClassMark(boolean classMark) {
        this.classMark = classMark;
    }

    public void setMobilePhoneMark(boolean mobilePhoneMark) {
        this.mobilePhoneMark = mobilePhoneMark;
    }

    public void setTermMark(boolean termMark) {
        this.termMark = termMark;
    }

    public void setSubjectMark(boolean subjectMark) {
        this.subjectMark = subjectMark;
    }

    public void setToken(OauthTokenDto token) {
        this.token = token;
    }
}
