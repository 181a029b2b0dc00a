package com.sysafen.anywher.project.entity;

import java.io.Serializable;

/**
 * One mine-soil notice of the project list, with server field names; passed to the detail screen
 * as an intent extra, so it is Serializable. content is the notice text the detail tabs show.
 */
public class TkProjectList implements Serializable {
    public String id;
    public String title;
    public String start_date;
    public String content;
}
