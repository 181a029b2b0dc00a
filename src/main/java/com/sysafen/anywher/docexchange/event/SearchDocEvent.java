/*
 * Carries the search criteria from one document search: subject, word number, sending organ name,
 * and the list type as a string. HdDocReceiveFragment compares that string with its own type.
 */
package com.sysafen.anywher.docexchange.event;

public class SearchDocEvent {
    public String subject;
    public String wordNumber;
    public String sendOrganName;
    public String type;

    public SearchDocEvent(String subject, String wordNumber, String sendOrganName, String type) {
        this.subject = subject;
        this.wordNumber = wordNumber;
        this.sendOrganName = sendOrganName;
        this.type = type;
    }
}
