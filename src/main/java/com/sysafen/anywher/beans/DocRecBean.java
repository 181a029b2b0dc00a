/*
 * Holds one received-document row whose field names stay in upper case and are matched exactly as
 * written by any binding that goes by field name. Most fields are strings, five are Object and
 * four are int. The class is Serializable, and toString is its only logic.
 */
package com.sysafen.anywher.beans;

import java.io.Serializable;

public class DocRecBean implements Serializable {
    public String SUBJECT;
    public String SIGN_ORGAN;
    public String SEND_ORGAN;
    /**
     * Object fields hold whatever type the value arrives as, so reading one needs a type check
     * before a cast.
     */
    public Object WORD_NUMBER;
    public int state;
    public String DISPATCH_TYPE;
    /**
     * ID is a String, so ids are compared with equals, not ==.
     */
    public String ID;
    /**
     * int fields read as 0 when never set, so a 0 can mean either an absent value or a real one.
     */
    public int INSTANT_LEVEL;
    public String DISPATCH_PERSON;
    public String SIGN_ORGAN_NAME;
    public String DISPATCH_PERSON_NAME;
    public String SEND_ORGAN_NAME;
    public String READ_TIME;
    public String DISPATCH_TIME;
    public Object MOBILE_LINK;
    public Object SIGN_OPINION;
    public Object SIGN_PERSON;
    public int PRINT_NUM;
    public Object DEADLINE;
    public int ROWNUM_;
    public String SIGN_STATE;
    public String javaClass;
    public String EDOC_BASE_ID;
    public String SMS_TIPS;
    public String SIGN_TIME;
    public String SIGN_PERSON_NAME;


    /**
     * Prints every field except SIGN_PERSON_NAME; READ_TIME and SIGN_TIME appear without quotes
     * even though they are strings.
     */
    @Override
    public String toString() {
        return "DocRecBean{" +
                "SUBJECT='" + SUBJECT + '\'' +
                ", SIGN_ORGAN='" + SIGN_ORGAN + '\'' +
                ", SEND_ORGAN='" + SEND_ORGAN + '\'' +
                ", WORD_NUMBER=" + WORD_NUMBER +
                ", state=" + state +
                ", DISPATCH_TYPE='" + DISPATCH_TYPE + '\'' +
                ", ID='" + ID + '\'' +
                ", INSTANT_LEVEL=" + INSTANT_LEVEL +
                ", DISPATCH_PERSON='" + DISPATCH_PERSON + '\'' +
                ", SIGN_ORGAN_NAME='" + SIGN_ORGAN_NAME + '\'' +
                ", DISPATCH_PERSON_NAME='" + DISPATCH_PERSON_NAME + '\'' +
                ", SEND_ORGAN_NAME='" + SEND_ORGAN_NAME + '\'' +
                ", READ_TIME=" + READ_TIME +
                ", DISPATCH_TIME='" + DISPATCH_TIME + '\'' +
                ", MOBILE_LINK=" + MOBILE_LINK +
                ", SIGN_OPINION=" + SIGN_OPINION +
                ", SIGN_PERSON=" + SIGN_PERSON +
                ", PRINT_NUM=" + PRINT_NUM +
                ", DEADLINE=" + DEADLINE +
                ", ROWNUM_=" + ROWNUM_ +
                ", SIGN_STATE='" + SIGN_STATE + '\'' +
                ", javaClass='" + javaClass + '\'' +
                ", EDOC_BASE_ID='" + EDOC_BASE_ID + '\'' +
                ", SMS_TIPS='" + SMS_TIPS + '\'' +
                ", SIGN_TIME=" + SIGN_TIME +
                '}';
    }
}
