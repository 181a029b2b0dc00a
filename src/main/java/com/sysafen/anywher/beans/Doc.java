/*
 * Mutable data holder for one file of a document, read and written by DocDao. Only fileId is
 * public and set directly; the other fields go through getters and setters.
 */
package com.sysafen.anywher.beans;

/**
 * 资料: a saved file of a document (table H_DOC): the assignment it belongs to, the local path
 * and its type ("DOC" body, "HISTORY" revision record, "ATTACH" attachment).
 */
public class Doc {
    private int id;
    private String assignId;
    private String path;
    /**
     * Holds one of the strings listed in the class comment; nothing here checks the value.
     */
    private String type;
    /**
     * The server's id of the file; a public field. DocDao does not store it (H_DOC has no column
     * for it), so docs read back from the table have it null.
     */
    public String fileId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
