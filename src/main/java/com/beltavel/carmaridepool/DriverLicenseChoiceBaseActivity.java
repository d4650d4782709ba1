/*
 * Base activity for choosing how to enter a driver license: by scanning its barcode or by typing
 * it in. Subclasses call the three-argument onCreate with their layout, which binds views and
 * reads from the launching intent whether back is allowed. Both button handlers share one flag to
 * ignore repeated taps until a delayed runnable fires. The runnable then either starts a PDF_417
 * scan or opens manual entry. The scan result comes back through onActivityResult, which parses it
 * into a DriverLicense, rejects expired licenses and opens the entry screen prefilled.
 */
package com.beltavel.carmaridepool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.model.DriverLicense;
import com.beltavel.carmaridepool.util.ListUtils;
import com.beltavel.carmaridepool.util.PDF417Parser;
import com.beltavel.carmaridepool.util.USDriverLicenseParser;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.UI;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverLicenseChoiceBaseActivity extends CarmaActivityActionBar {

    /**
     * If the extra is absent it reads as false, so back is blocked unless the launcher sets it to
     * true.
     */
    public static String INTENT_EXTRA_IS_BACK_ALLOWED = "INTENT_EXTRA_IS_BACK_ALLOWED";

    /**
     * Set by subclasses and sent with the scan-click analytics event.
     */
    protected ScreenNames screenName;
    protected boolean isBackAllowed = false;
    /**
     * Inverted into the last argument of EnterDriverLicenseActivity.createIntent.
     */
    protected boolean openedFromMenu = false;
    /**
     * A shared guard for both buttons: it is set on the first tap and cleared inside the delayed
     * runnable, so a double tap during the delay starts only one screen.
     */
    protected boolean areClicksDisabled = false;

    private static final Logger logger = LoggerFactory.getLogger(DriverLicenseChoiceBaseActivity.class);

    protected void onCreate(Bundle savedInstanceState, int layout, boolean hideActionBar) {
        super.onCreate(savedInstanceState);

        setContentView(layout);
        // Must follow setContentView, because the finders look up views in the inflated layout.
        ButterKnife.inject(this);
        if (hideActionBar) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        isBackAllowed = getIntent().getBooleanExtra(INTENT_EXTRA_IS_BACK_ALLOWED, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disable back button
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isBackAllowed) {
            // Returning true consumes the key, so the default back handling does not run while
            // back is not allowed.
            return true;
        }
        // ... and call the base for the rest
        return super.onKeyDown(keyCode, event);
    }

    public void onScanCardButtonClick(View v) {
        if (areClicksDisabled) {
            return;
        }
        areClicksDisabled = true;
        UI.Bounce(this, v);

        // The delay lets the bounce play before the scanner opens; the runnable checks
        // isActivityDestroyed because the activity may end during the wait.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isActivityDestroyed()) {
                    return;
                }
                analytics.track(EventTypes.SCAN_CLICKED, screenName);
                areClicksDisabled = false;

                final IntentIntegrator scanIntegrator = new IntentIntegrator(DriverLicenseChoiceBaseActivity.this);
                // Limits the scanner to PDF_417, the same format onActivityResult later checks.
                scanIntegrator.setDesiredBarcodeFormats(ListUtils.<String>createList("PDF_417"));
                scanIntegrator.setPrompt(getString(R.string.signup_driver_license_scan_howto));
                scanIntegrator.setResultDisplayDuration(0);
                scanIntegrator.setWide();
                scanIntegrator.setCaptureLayout(R.layout.activity_scan_driver_license_card);
                Intent intent = scanIntegrator.createScanIntent();
                // 102 is the request code of the license scan
                DriverLicenseChoiceBaseActivity.this.startActivityForResult(intent, 102);
            }
        }, UI.getStartActivityDelayMS());
    }

    public void onTypeCardButtonClick(View v) {
        if (areClicksDisabled) {
            return;
        }
        areClicksDisabled = true;
        UI.Bounce(this, v);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isActivityDestroyed()) {
                    return;
                }
                areClicksDisabled = false;
                editDetailsManually(null);
            }
        }, UI.getStartActivityDelayMS());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles only the scan request when it returns RESULT_OK with data; cancellations and
        // other request codes are ignored here.
        if (requestCode == 102 && resultCode == RESULT_OK && intent != null) {
            Bundle extras = intent.getExtras();
            String scannedStringData = extras.getString("SCAN_RESULT");
            String format = extras.getString("SCAN_RESULT_FORMAT");
            // Data that is not PDF_417, or that lacks the fixed header prefix, gets the generic
            // scan-failed message without any parsing.
            if (format.equals("PDF_417") && scannedStringData.startsWith("@\n\u001E\r")) {
                try {
                    // Any exception thrown while parsing or reading the expiry goes to the catch,
                    // which shows a different scan-failed message.
                    HashMap<String, String> parsedLicense = PDF417Parser.parse(scannedStringData);
                    final DriverLicense driverLicense = USDriverLicenseParser.parseLicense(parsedLicense);
                    // Prevent expired license
                    if (driverLicense.getLicenseExpiry().getTime() < new Date().getTime()) {
                        // The expiry is compared with the current millisecond: an expiry of
                        // yesterday is rejected, while one later today still passes.
                        ErrorHandler.handleError(DriverLicenseChoiceBaseActivity.this, R.string.signup_driver_license_expired);
                    } else {
                        editDetailsManually(driverLicense);
                    }
                } catch (Throwable e) {
                    ErrorHandler.handleError(DriverLicenseChoiceBaseActivity.this, R.string.signup_driver_license_scan_failed2);
                }
            } else {
                ErrorHandler.handleError(DriverLicenseChoiceBaseActivity.this, R.string.signup_driver_license_scan_failed);
            }
        }
    }

    /**
     * A null license opens manual entry with nothing prefilled; the last flag is true unless the
     * screen was opened from the menu.
     */
    public void editDetailsManually(DriverLicense driverLicense) {
        startActivity(EnterDriverLicenseActivity.createIntent(this, driverLicense, !openedFromMenu));
    }
}
