/*
 * Screen for one corridor that shows its origin address in the action bar title and in a formatted
 * body text, fetches more corridor details to fill an image slider, and offers an email button.
 * onCreate reads the Corridor from the intent extra written by createIntent and finishes at once
 * when it is absent. The downloaded details are merged into the same Corridor object that
 * onEmailUsClick later reads for its alias, and the slider helper built from them is released in
 * onDestroy.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.CorridorImagesSlider;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.Share;
import com.beltavel.carmaridepool.util.ui.UI;
import com.daimajia.slider.library.SliderLayout;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LaunchingSoonHubActivity extends CarmaActivityActionBar {
    private static final Logger log = LoggerFactory.getLogger(LaunchingSoonHubActivity.class);

    @Inject
    CorridorService corridorService;

    @Inject
    UsersService usersService;

    // Bound by LaunchingSoonHubActivity$$ViewInjector
    SliderLayout launchingSoonSlider;
    TextView launchingSoonTextView;

    private static final String CORRIDOR_KEY = "hub_intent_corridor_key";
    private CorridorImagesSlider corridorImagesSlider;
    private Corridor corridor;

    public static Intent createIntent(Context context, Corridor corridor) {
        Intent intent = new Intent(context, LaunchingSoonHubActivity.class);
        // The corridor travels as a Serializable extra and is read back under the same key in
        // onCreate.
        intent.putExtra(CORRIDOR_KEY, corridor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_launching_soon_hub);
        // Must follow setContentView so the view ids exist, and must come before populateView,
        // which writes to launchingSoonTextView.
        ButterKnife.inject(this);

        corridor = (Corridor) getIntent().getSerializableExtra(CORRIDOR_KEY);
        // With no corridor there is nothing to show; returning right after finish keeps the lines
        // below from dereferencing null.
        if (corridor == null) {
            finish();
            return;
        }

        getSupportActionBar().setTitle(corridor.getOriginAddress());

        analytics.track(EventTypes.PAGE_HIT, ScreenNames.POTENTIAL_HUB);
        downloadExtraInformation(corridor);
        populateView(corridor);
    }

    public void downloadExtraInformation(final Corridor corridor) {
        // Results are delivered on the main thread because setupSlider works with views. On
        // failure only a log entry is written, so the slider stays empty while the body text, set
        // synchronously by populateView, still shows.
        corridorService.getCorridorInformation(corridor.getId())
                .compose(this.<Corridor>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Corridor>() {
                    @Override
                    public void call(Corridor corridorInformation) {
                        // The details are merged into the corridor the activity already holds, so
                        // the field used by onEmailUsClick sees them too.
                        corridor.extend(corridorInformation);
                        setupSlider(corridor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorHandler.logError("[LaunchingSoonHubActivity] - Error downloading corridor information");
                    }
                });
    }

    private void populateView(Corridor corridor) {
        launchingSoonTextView.setText(generateBodyText(corridor.getOriginAddress()));
    }

    public String generateBodyText(String address) {
        // The resource string is a format pattern; if it held "Coming soon to %s" and the address
        // were "Main St", the body would read "Coming soon to Main St".
        return String.format(getString(R.string.launching_soon_body_text), address);
    }

    public void setupSlider(Corridor corridor) {
        // Kept in a field so onDestroy can release it.
        corridorImagesSlider = new CorridorImagesSlider(corridor, launchingSoonSlider, this);
    }

    @Override
    protected void onDestroy() {
        // Still null when the download failed or hadn't finished, or when onCreate finished early.
        if (corridorImagesSlider != null) {
            corridorImagesSlider.onDestroy();
        }
        corridorImagesSlider = null;
        super.onDestroy();
    }

    public void onEmailUsClick(View v) {
        UI.Bounce(LaunchingSoonHubActivity.this, v);
        // corridor is null only when onCreate finished early; the bounce animation runs either
        // way.
        if (corridor != null) {
            analytics.track(EventTypes.EMAIL_CLICKED, ScreenNames.POTENTIAL_HUB);
            Share.open(LaunchingSoonHubActivity.this, getString(R.string.about_email_title_hub, corridor.getOriginAlias()), Share.getUserSignatureForEmail(LaunchingSoonHubActivity.this, usersService));
        }
    }
}
