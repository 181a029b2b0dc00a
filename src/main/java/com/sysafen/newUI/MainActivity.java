/*
 * Shows a title-less screen that builds a form table from the static row list through UIUtils and
 * appends it to the layout's test_table container.
 */
package com.sysafen.newUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;
import com.sysafen.newUI.components.utils.RowBean;
import com.sysafen.newUI.components.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity{

    /**
     * Static, so every instance shares it; getTableViewForForm sorts this same list in place by
     * SHOW_ORDER each time the screen is built.
     */
    private static List<RowBean> mList;
    static {
        mList = new ArrayList<RowBean>();
        for (int i = 0; i < 2; i++){
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.test_table_layout);
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.test_table);
        UIUtils utils = new UIUtils(this.getApplicationContext());
        try {
            View v = utils.getTableViewForForm(mList, null);
            linearLayout.addView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
