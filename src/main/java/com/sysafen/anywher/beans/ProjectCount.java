/*
 * Pairs a project name and type with an int count; toString prints all three.
 */
package com.sysafen.anywher.beans;

public class ProjectCount {
    public String name;
    public String type;
    public int count;

    @Override
    public String toString() {
        return "ProjectCount{"
                + "count=" + count
                + ", name='" + name + '\''
                + ", type='" + type + '\''
                + '}';
    }
}
