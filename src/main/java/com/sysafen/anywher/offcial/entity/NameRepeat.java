/*
 * Wraps the repeat check's single boolean in a nested map member. The flag defaults to false, and
 * the nested class named Map hides java.util.Map within this file.
 */
package com.sysafen.anywher.offcial.entity;

/**
 * @说明: 获取编号是否重复接口返回的数据
 */
public class NameRepeat {
    public Map map;

    @Override
    public String toString() {
        return "NameRepeat{" +
                "map=" + map +
                '}';
    }

    public static class Map {
        public boolean wordNumIsRepeat;

        @Override
        public String toString() {
            return "Map{" +
                    "wordNumIsRepeat=" + wordNumIsRepeat +
                    '}';
        }
    }
}
