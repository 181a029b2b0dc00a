/*
 * Extends SimpleAdapter's text binding so that two optional labels per row show only when they
 * have content.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sysafen.anywher.R;

import java.util.List;
import java.util.Map;

/**
 * 公文列表适配器（待办、已办、办结、待阅、已阅）。
 * Binds the row like SimpleAdapter; the urgency label (pre_flow_node) and the sharer name
 * (pre_man_name) are hidden on rows whose value is empty, so no empty label is drawn.
 */
public class ActionTankenAdapter extends SimpleAdapter {

    public ActionTankenAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public void setViewText(TextView v, String text) {
        super.setViewText(v, text);
        int id = v.getId();
        if (id == R.id.pre_flow_node || id == R.id.pre_man_name) {
            // Whitespace-only text such as "  " counts as empty. VISIBLE is set explicitly, so a
            // label hidden on one row reappears when its view later shows a row that has a value.
            v.setVisibility(text.trim().length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
