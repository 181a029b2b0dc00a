/*
 * Sets the web fragment's WebView and download-button fields from the given view on construction
 * and nulls them in unbind. The fragment is held until then; calling unbind twice throws, since
 * the first call clears it.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

/**
 * Binds the page's WebView and its attachment download button (layout fragment_center_recheck_notice).
 */
public class MineSoilTradeWebFragment_ViewBinding implements Unbinder {
  private MineSoilTradeWebFragment target;

  public MineSoilTradeWebFragment_ViewBinding(MineSoilTradeWebFragment target, View source) {
    this.target = target;

    // Fails at once when the layout lacks this id or holds another view type there.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mDownloadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MineSoilTradeWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, the guard above rejects any further unbind.
    this.target = null;

    target.mWebView = null;
    target.mDownloadBtn = null;
  }
}
