/*
 * Plain record of a folder with its id, organ id and name; toString prints all three.
 */
package com.sysafen.anywher.beans;

public class Collect {
    public String folderName;
    public String id;
    public String organId;

    @Override
    public String toString() {
        return "Collect{" +
                "id='" + id + '\'' +
                ", organId='" + organId + '\'' +
                ", folderName='" + folderName + '\'' +
                '}';
    }

}
