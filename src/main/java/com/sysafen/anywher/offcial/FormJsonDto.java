/*
 * Holds one form payload: its rows as RowBean objects, a hide flag and a required marker kept as a
 * string, with toString printing all three.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.newUI.components.utils.RowBean;

import java.util.List;

/**
 * 表单数据
 */
public class FormJsonDto {
    public List<RowBean> result;

    public boolean ishide;//是否隐藏

    public String isRequired;

    @Override
    public String toString() {
        return "FormJsonDto{" +
                "result=" + result +
                ", ishide=" + ishide +
                ", isRequired='" + isRequired + '\'' +
                '}';
    }
}
