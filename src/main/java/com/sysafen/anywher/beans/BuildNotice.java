/*
 * Plain holder for a notice's title and content, with no logic.
 */
package com.sysafen.anywher.beans;

public class BuildNotice {
    public String content;
    public String title;
}
