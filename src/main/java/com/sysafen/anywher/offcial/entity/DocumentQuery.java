/*
 * Holds one document query row as public fields, whose uppercase names take the same form as the
 * SUBJECT and PROC_CREATE_TIME keys read by the attention list. There are no accessors or checks,
 * and every field starts as null or 0 until set.
 */
package com.sysafen.anywher.offcial.entity;

public class DocumentQuery {
    public String PROC_CREATE_NAME;
    public String SUBJECT;
    public String PROC_CREATE_ID;
    public String COME_ORGAN;

    /**
     * Prints every field in a fixed order. String values are wrapped in single quotes and ints are
     * not, so an unset ID prints as ID='null' and an unset PAGE_NUM as PAGE_NUM=0.
     */
    @Override
    public String toString() {
        return "DocumentQuery{" +
                "PROC_CREATE_NAME='" + PROC_CREATE_NAME + '\'' +
                ", SUBJECT='" + SUBJECT + '\'' +
                ", PROC_CREATE_ID='" + PROC_CREATE_ID + '\'' +
                ", COME_ORGAN='" + COME_ORGAN + '\'' +
                ", ID='" + ID + '\'' +
                ", PAGE_NUM=" + PAGE_NUM +
                ", IS_ARCHIVE=" + IS_ARCHIVE +
                ", PROC_INSTANCE_ID='" + PROC_INSTANCE_ID + '\'' +
                ", PROC_CREATE_DEPTNAME='" + PROC_CREATE_DEPTNAME + '\'' +
                ", ACT_CURRENT_USERS='" + ACT_CURRENT_USERS + '\'' +
                ", ACT_DEF_UNIQUE_ID='" + ACT_DEF_UNIQUE_ID + '\'' +
                ", ROWNUM_=" + ROWNUM_ +
                ", ALLOW_PRINT_NUM=" + ALLOW_PRINT_NUM +
                ", PROCESS_ID='" + PROCESS_ID + '\'' +
                ", SECRET_LEVEL='" + SECRET_LEVEL + '\'' +
                ", EDOC_TYPE='" + EDOC_TYPE + '\'' +
                ", DO_SERI_NO='" + DO_SERI_NO + '\'' +
                ", ALLOW_PRIMARY_NUM=" + ALLOW_PRIMARY_NUM +
                ", PROC_CREATE_DEPTID='" + PROC_CREATE_DEPTID + '\'' +
                ", ACT_NAME='" + ACT_NAME + '\'' +
                ", PROC_NAME='" + PROC_NAME + '\'' +
                ", EDOC_STATUS='" + EDOC_STATUS + '\'' +
                ", INSTANT_LEVEL='" + INSTANT_LEVEL + '\'' +
                ", PROC_CREATE_TIME='" + PROC_CREATE_TIME + '\'' +
                ", FORM_DEF_ID='" + FORM_DEF_ID + '\'' +
                ", ALLOW_MINOR_NUM=" + ALLOW_MINOR_NUM +
                ", COME_WORD_NUMBER='" + COME_WORD_NUMBER + '\'' +
                ", DRAFTER_ID='" + DRAFTER_ID + '\'' +
                ", PROC_TYPE_ID='" + PROC_TYPE_ID + '\'' +
                '}';
    }

    /**
     * These fields are declared after toString, which Java allows; the order does not change what
     * toString reads.
     */
    public String ID;
    /**
     * The int fields default to 0, so a value never set cannot be told apart from a real zero.
     */
    public int PAGE_NUM;
    public int IS_ARCHIVE;
    public String PROC_INSTANCE_ID;
    public String PROC_CREATE_DEPTNAME;
    public String ACT_CURRENT_USERS;
    public String ACT_DEF_UNIQUE_ID;
    public int ROWNUM_;
    public int ALLOW_PRINT_NUM;
    public String PROCESS_ID;
    public String SECRET_LEVEL;
    public String EDOC_TYPE;
    public String DO_SERI_NO;
    public int ALLOW_PRIMARY_NUM;
    public String PROC_CREATE_DEPTID;
    public String ACT_NAME;
    public String PROC_NAME;
    public String EDOC_STATUS;
    public String INSTANT_LEVEL;
    public String PROC_CREATE_TIME;
    public String FORM_DEF_ID;
    public int ALLOW_MINOR_NUM;
    public String COME_WORD_NUMBER;
    public String DRAFTER_ID;
    public String PROC_TYPE_ID;

}
