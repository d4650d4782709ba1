// Stand-in for zxing-android-embedded's IntentIntegrator (IntentIntegrator), not the real library; see README "Stand-ins".
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Collection;

/**
 * Stand-in for IntentIntegrator of zxing-android-embedded; not the real library. The build leaves
 * the served 3.3.0 IntentIntegrator out; the rest of that package (IntentResult, CaptureActivity,
 * Intents.Scan) is the served one.
 *
 * createScanIntent() builds the intent for the library's CaptureActivity with its Intents.Scan
 * extras (action, formats joined by ',', prompt). The served 3.3.0 scanner has no extras for the
 * older API's result display duration, wide frame and capture layout, so those settings change
 * nothing. The scan result comes back in the served extras Intents.Scan.RESULT ("SCAN_RESULT")
 * and RESULT_FORMAT ("SCAN_RESULT_FORMAT").
 */
public class IntentIntegrator {

    private final Activity activity;
    private Collection<String> desiredBarcodeFormats;
    private String prompt;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
        this.desiredBarcodeFormats = desiredBarcodeFormats;
        return this;
    }

    public IntentIntegrator setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public IntentIntegrator setResultDisplayDuration(int resultDisplayDurationMs) {
        return this;
    }

    public IntentIntegrator setWide() {
        return this;
    }

    public IntentIntegrator setCaptureLayout(int captureLayout) {
        return this;
    }

    public Intent createScanIntent() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction(Intents.Scan.ACTION);
        if (desiredBarcodeFormats != null) {
            intent.putExtra(Intents.Scan.FORMATS, TextUtils.join(",", desiredBarcodeFormats));
        }
        if (prompt != null) {
            intent.putExtra(Intents.Scan.PROMPT_MESSAGE, prompt);
        }
        return intent;
    }
}
