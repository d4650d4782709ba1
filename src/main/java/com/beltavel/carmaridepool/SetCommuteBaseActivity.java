/*
 * Shared base for the commute address steps. Subclasses call the two-argument onCreate with their
 * layout and read their own Intent in initializeFromIntent. Tapping the address field opens
 * SearchableAddressActivity with the current text. onActivityResult copies the returned address
 * into the field, passes the address and coordinates to setCoordinatesFromSearchBox, and shows or
 * hides the landing label.
 */
package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.util.StringUtils.isNullOrEmpty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltavel.carmaridepool.util.ui.Bouncer;
import com.beltavel.carmaridepool.util.ui.ErrorHandlingEditText;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SetCommuteBaseActivity extends CarmaActivityActionBar {
	protected Bouncer bouncer = new Bouncer();

	@InjectView(R.id.address) ErrorHandlingEditText address;
	@InjectView(R.id.commute_setup_landing) TextView landing;

	private static final Logger log = LoggerFactory.getLogger(SetCommuteBaseActivity.class);
	
	/**
	 * These default to 0.0 and an empty address until a subclass sets them.
	 */
	protected Double originLatitude = Double.valueOf(0);
	protected Double originLongitude = Double.valueOf(0);
	protected String originAddress = "";
	
	/**
	 * An overload, not an override of onCreate(Bundle). Views are injected before
	 * initializeFromIntent runs and before onRefreshUI reads the address text.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutId) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		getSupportActionBar().hide();
		ButterKnife.inject(this);
		initializeFromIntent(getIntent());

		onRefreshUI();
	}

	private void onRefreshUI() {
		// The landing label is visible only while the address field has text.
		boolean isAddressEmpty = isNullOrEmpty(address.getText().toString());
		// Leave this as INVISIBLE
		landing.setVisibility(isAddressEmpty ? View.INVISIBLE : View.VISIBLE);
	}

	protected abstract void initializeFromIntent(Intent intent);

	protected abstract void openNextActivity();

	public void onClickAddress(View v) {
		Intent i = SearchableAddressActivity.createIntent(this, address.getText().toString());
		startActivityForResult(i, SearchableAddressActivity.RETURN_SEARCH_ADDRESS);
	}

	protected abstract void setCoordinatesFromSearchBox(String address, Double latitude, Double longitude);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// When the user leaves the search without picking, no result Intent is set, so nothing is
		// changed.
		if (intent == null) {
			return;
		}

		if (requestCode == SearchableAddressActivity.RETURN_SEARCH_ADDRESS) {
			String addressText = intent.getStringExtra(SearchableAddressActivity.RETURN_SEARCH_ADDRESS_PARAM);
			// A missing extra reads as 0.
			Double latitude = intent.getDoubleExtra(SearchableAddressActivity.RETURN_SEARCH_LATITUDE_PARAM, 0);
			Double longitude = intent.getDoubleExtra(SearchableAddressActivity.RETURN_SEARCH_LONGITUDE_PARAM, 0);
			
			// An empty address keeps the old field text, but setCoordinatesFromSearchBox is still
			// called with it.
			if (!isNullOrEmpty(addressText)) {
				address.setText(addressText);
			}			
			
			setCoordinatesFromSearchBox(addressText, latitude, longitude);

			onRefreshUI();
		}
	}
}
