/*
 * Nests a row list three levels deep, read as map.rootRecord.rows.
 */
package com.sysafen.anywher.base.model;

import java.util.List;

public class TreeApiBase<T> {

    public Map<T> map;

    public static class RootRecord<T> {
        public List<T> rows;
    }

    /**
     * This Map hides java.util.Map everywhere inside this file.
     */
    public static class Map<T> {
        public RootRecord<T> rootRecord;
    }
}
