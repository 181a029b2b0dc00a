/*
 * Holds a document search's subject, word number, sending organ name and type string in public
 * fields, which the constructor sets.
 */
package com.sysafen.anywher.docexchange.event;

public class SearchPostDocEvent {
    public String subject;
    public String wordNumber;
    public String sendOrganName;
    public String type;

    public SearchPostDocEvent(String subject, String wordNumber, String sendOrganName, String type) {
        this.subject = subject;
        this.wordNumber = wordNumber;
        this.sendOrganName = sendOrganName;
        this.type = type;
    }
}
