/*
 * Plain record of an attachment's document name, file id and file name; toString prints fileId
 * without quotes.
 */
package com.sysafen.anywher.beans;

public class Attachment {
    public String documentName;
    public String fileId;
    public String fileName;

    @Override
    public String toString() {
        return "Attachment{" +
                "documentName='" + documentName + '\'' +
                ", fileId=" + fileId +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
