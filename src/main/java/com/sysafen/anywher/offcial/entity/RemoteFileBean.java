/*
 * Describes one remote file by id, name, URL, size and type. isModify is kept as a String rather
 * than a boolean, and fileSize is a long that starts at 0 when unset.
 */
package com.sysafen.anywher.offcial.entity;

public class RemoteFileBean {
    public String fileId;
    public String fileName;
    public String fileRemoteUrl;
    public String isModify;
    public long fileSize;
    public String fileType;

    @Override
    public String toString() {
        return "RemoteFileBean{" +
                "fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileRemoteUrl='" + fileRemoteUrl + '\'' +
                ", isModify='" + isModify + '\'' +
                ", fileSize=" + fileSize +
                ", fileType='" + fileType + '\'' +
                '}';
    }
}
