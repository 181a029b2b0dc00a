/*
 * Activity for entering an electronic invoice, either typed in or filled from a scanned QR code,
 * and saving it to the server when it is not already recorded. The scan path runs from btn_qr to a
 * camera and storage permission request. onRequestPermissionsResult then starts the HMS scan, and
 * onActivityResult splits the decoded text into the form fields. The save path starts at btn_sure,
 * which shows a loading dialog and calls queryQr; unless the server reports the invoice as
 * existing, queryQr chains into addQr, which finishes the activity on success. The shared
 * loadingDialog stays up across that chain and is cancelled at whichever step ends it.
 */
package com.sysafen.anywher.views;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.entity.QrBean;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.TimeUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;

/**
 * 电子发票
 * 扫描二维码
 */
public class QrCodeDialog extends NewBaseActivity {


    /**
     * Form fields; the invoice date is a TextView filled by a date picker or by the scan rather
     * than typed.
     */
    private EditText mEtCode;
    private EditText mEtNumber;
    private EditText mEtMoney;
    private TextView mEtInvoiceDate;
    private EditText mEtPerson;

    /**
     * Null until the first confirm click, which creates a new one each time. queryQr or addQr
     * cancels it when the request chain ends.
     */
    private AlertDialog loadingDialog;

    public static Intent getIntent(Context context) {
        return new Intent(context, QrCodeDialog.class);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mEtInvoiceDate = (TextView) findViewById(R.id.et_invoiceDate);
        mEtPerson = (EditText) findViewById(R.id.et_person);

        // Touches outside the window do not finish the activity, so a stray tap cannot discard a
        // half-filled form.
        setFinishOnTouchOutside(false);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission(CAMERA_REQ_CODE, DECODE);
            }
        });

    }

    /**
     * Asks for CAMERA and READ_EXTERNAL_STORAGE together; the scan itself starts only from
     * onRequestPermissionsResult.
     */
    private void requestPermission(int requestCode, int mode) {
        String[] permissionArr = new String[]{
                permission.CAMERA, permission.READ_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(this, permissionArr, requestCode);
    }

    /**
     * 权限申请结果，授权后启动扫码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request can deliver empty arrays. With fewer than two results, the pair
        // was not both answered, so nothing starts.
        if (permissions == null || grantResults == null
                || grantResults.length < 2) {
            return;
        }
        // Both permissions must be granted, in the order requested, before scanning. A denial of
        // either ends here without a message.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == CAMERA_REQ_CODE) {
            // Restricts the scanner to QR codes; its result returns to onActivityResult under
            // REQUEST_CODE_SCAN_ONE.
            ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
        }
    }

    @Override
    protected void initData() {

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the invoice number field is checked; the other fields are sent as typed,
                // even when empty.
                final String s = mEtNumber.getText().toString();
                if (ValidateUtil.isNotEmpty(s)) {
                    loadingDialog = DialogUtil.showLoadingDialog(view.getContext(), null);
                    loadingDialog.show();

                    queryQr(s);
                } else {
                    ToastUt.showShort("发票代码不能为空！");
                }
            }
        });

        mEtInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtil.showPickerDialog(view.getContext(), mEtInvoiceDate);
            }
        });
    }

    /**
     * projectNumber is the text of the invoice number field. A null response counts as a server
     * error and closes the loading dialog. Code "0" means the invoice is already stored, so the
     * chain stops there. Any other code goes on to addQr and leaves the loading dialog showing.
     */
    public void queryQr(final String projectNumber) {

        (new SafeAsyncTask<Void, Void, ApiResponseBase<QrBean>>(this) {


            @Override
            protected ApiResponseBase<QrBean> doInBackground(Void... voids) {
                HttpClientService mService = new HttpClientService(QrCodeDialog.this, QrCodeDialog.this.getClass().getName());
                return mService.queryQr(projectNumber);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<QrBean> apiResponseBase) {

                if (ValidateUtil.isNotEmpty(apiResponseBase)) {
                    if ("0".equals(apiResponseBase.code)) {
                        ToastUt.showShort("发票已经存在！");

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                    } else {
                        // The fields are read now, after the query returns, so edits made while it
                        // ran are what get saved; the code field's text becomes invoiceNumber.
                        addQr(mEtCode.getText().toString(), projectNumber, mEtMoney.getText().toString(), mEtInvoiceDate.getText().toString(), mEtPerson.getText().toString());
                    }
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    ToastUt.showShort("服务器异常！");
                }
            }
        }).execute();

    }

    /**
     * Always closes the loading dialog first. Only a non-null response with code "0" finishes the
     * activity; otherwise the form stays open for another try.
     */
    public void addQr(final String invoiceNumber, final String projectNumber, final String money,
                      final String invoiceDate, final String person) {
        (new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {


            @Override
            protected ApiResponseBase<String> doInBackground(Void... voids) {
                HttpClientService mService = new HttpClientService(QrCodeDialog.this, QrCodeDialog.this.getClass().getName());
                return mService.addQr(invoiceNumber, projectNumber, money, invoiceDate, person);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> apiResponseBase) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }

                if (ValidateUtil.isNotEmpty(apiResponseBase) && "0".equals(apiResponseBase.code)) {
                    ToastUt.showShort("发票不存在，已保存成功！");
                    finish();
                } else {
                    ToastUt.showShort("发票不存在，保存失败！");
                }
            }
        }).execute();
    }

    /**
     * REQUEST_CODE_SCAN_ONE tags the scan activity result and CAMERA_REQ_CODE the permission
     * request; DECODE is only passed as requestPermission's mode.
     */
    public static final int REQUEST_CODE_SCAN_ONE = 1;
    public static final int CAMERA_REQ_CODE = 2;
    public static final int DECODE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // Return the result of decoding the QR code in onActivityResult.
            HmsScan obj = (HmsScan) data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                if (obj.originalValue == null) {
                    Toast.makeText(this, "扫描结果为空", Toast.LENGTH_LONG).show();
                } else {
                    String str = obj.originalValue;
                    LogUtil.d("QrCodeDialog", "str " + str);

                    try {
                        // The decoded text is split on commas, and indexes 2 to 5 fill code,
                        // number, money and date. With only five fields, strings[5] throws after
                        // code, number and money are already set, so the format toast appears over
                        // a partly filled form.
                        String[] strings = str.split(",");
                        mEtCode.setText(strings[2]);
                        mEtNumber.setText(strings[3]);
                        mEtMoney.setText(strings[4]);
                        mEtInvoiceDate.setText(TimeUtil.dateConvertion(strings[5]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUt.showShort("发票格式错误！");
                    }
                }
                LogUtil.e("QrCodeDialog", "obj.originalValue " + obj.originalValue);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qr_code;
    }
}
