/*
 * Lets the user view and change the HTTP host, port and system path the app uses. The three fields
 * start with the values currently held in ServerIConst, and the two preset buttons only overwrite
 * the host field, so nothing takes effect until confirm is pressed. Confirm rejects an empty host,
 * applies the values through ServerIConst.resetHttpSetting, saves them as a ServerInfo and closes
 * the screen. Cancel closes it without applying anything.
 */
package com.sysafen.anywher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sysafen.anywher.datas.ServerInfo;
import com.sysafen.anywher.utils.ComonUtil;
import com.rennonix.common.ServerIConst;

public class LoginServerSettingCommonActivity extends Activity {

    EditText mHost;
    EditText mPort;
    EditText mSystem;
    Button service1;
    Button service2;
    Button mConfirm;
    Button mCancel;

    /**
     * Static launcher that starts this screen from the given context with no extras, since every
     * initial value is read from ServerIConst.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginServerSettingCommonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_login_server_setting_activity);
        initLayout();
    }

    private void initLayout() {
        findViewById(R.id.ll_longmen).setVisibility(View.VISIBLE);
        mHost = findViewById(R.id.loging_setting_host_et);
        service1 = findViewById(R.id.service1);
        service2 = findViewById(R.id.service2);
        // Because the fields are prefilled from ServerIConst, confirming without edits writes the
        // current settings back unchanged.
        mHost.setText(ServerIConst.HTTP_HOST);
        mPort = findViewById(R.id.loging_setting_port_et);
        mPort.setText(ServerIConst.HTTP_PORT);
        mSystem = findViewById(R.id.loging_setting_system_et);
        mSystem.setText(ServerIConst.HTTP_SYSTEM);
        mConfirm = findViewById(R.id.setting_ok);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 String host = mHost.getText().toString();
                 String port = mPort.getText().toString();
                String system = mSystem.getText().toString();
                // Only the host is checked; an empty port or system is passed on and saved exactly
                // as typed.
                if (ComonUtil.isNullOrEmpty(host)) {
                    Toast.makeText(LoginServerSettingCommonActivity.this, "服务器地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new values are applied first and then persisted with the application
                // context, which stays valid after finish() closes this activity.
                ServerIConst.resetHttpSetting(host, port, system);
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.setHost(host);
                serverInfo.setPort(port);
                serverInfo.setSystem(system);
                ServerIConst.saveServerSetting(getApplicationContext(), serverInfo);
                finish();
            }
        });

        mCancel = findViewById(R.id.setting_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Preset buttons change only the host text; port and system keep their values, and nothing
        // is saved until confirm is pressed.
        service1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHost.setText("203.0.113.10");
            }
        });
        service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHost.setText("203.0.113.20");
            }
        });
    }

}
