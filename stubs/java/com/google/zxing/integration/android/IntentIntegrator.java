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
 * older API's result display duration, wide frame and capture layout, so those go in as plain
 * extras EXTRA_RESULT_DISPLAY_DURATION_MS (int), EXTRA_WIDE (boolean) and EXTRA_CAPTURE_LAYOUT
 * (layout resource id), which that scanner ignores. The scan result comes back in the served
 * extras Intents.Scan.RESULT ("SCAN_RESULT") and RESULT_FORMAT ("SCAN_RESULT_FORMAT").
 */
public class IntentIntegrator {

    public static final String EXTRA_RESULT_DISPLAY_DURATION_MS = "RESULT_DISPLAY_DURATION_MS";
    public static final String EXTRA_WIDE = "SCAN_WIDE";
    public static final String EXTRA_CAPTURE_LAYOUT = "CAPTURE_LAYOUT";

    private final Activity activity;
    private Collection<String> desiredBarcodeFormats;
    private String prompt;
    private Integer resultDisplayDuration;
    private boolean wide = false;
    private Integer captureLayout;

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
        this.resultDisplayDuration = resultDisplayDurationMs;
        return this;
    }

    public IntentIntegrator setWide() {
        this.wide = true;
        return this;
    }

    public IntentIntegrator setCaptureLayout(int captureLayout) {
        this.captureLayout = captureLayout;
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
        if (resultDisplayDuration != null) {
            intent.putExtra(EXTRA_RESULT_DISPLAY_DURATION_MS, resultDisplayDuration.intValue());
        }
        if (wide) {
            intent.putExtra(EXTRA_WIDE, true);
        }
        if (captureLayout != null) {
            intent.putExtra(EXTRA_CAPTURE_LAYOUT, captureLayout.intValue());
        }
        return intent;
    }
}
