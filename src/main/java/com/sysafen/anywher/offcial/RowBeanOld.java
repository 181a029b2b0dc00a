/*
 * A plain mutable row whose natural ordering uses order alone. key and value play no part, so two
 * rows with equal order compare as 0.
 */
package com.sysafen.anywher.offcial;

/**
 * 两列表格（名称: 内容）的一行，按 order 从小到大排列。
 */
public class RowBeanOld implements Comparable<RowBeanOld> {
    /**
     * 第一列：名称
     */
    public String key;
    /**
     * 第二列：内容
     */
    public String value;
    /**
     * 行的顺序
     */
    public int order;

    public RowBeanOld(String key, String value, int order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    @Override
    public int compareTo(RowBeanOld another) {
        // Explicit comparisons instead of subtraction avoid overflow when the orders are far
        // apart, for example Integer.MIN_VALUE and 1.
        if (this.order > another.order) {
            return 1;
        } else if (this.order < another.order) {
            return -1;
        }
        return 0;
    }
}
