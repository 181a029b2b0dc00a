/*
 * Adds one rule to the platform SimpleAdapter: image values that are null or empty clear the
 * ImageView. All other binding, and every non-empty image value, goes through the platform code
 * unchanged.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * 列表适配器：按 from 中的键把每行数据绑定到 to 中的视图（文字、勾选框、图片资源 id）。
 * A row that has no value for an image key (the warning icon of a normal item, for example)
 * shows no image instead of trying to read the empty text as a resource or uri.
 */
public class SimpleAdapter extends android.widget.SimpleAdapter {

    public SimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                         String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // Example: a row map that has no entry for the icon key arrives here as "" and clears the
        // image.
        if (value == null || value.length() == 0) {
            // The image is cleared rather than left as it is, so a recycled ImageView does not go
            // on showing the previous row's image.
            v.setImageDrawable(null);
            return;
        }
        super.setViewImage(v, value);
    }
}
