/*
 * Reads two extras when its views are set up, then wires the confirm and cancel buttons. On
 * confirm it reads the three fields as typed, posts one event chosen by the receive flag, and
 * finishes. It searches nothing itself; the filters take effect only in whichever subscriber
 * handles that event.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.docexchange.event.SearchDocEvent;
import com.sysafen.anywher.docexchange.event.SearchPostDocEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Search form shown as a dialog over the exchange lists: title, document number and sending
 * organ. 确定 posts the filters to the list tab that opened it (SearchDocEvent for the receive
 * lists, SearchPostDocEvent for the post lists, both carrying that tab's type) and closes.
 */
public class HdDocumentSearchDialog extends NewBaseActivity {
    /**
     * Extra keys that getIntent writes and initViews reads back.
     */
    public static final String KEY_IS_RECEIVE = "key_is_receive";
    public static final String KEY_TYPE = "key_type";
    private EditText mEtSubject;
    private EditText mEtWordNumber;
    private EditText mEtSendOrganName;
    private boolean mIsReceive;
    private String mType;

    /**
     * isReceive picks which event class search() posts; type is passed through unchanged inside
     * that event.
     */
    public static Intent getIntent(Context context, boolean isReceive, String type) {
        Intent intent = new Intent(context, HdDocumentSearchDialog.class);
        intent.putExtra(KEY_IS_RECEIVE, isReceive);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing flag defaults to false, which sends the post-list event; a missing type leaves
        // mType null, and that null goes into the event.
        mIsReceive = getIntent().getBooleanExtra(KEY_IS_RECEIVE, false);
        mType = getIntent().getStringExtra(KEY_TYPE);
        mEtSubject = (EditText) findViewById(R.id.et_subject);
        mEtWordNumber = (EditText) findViewById(R.id.et_word_number);
        mEtSendOrganName = (EditText) findViewById(R.id.et_send_organ_name);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void search() {
        // The text goes out as typed and untrimmed; an empty field gives an empty string, never
        // null.
        String subject = mEtSubject.getText().toString();
        String wordNumber = mEtWordNumber.getText().toString();
        String sendOrganName = mEtSendOrganName.getText().toString();
        if (mIsReceive) {
            EventBus.getDefault().post(new SearchDocEvent(subject, wordNumber, sendOrganName, mType));
        } else {
            EventBus.getDefault().post(new SearchPostDocEvent(subject, wordNumber, sendOrganName, mType));
        }
        // The dialog closes after every confirm, including one with all three fields empty.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hd_document_search;
    }
}
