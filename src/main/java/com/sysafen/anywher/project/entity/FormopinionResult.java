/*
 * Parses a paged opinion-template reply into a success flag and a list of rows; toString prints
 * every row field for logging.
 */
package com.sysafen.anywher.project.entity;

import java.util.List;

public class FormopinionResult {


    /**
     * Primitive boolean, so a reply without this key reads as false.
     */
    public boolean success;
    public List<Rows> rows;

    /**
     * Most values appear twice, once in upper snake case and once in camel case. With name-based
     * mapping such as Gson's, only the fields whose spelling matches a reply key get filled, and
     * the rest stay null.
     */
    public static class Rows {

        public String CREATE_TIME;
        public String BUSINESS_TYPE;

        public String javaClass;

        /**
         * ROWNUM_ and state are primitive ints, so a missing key reads as 0 and cannot be told
         * apart from a real zero.
         */
        public int ROWNUM_;
        public String membersName;

        public String ID;
        public String OPTION_TEMPLATE;
        public String isPublicMember;
        public String id;

        public String processesName;
        public String CREATER;

        public String IS_PUBLIC_MEMBER;
        public String createTime;
        public String creater;
        public String isPublic;
        public String businessType;
        public String optionTemplate;
        public int state;
        public String isPublicProcess;
        public String IS_PUBLIC;
        public String IS_PUBLIC_PROCESS;

        /**
         * Prints fields in a mixed order rather than declaration order, so find them by name when
         * reading logs.
         */
        @Override
        public String toString() {
            return "Rows{" +
                    "IS_PUBLIC_MEMBER='" + IS_PUBLIC_MEMBER + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", optionTemplate='" + optionTemplate + '\'' +
                    ", isPublicProcess='" + isPublicProcess + '\'' +
                    ", CREATE_TIME='" + CREATE_TIME + '\'' +
                    ", state=" + state +
                    ", OPTION_TEMPLATE='" + OPTION_TEMPLATE + '\'' +
                    ", businessType='" + businessType + '\'' +
                    ", creater='" + creater + '\'' +
                    ", isPublic='" + isPublic + '\'' +
                    ", id='" + id + '\'' +
                    ", IS_PUBLIC_PROCESS='" + IS_PUBLIC_PROCESS + '\'' +
                    ", CREATER='" + CREATER + '\'' +
                    ", IS_PUBLIC='" + IS_PUBLIC + '\'' +
                    ", ROWNUM_=" + ROWNUM_ +
                    ", ID='" + ID + '\'' +
                    ", membersName='" + membersName + '\'' +
                    ", javaClass='" + javaClass + '\'' +
                    ", BUSINESS_TYPE='" + BUSINESS_TYPE + '\'' +
                    ", processesName='" + processesName + '\'' +
                    ", isPublicMember='" + isPublicMember + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FormopinionResult{" +
                "success=" + success +
                ", rows=" + rows +
                '}';
    }
}
