/*
 * Plain record of a project's id, names, type and audit time; toString leaves out title and
 * projectType.
 */
package com.sysafen.anywher.beans;

public class BuildProject {
    public String auditTime;
    public String id;
    public String name;
    public String title;
    public String projectType;

    @Override
    public String toString() {
        return "BuildProject{"
                + "auditTime='" + auditTime + '\''
                + ", id='" + id + '\''
                + ", name='" + name + '\''
                + '}';
    }
}
