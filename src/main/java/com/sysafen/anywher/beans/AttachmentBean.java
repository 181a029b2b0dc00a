/*
 * Describes one attachment through server-side ids, URLs, sizes, times and store details, plus an
 * isLocal flag and an Android Uri for a file on the device. The class is Serializable, and
 * toString is its only logic.
 */
package com.sysafen.anywher.beans;

import android.net.Uri;

import java.io.Serializable;

public class AttachmentBean implements Serializable {
    public int currentSize;
    public int currentVersion;
    public int indexNumber;
    public int size;
    public String bizClass;
    public String createTime;
    public String docID;
    public String fileId;
    public String fileName;
    public String fileType;
    /**
     * fileURL and fileUrl are distinct fields, as are fileId and fileID, so a value set under one
     * spelling is not seen through the other.
     */
    public String fileURL;
    public String fileUrl;
    public String fileID;
    public String storeArea;
    public String storeType;
    public String updateTime;
    public int stat;
    /**
     * Starts as false, so a new bean is not local until the flag is set.
     */
    public boolean isLocal = false;
    public Uri localUri;


    @Override
    public String toString() {
        return "AttachmentBean{" +
                "fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", isLocal=" + isLocal +
                ", localUri=" + localUri +
                ", fileID='" + fileID + '\'' +
                ", docID='" + docID + '\'' +
                ", bizClass='" + bizClass + '\'' +
                ", currentVersion=" + currentVersion +
                ", stat=" + stat +
                ", indexNumber=" + indexNumber +
                ", fileURL='" + fileURL + '\'' +
                ", size=" + size +
                ", currentSize=" + currentSize +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", fileType='" + fileType + '\'' +
                ", storeArea='" + storeArea + '\'' +
                ", storeType='" + storeType + '\'' +
                '}';
    }
}
