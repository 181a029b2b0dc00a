/*
 * Chooses read-state icons for the city-government mailbox by combining the mailbox type, fixed at
 * construction, with each row's STAT value. Everything else, including the check-box handling,
 * comes from EmailListAdapter.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;

import com.sysafen.anywher.R;

import java.util.List;
import java.util.Map;

/**
 * 邮件列表适配器（市政府邮箱），按邮箱类型显示已读状态。
 * type: 1 收件箱, 5 收藏 (STAT 2 read, otherwise unread), 2 已发邮件 (STAT 4 read by the
 * receiver, 0 unread, other values no icon), 3 草稿箱 (always the unread icon).
 */
public class EmailShiZhengFuListAdapter extends EmailListAdapter {

    /**
     * Read only by getStatIcon; it decides which STAT values count as read.
     */
    private final int mType;

    public EmailShiZhengFuListAdapter(Context context, List<? extends Map<String, Object>> data, int type,
                                      int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        mType = type;
    }

    @Override
    protected int getStatIcon(String stat) {
        switch (mType) {
            case 1:
            case 5:
                return "2".equals(stat) ? R.drawable.email_readed : R.drawable.email_unread;
            case 2:
                if ("4".equals(stat)) {
                    return R.drawable.email_readed;
                } else if ("0".equals(stat)) {
                    return R.drawable.email_unread;
                }
                // setImageResource with 0 shows no image, so a sent mail whose STAT is neither "4"
                // nor "0" gets a blank icon.
                return 0;
            default:
                return R.drawable.email_unread;
        }
    }
}
