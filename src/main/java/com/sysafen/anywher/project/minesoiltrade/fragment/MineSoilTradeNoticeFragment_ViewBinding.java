/*
 * Assigns the notice fragment's WebView and download button from its inflated view and releases
 * both in unbind. Build it once the layout is inflated; a second unbind throws, because the target
 * is dropped on the first.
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
public class MineSoilTradeNoticeFragment_ViewBinding implements Unbinder {
  private MineSoilTradeNoticeFragment target;

  public MineSoilTradeNoticeFragment_ViewBinding(MineSoilTradeNoticeFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws right away, with the field named in the message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mDownloadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MineSoilTradeNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first turns any repeated unbind into the IllegalStateException above.
    this.target = null;

    target.mWebView = null;
    target.mDownloadBtn = null;
  }
}
