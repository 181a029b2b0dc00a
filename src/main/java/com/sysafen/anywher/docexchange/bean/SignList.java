/*
 * Holds one sign list response as a state string and a single Data, not a collection, whose public
 * fields are printed through a nested toString.
 */
package com.sysafen.anywher.docexchange.bean;

/**
 * 功能描述: <br>signlist -- 签收列表的json
 */
public class SignList {


    public String state;
    public Data data;

    @Override
    public String toString() {
        // data is printed through Data.toString, which nests its text here, or as the word null
        // when data is unset.
        return "SignList{" + "state='" + state + '\'' + ", data=" + data + '}';
    }


    /**
     * Matches HdDistributionRecord.Data except that it adds IS_DEAL and FLOW_ID, drops MOBILE_LINK
     * and SIGN_PERSON_NAME, and types SIGN_PERSON, READ_TIME, SIGN_OPINION and SIGN_TIME as Object
     * instead of String.
     */
    public static class Data {

        public String DISPATCH_TIME;
        public String EDOC_BASE_ID;
        /**
         * IS_DEAL is a String, so it is tested as text rather than as a boolean.
         */
        public String IS_DEAL;
        public Object SIGN_PERSON;
        /**
         * PRINT_NUM and ROWNUM_ default to 0 when never set.
         */
        public int PRINT_NUM;
        public Object WORD_NUMBER;
        public String SIGN_ORGAN;
        public String INSTANT_LEVEL;
        public Object FLOW_ID;
        public Object READ_TIME;
        public String SEND_ORGAN_NAME;
        public String SIGN_STATE;
        public String DISPATCH_TYPE;
        public String DISPATCH_PERSON;
        public int ROWNUM_;
        public Object SIGN_OPINION;
        public Object DEADLINE;
        public Object SIGN_TIME;
        public String DISPATCH_PERSON_NAME;
        public String SIGN_ORGAN_NAME;
        public String SUBJECT;
        public String SEND_ORGAN;
        public String ID;
        public String SMS_TIPS;

        @Override
        public String toString() {
            // String fields print inside single quotes; Object and int fields print bare.
            return "Data{" + "DISPATCH_TIME='" + DISPATCH_TIME + '\'' + ", EDOC_BASE_ID='" + EDOC_BASE_ID + '\'' + ", IS_DEAL='" + IS_DEAL + '\'' + ", SIGN_PERSON=" + SIGN_PERSON + ", PRINT_NUM=" + PRINT_NUM + ", WORD_NUMBER=" + WORD_NUMBER + ", SIGN_ORGAN='" + SIGN_ORGAN + '\'' + ", INSTANT_LEVEL='" + INSTANT_LEVEL + '\'' + ", FLOW_ID=" + FLOW_ID + ", READ_TIME=" + READ_TIME + ", SEND_ORGAN_NAME='" + SEND_ORGAN_NAME + '\'' + ", SIGN_STATE='" + SIGN_STATE + '\'' + ", DISPATCH_TYPE='" + DISPATCH_TYPE + '\'' + ", DISPATCH_PERSON='" + DISPATCH_PERSON + '\'' + ", ROWNUM_=" + ROWNUM_ + ", SIGN_OPINION=" + SIGN_OPINION + ", DEADLINE=" + DEADLINE + ", SIGN_TIME=" + SIGN_TIME + ", DISPATCH_PERSON_NAME='" + DISPATCH_PERSON_NAME + '\'' + ", SIGN_ORGAN_NAME='" + SIGN_ORGAN_NAME + '\'' + ", SUBJECT='" + SUBJECT + '\'' + ", SEND_ORGAN='" + SEND_ORGAN + '\'' + ", ID='" + ID + '\'' + ", SMS_TIPS='" + SMS_TIPS + '\'' + '}';
        }
    }

}
