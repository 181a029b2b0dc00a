/*
 * Abstract activity that, after the superclass onCreate, calls initViews with the saved state and
 * then initData, so data setup can use the views.
 */
package com.sysafen.anywher.base.activity;

import android.os.Bundle;

public abstract class NewBaseActivity extends BaseActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      initViews(savedInstanceState);
      initData();
   }

   protected abstract void initViews(Bundle savedInstanceState);

   protected abstract void initData();
}
