/*
 * First step of the commute setup. onCreate styles the action bar and then hides it, and logs a
 * page hit. The next button plays a bounce animation, and SetCommuteOriginActivity opens only
 * after the animation completes. The back key is consumed, so this step cannot be left by going
 * back.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.Bouncer;

public class SetCommuteActivity extends CarmaActivityActionBar {

	/**
	 * Runs the button animation; its completion callback is what moves to the next screen.
	 */
	private Bouncer bouncer = new Bouncer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_commute);
		getSupportActionBar().setElevation(0);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.carma_blue)));

		ButterKnife.inject(this);

		getSupportActionBar().hide();

		analytics.track(EventTypes.PAGE_HIT, ScreenNames.SET_COMMUTE);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SetCommuteActivity.class);
		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming BACK keeps the activity from finishing.
		if(keyCode == KeyEvent.KEYCODE_BACK) return true;
		return super.onKeyDown(keyCode, event);
	}

	public void onNext(View v) {
		bouncer.animate(this, v, new Bouncer.BounceAnimation() {
			@Override
			public void onBounceCompleted() {
				openNextActivity();
			}
		});
	}

	private void openNextActivity() {
		Intent intent = SetCommuteOriginActivity.createIntent(this);
		startActivity(intent);
	}
}
