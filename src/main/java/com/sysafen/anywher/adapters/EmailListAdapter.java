/*
 * Shows mail rows from a list of maps with a check box and a read-state icon per row. getView lets
 * the parent SimpleAdapter bind the row first and then attaches a listener that writes the check
 * state into that row's map under CHECK, so the selection lives in the data and survives
 * scrolling. STAT values reach setViewImage and are turned into icons by getStatIcon, which
 * subclasses override for other mailbox rules. cleanData empties the shared list that the parent
 * also reads.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sysafen.anywher.R;

import java.util.List;
import java.util.Map;

/**
 * 邮件列表适配器。
 * Each row's check box shows the row's Boolean "CHECK" value and writes a change back into the
 * row map, where the delete button of the mail screens reads it. The STAT value bound to the
 * email_stat image is shown as the read or unread icon.
 */
public class EmailListAdapter extends SimpleAdapter {

    private static final String CHECK = "CHECK";

    /**
     * The same list object the parent adapter reads, so changes made here, such as the clear in
     * cleanData, change the parent's count as well.
     */
    private final List<? extends Map<String, Object>> mData;

    public EmailListAdapter(Context context, List<? extends Map<String, Object>> data, int resource,
                            String[] from, int[] to) {
        super(context, data, resource, from, to);
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row still carries the listener of the row it showed before; it is removed
            // so that binding this row's value does not write into the other row's map.
            CheckBox recycled = (CheckBox) convertView.findViewById(R.id.email_check);
            recycled.setOnCheckedChangeListener(null);
        }
        // The parent binds the row's CHECK value into the box here by calling setChecked; the
        // previous listener has already been removed so that call cannot write into the old row's
        // map.
        View view = super.getView(position, convertView, parent);
        final Map<String, Object> row = mData.get(position);
        CheckBox check = (CheckBox) view.findViewById(R.id.email_check);
        // Attached after binding so that only user changes are written back; the Boolean stored
        // under CHECK is then read back on the next bind of this row.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                row.put(CHECK, isChecked);
            }
        });
        return view;
    }

    /**
     * SimpleAdapter calls this overload for values that are not Integer, passing their text; an
     * email_stat value is trimmed first, so " 2 " counts as "2", and null counts as empty.
     */
    @Override
    public void setViewImage(ImageView v, String value) {
        if (v.getId() == R.id.email_stat) {
            v.setImageResource(getStatIcon(value == null ? "" : value.trim()));
        } else {
            super.setViewImage(v, value);
        }
    }

    /**
     * Icon for a STAT value: 2 (inbox) and 4 (sent) are read, anything else is unread.
     */
    protected int getStatIcon(String stat) {
        // Example: STAT "4" gives the read icon; "0", "" or any other value gives the unread icon.
        if ("2".equals(stat) || "4".equals(stat)) {
            return R.drawable.email_readed;
        }
        return R.drawable.email_unread;
    }

    /**
     * Empties the list this adapter shows, so its count drops to 0 and the screen reloads.
     */
    public void cleanData() {
        // The list passed to the constructor has to support clear, or this call throws.
        mData.clear();
        notifyDataSetChanged();
    }
}
