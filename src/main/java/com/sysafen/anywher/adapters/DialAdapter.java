/*
 * Shows contact rows with the inherited SimpleAdapter binding, so a row with an empty image value
 * gets no image rather than a failed resource lookup.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 通讯录列表适配器：每行一个名称和一个电话号码。
 * The number is shown in the row's phone text, which AddressActivity reads back to dial when the
 * row is tapped.
 */
public class DialAdapter extends SimpleAdapter {

    public DialAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                       String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
