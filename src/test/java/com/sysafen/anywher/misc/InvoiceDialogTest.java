/*
 * Drives the invoice QR dialog end to end: the scan is simulated by answering the permission
 * request and then delivering a scan result, after which the confirm button queries the server for
 * the invoice and saves it when it is absent. A second dialog, given the same number by hand,
 * shows that the query finds the saved row, keeps the dialog open and adds nothing.
 */
package com.sysafen.anywher.misc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.R;
import com.sysafen.anywher.views.QrCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The invoice QR dialog (its "more"-tab entry is hidden): a scanned invoice is queried, then added. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDialogTest extends OfficeTestBase {

    @Test
    public void scannedInvoiceIsQueriedThenAdded() throws Exception {
        // getIntent builds the dialog's launch intent, and open starts it as an activity.
        QrCodeDialog dialog = open(QrCodeDialog.getIntent(RuntimeEnvironment.getApplication()));
        dialog.findViewById(R.id.btn_qr).performClick();
        // Camera and storage granted: the scan kit is asked for a QR code; its result is delivered by hand.
        dialog.onRequestPermissionsResult(QrCodeDialog.CAMERA_REQ_CODE,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The granted permissions make the dialog start the scan kit for a result; the test checks
        // that intent's action and returns the scan itself.
        ShadowActivity.IntentForResult scan = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(ScanUtil.ACTION_SCAN, scan.intent.getAction());
        // The scanned text is comma-separated; from the asserts below, the third field becomes
        // invoiceNumber, the fourth projectNumber, the fifth money as a number ("100.50" is stored
        // as 100.5), and the sixth is rewritten as a date without leading zeros.
        shadowOf(dialog).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT,
                new HmsScan(HmsScan.QRCODE_SCAN_TYPE, "01,10,044031900111,12345678,100.50,20240506,1234,ABCD")));
        ((TextView) dialog.findViewById(R.id.et_person)).setText("张三");
        dialog.findViewById(R.id.btn_sure).performClick();
        waitUntil("the invoice saved", dialog::isFinishing);
        // This toast means the query found nothing and the invoice was then saved.
        assertEquals("发票不存在，已保存成功！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.table("invoices").get(0);
        assertEquals("044031900111", saved.get("invoiceNumber"));
        assertEquals("12345678", saved.get("projectNumber"));
        assertEquals(100.5, saved.get("money"));
        assertEquals("2024-5-6", saved.get("invoiceDate"));
        assertEquals("张三", saved.get("remark"));

        // The same invoice number again: the query finds it and nothing is added.
        QrCodeDialog again = open(QrCodeDialog.getIntent(RuntimeEnvironment.getApplication()));
        ((TextView) again.findViewById(R.id.et_number)).setText("12345678");
        // Only the number field is filled, yet the duplicate is found, so the lookup is keyed on
        // that number.
        again.findViewById(R.id.btn_sure).performClick();
        waitUntil("the duplicate found", () -> "发票已经存在！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // Still one row: a found invoice is never added again.
        assertEquals(1, server.table("invoices").size());
    }
}
