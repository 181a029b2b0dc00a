/*
 * Stand-in for the Huawei scan kit (com.huawei.hms:scan, not served by the registry). No camera and
 * no decoder here: startScan only asks, with startActivityForResult, for an activity answering
 * ACTION_SCAN; whatever answers returns RESULT_OK with an HmsScan in the "SCAN_RESULT" extra, which
 * reaches the caller's onActivityResult under the given request code.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    /** Action of the scanning activity this stand-in starts. */
    public static final String ACTION_SCAN = "com.huawei.hms.hmsscankit.action.SCAN";
    /** Extra of ACTION_SCAN: the HmsScan *_SCAN_TYPE bits to look for. */
    public static final String EXTRA_SCAN_TYPES = "SCAN_TYPES";
    /** Extra of the result: the HmsScan read. */
    public static final String RESULT = "SCAN_RESULT";

    public static final int SUCCESS = 0;
    /** No activity on this device answers ACTION_SCAN. */
    public static final int ERROR_NO_SCANNER = 1;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(ACTION_SCAN);
        if (options != null) {
            intent.putExtra(EXTRA_SCAN_TYPES, options.scanTypes);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return SUCCESS;
        } catch (ActivityNotFoundException e) {
            return ERROR_NO_SCANNER;
        }
    }
}
