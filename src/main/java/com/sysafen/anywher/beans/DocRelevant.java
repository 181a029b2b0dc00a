/*
 * Holds a related document's subject, type, current step name and users, process type id and
 * assignment id; toString prints all six.
 */
package com.sysafen.anywher.beans;

public class DocRelevant {
    public String SUBJECT;
    public String edocType;
    /**
     * Both fields share one declaration and are strings, so the current users come as a single
     * string.
     */
    public String ACT_NAME,ACT_CURRENT_USERS;
    public String PROC_TYPE_ID;
    public String assignmentId;

    @Override
    public String toString() {
        return "DocRelevant{"
                + "SUBJECT='" + SUBJECT + '\''
                + ", edocType='" + edocType + '\''
                 + ", ACT_NAME='" + ACT_NAME + '\''
                + ", ACT_CURRENT_USERS='" + ACT_CURRENT_USERS + '\''
                + ", PROC_TYPE_ID='" + PROC_TYPE_ID + '\''
                + ", assignmentId='" + assignmentId + '\''
                + '}';
    }
}
