/*
 * Carries one distribution record as a state string and a Data of public fields, with no logic
 * beyond a toString on Data that prints every field.
 */
package com.sysafen.anywher.docexchange.bean;

public class HdDistributionRecord {


    public Data data;
    public String state;

    /**
     * Public fields with no accessors: every String and Object field starts null and both int
     * fields start 0 until something fills them.
     */
    public static class Data {

        public String DISPATCH_TIME;
        public String EDOC_BASE_ID;
        public String SIGN_PERSON;
        /**
         * PRINT_NUM and ROWNUM_ are int, so a value that was never set reads as 0 rather than null
         * and cannot be told apart from a real 0.
         */
        public int PRINT_NUM;
        /**
         * WORD_NUMBER, DEADLINE and MOBILE_LINK are typed Object, so callers must check the
         * runtime type before treating them as text or numbers.
         */
        public Object WORD_NUMBER;
        public String SIGN_ORGAN;
        public String INSTANT_LEVEL;
        public String READ_TIME;
        public String SEND_ORGAN_NAME;
        public String SIGN_STATE;
        public String DISPATCH_TYPE;
        public String DISPATCH_PERSON;
        public int ROWNUM_;
        public String SIGN_OPINION;
        public Object DEADLINE;
        public Object MOBILE_LINK;
        public String SIGN_TIME;
        public String DISPATCH_PERSON_NAME;
        public String SIGN_ORGAN_NAME;
        public String SUBJECT;
        public String SEND_ORGAN;
        public String ID;
        public String SMS_TIPS;
        public String SIGN_PERSON_NAME;

        @Override
        public String toString() {
            // String fields print inside single quotes and Object or int fields print bare, so a
            // null String shows as 'null' while a null Object shows as null.
            return "Data{" + "DISPATCH_TIME='" + DISPATCH_TIME + '\'' + ", EDOC_BASE_ID='" + EDOC_BASE_ID + '\'' + ", SIGN_PERSON='" + SIGN_PERSON + '\'' + ", PRINT_NUM=" + PRINT_NUM + ", WORD_NUMBER=" + WORD_NUMBER + ", SIGN_ORGAN='" + SIGN_ORGAN + '\'' + ", INSTANT_LEVEL='" + INSTANT_LEVEL + '\'' + ", READ_TIME='" + READ_TIME + '\'' + ", SEND_ORGAN_NAME='" + SEND_ORGAN_NAME + '\'' + ", SIGN_STATE='" + SIGN_STATE + '\'' + ", DISPATCH_TYPE='" + DISPATCH_TYPE + '\'' + ", DISPATCH_PERSON='" + DISPATCH_PERSON + '\'' + ", ROWNUM_=" + ROWNUM_ + ", SIGN_OPINION='" + SIGN_OPINION + '\'' + ", DEADLINE=" + DEADLINE + ", MOBILE_LINK=" + MOBILE_LINK + ", SIGN_TIME='" + SIGN_TIME + '\'' + ", DISPATCH_PERSON_NAME='" + DISPATCH_PERSON_NAME + '\'' + ", SIGN_ORGAN_NAME='" + SIGN_ORGAN_NAME + '\'' + ", SUBJECT='" + SUBJECT + '\'' + ", SEND_ORGAN='" + SEND_ORGAN + '\'' + ", ID='" + ID + '\'' + ", SMS_TIPS='" + SMS_TIPS + '\'' + ", SIGN_PERSON_NAME='" + SIGN_PERSON_NAME + '\'' + '}';
        }
    }


}
