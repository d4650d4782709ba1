/*
 * Address search screen that returns a picked place to its caller. onCreate injects views and
 * dependencies, starts a GeoIP lookup for a country code, sets up the list adapter and click
 * handler, and then runs a search for the query extra. Each SearchView text change goes through
 * onChangeText, which records the text in latestSearch. It then runs country-filtered and
 * unfiltered Places queries in the background, and results for text that is no longer the latest
 * are dropped. Tapping a prediction fetches its coordinates and finishes the activity with a
 * result Intent. listOfPredictionGoogleAPIs backs mAdapter and is only changed on the main thread.
 */
package com.beltavel.carmaridepool;

import static com.beltavel.carmaridepool.util.StringUtils.isNullOrEmpty;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.GeoIP;
import com.beltavel.carmaridepool.model.PredictionGoogleAPI;
import com.beltavel.carmaridepool.rest.OkHttpRequestHandler;
import com.beltavel.carmaridepool.service.GeoIPService;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.SynchronizedString;
import com.beltavel.carmaridepool.util.ui.UI;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import se.walkercrou.places.GooglePlaces;
import se.walkercrou.places.Param;
import se.walkercrou.places.Place;
import se.walkercrou.places.Prediction;
import se.walkercrou.places.exception.GooglePlacesException;
import se.walkercrou.places.exception.NoResultsFoundException;

public class SearchableAddressActivity extends CarmaActivityActionBar {

	/**
	 * Serves both as the request code callers pass to startActivityForResult and as the result
	 * code given to setResult on success, in place of RESULT_OK.
	 */
	public static int RETURN_SEARCH_ADDRESS = 111;
	/**
	 * Extra keys of the result Intent: the address is a String, and the latitude and longitude are
	 * doubles.
	 */
	public static String RETURN_SEARCH_ADDRESS_PARAM = "address";
	public static String RETURN_SEARCH_LATITUDE_PARAM = "latitude";
	public static String RETURN_SEARCH_LONGITUDE_PARAM = "longitude";

	private static final Logger logger = LoggerFactory.getLogger(SearchableAddressActivity.class);
	@Inject GeoIPService geoIPService;
	
	@InjectView(R.id.listview) ListView listView;

	private GooglePlaces googlePlaces;	
	private ArrayAdapter<PredictionGoogleAPI> mAdapter;

	/**
	 * Most recent query text, set on the main thread and read in AsyncTask background work so that
	 * tasks for superseded text return nothing.
	 */
	private SynchronizedString latestSearch = new SynchronizedString();
	
	/**
	 * Backing list of mAdapter; addPredictionToList keeps at most one entry per trimmed
	 * description.
	 */
	private ArrayList<PredictionGoogleAPI> listOfPredictionGoogleAPIs = new ArrayList<PredictionGoogleAPI>();

	/**
	 * Country code from the GeoIP lookup, null until that lookup succeeds; while it is null,
	 * getPlaces sends no country filter.
	 */
	private String country;

	public String getCountry() {
		return country;
	}

	/**
	 * Puts the initial search text in the SearchManager.QUERY extra, which handleIntent and
	 * onCreateOptionsMenu both read.
	 */
	public static final Intent createIntent(Context context, String search) {
		Intent intent = new Intent(context, SearchableAddressActivity.class);
		intent.putExtra(SearchManager.QUERY, search);
		return intent;
	}

	/**
	 * Reads the GeoIP key from the application's geo.api meta-data entry and starts the lookup.
	 * The subscription is composed with bindToLifecycle, and results are observed on the main
	 * thread because both callbacks touch the UI.
	 */
	private void initializeCountry() throws PackageManager.NameNotFoundException {
		ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		String geoKey = ai.metaData.getString("geo.api");

		Action1<GeoIP> geoIpSuccess = new Action1<GeoIP>() {
			@Override
			public void call(GeoIP t) {
				// Searches started before this point ran without a country filter.
				country = t.getCountry_code();
				UI.enableScreenAndStopSpinner(SearchableAddressActivity.this);
			}
		};

		Action1<Throwable> geoIpFailure = new Action1<Throwable>() {
			@Override
			public void call(Throwable t) {
				UI.enableScreenAndStopSpinner(SearchableAddressActivity.this);
				ErrorHandler.logError("[SearchableAddressAcivity] - Error getting geoIp");
			}
		};
		
		// The screen is disabled before subscribing, so that whichever callback runs can re-enable
		// it.
		UI.disableScreenAndStartSpinner(this, true);
		geoIPService.getGeoIP(geoKey)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(geoIpSuccess, geoIpFailure);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_searchable_address);

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar!=null) actionBar.setDisplayHomeAsUpEnabled(true);
        
		// Views and injected fields must be set before initializeCountry uses geoIPService and
		// before listView is configured below.
		ButterKnife.inject(this);
		IOCProvider.getInstance().inject(this);

		// A failure here is only logged; searches then run unfiltered.
		try {
			initializeCountry();
		} catch (Exception exception) {
			ErrorHandler.logError("[SearchableAddressActivity] - Country could not be initialized");
		}
		
		// The Places client is used only from doInBackground, both for predictions in getPlaces
		// and for place details on selection.
		googlePlaces = new GooglePlaces(getString(R.string.google_maps_key), new OkHttpRequestHandler());	

		// ArrayAdapter shows each PredictionGoogleAPI through its toString in
		// R.layout.search_list.
		mAdapter = new ArrayAdapter<PredictionGoogleAPI>(this, R.layout.search_list, listOfPredictionGoogleAPIs);

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes the backing list directly, because that list is what
				// the adapter shows.
				final PredictionGoogleAPI predictionGoogleAPI = listOfPredictionGoogleAPIs.get(position);
				UI.disableScreenAndStartSpinner(SearchableAddressActivity.this, true);

				(new AsyncTask<Object, Object, Intent>() {
					@Override
					protected Intent doInBackground(Object... params) {
						// Stays null if any step throws, so onPostExecute re-enables the screen
						// instead of finishing.
						Intent returnIntent = null;
						try {
							Prediction prediction = predictionGoogleAPI.getPrediction();
							Param param = new Param(predictionGoogleAPI.getPlaceId());
							// Place details are fetched over the network to get coordinates; the
							// prediction's description, not the place's own data, becomes the
							// returned address.
							Place place = prediction.getPlace(param);							
							String address = prediction.getDescription();
							Double latitude = place.getLatitude();
							Double longitude = place.getLongitude();
							
							returnIntent = new Intent();
							returnIntent.putExtra(RETURN_SEARCH_ADDRESS_PARAM, address);
							returnIntent.putExtra(RETURN_SEARCH_LATITUDE_PARAM, latitude);							
							returnIntent.putExtra(RETURN_SEARCH_LONGITUDE_PARAM, longitude);														
						} catch (Exception exception) {
							logger.debug(getString(R.string.lookup_coordinates_error));
							returnIntent = null;
						}
						return returnIntent;
					}
					
					@Override
					protected void onPostExecute(Intent returnIntent) {
						// The activity may have been destroyed while the lookup ran, and then it
						// is not touched.
						if (isActivityDestroyed()) {
							return;
						}						
						if (returnIntent!=null) {
							// SetCommuteBaseActivity.onActivityResult checks only the request code
							// and that the Intent is non-null, so this non-standard result code
							// still reaches it.
							setResult(RETURN_SEARCH_ADDRESS, returnIntent);
							finish();
						}
                        else {
							// On failure the user stays on the list and can pick again.
							UI.enableScreenAndStopSpinner(SearchableAddressActivity.this);
						}
					}					
				}).execute();
			}
		});

		// Runs the search for the text passed by createIntent and then opens the search UI.
		handleIntent(getIntent());
		onSearchRequested();
	}

	/**
	 * A missing or empty query does nothing, so the list starts empty.
	 */
	private void handleIntent(Intent intent) {	
	    String query = intent.getStringExtra(SearchManager.QUERY);	    
	    if (!isNullOrEmpty(query)) {
	    	onChangeText(query);
	    }
	}

    /**
     * Returns null for an empty search without making a request. With a country such as "FR", it
     * sends the components parameter "country:FR" to restrict predictions to that country; with a
     * null or empty country the query is unfiltered. Runs a blocking network call, so it is only
     * called from doInBackground.
     */
    private List<Prediction> getPlaces(String search, String country) throws GooglePlacesException {
		List<Prediction> places = null;
		if (!isNullOrEmpty(search)) {
			if (!isNullOrEmpty(country)) {
				Param countryParam = new Param("components");
				countryParam.value("country:" + country);
				
				places =  googlePlaces.getPlacePredictions(search, countryParam);						
			} else {
				places =  googlePlaces.getPlacePredictions(search);		
			}
		}
		
		return places;
	}
	
	/**
	 * Drops a prediction whose trimmed description equals one already listed: " 10 Main St" and
	 * "10 Main St" count as one entry. Each addition scans the whole list, so filling it costs
	 * time quadratic in its length.
	 */
	private void addPredictionToList(Prediction prediction) {
		String formattedAddress = prediction.getDescription().trim();		
		
		for (PredictionGoogleAPI predictionGoogleAPI : listOfPredictionGoogleAPIs) {
			if (predictionGoogleAPI==null) {
				continue;
			}
			
			String address = predictionGoogleAPI.getPrediction().getDescription().trim();
			if (address.equals(formattedAddress)) {
				return;
			}			
		}
		
		listOfPredictionGoogleAPIs.add(new PredictionGoogleAPI(prediction, prediction.getPlaceId()));		
	}
	
	/**
	 * The query is recorded as the latest before anything else, so tasks still running for older
	 * text see the mismatch. An empty query clears the list at once and makes no request.
	 */
	private void onChangeText(final String query) {
		final String country = getCountry();
		
		latestSearch.setValue(query);

		if (isNullOrEmpty(query)) {
			listOfPredictionGoogleAPIs.clear();
			mAdapter.notifyDataSetChanged();
			
		} else {			
	    	( new AsyncTask<Object, Object, List<Prediction>>() {
	    		// Filled in doInBackground and read in onPostExecute, which AsyncTask runs after
	    		// doInBackground completes.
	    		GooglePlacesException countryQueryError = null;
	    		GooglePlacesException unfilteredQueryError = null;
	    		
				@Override
				protected List<Prediction> doInBackground(Object... params) {
					
					List<Prediction> placesResult = null;
					List<Prediction> places = null;

					// Skips both requests if the user has typed something else since this task was
					// created.
					if (!query.equals(latestSearch.getValue())) {
						return null;
					}
					
					try {									
						placesResult = getPlaces(query, country);					
					} catch (GooglePlacesException exception) {
						Throwable cause = exception.getCause();
						// A NoResultsFoundException cause means an empty result, not an error.
						if (cause!=null && cause instanceof NoResultsFoundException) {
							placesResult = new ArrayList<Prediction>();
						}
						else {
							countryQueryError = exception;
						}
					}
					
					// Checked again between the two requests, so a superseded search makes no
					// second call.
					if (!query.equals(latestSearch.getValue())) {
						return null;
					}						

					try {									
						// The second, unfiltered query adds matches outside the country. When
						// country is null, both calls send the same request, and
						// addPredictionToList drops the repeated entries.
						places = getPlaces(query, null);					
					} catch (GooglePlacesException  exception) {
						Throwable cause = exception.getCause();
						if (cause!=null && cause instanceof NoResultsFoundException) {
							places = new ArrayList<Prediction>();
						}
						else {
							unfilteredQueryError = exception;
						}
					}	
					
					// Country results come first, then unfiltered ones. If one query failed, the
					// other's list is used alone, and the result is null only when both failed.
					if (placesResult!=null) {
						if (places!=null) {
							placesResult.addAll(places);
						}
					}
					else {
						placesResult = places;
					}
					
					return placesResult;
				}
				
				@Override
				protected void onPostExecute(List<Prediction> predictions) {
					// Results that arrive after the activity is destroyed are discarded.
					if (isActivityDestroyed()) {
						return;
					}
	                
					// An error is shown only when both calls failed. countryQueryError is reported unless
					// it is a network error, in which case unfilteredQueryError is. The list is then left as
					// it was.
					if (countryQueryError!=null && unfilteredQueryError!=null) {
						if (!ExceptionUtils.isNetworkError(countryQueryError)) {
	                        ErrorHandler.handleError(SearchableAddressActivity.this, countryQueryError, "commute_error");
	                    }
	                    else {
	                        ErrorHandler.handleError(SearchableAddressActivity.this, unfilteredQueryError, "commute_error");
	                    }						
					}
					else if (query.equals(latestSearch.getValue())){			
						// Cleared first, so duplicates are removed only within this result set.
						listOfPredictionGoogleAPIs.clear();
						if (predictions != null) {
							for (Prediction prediction : predictions) {
								if (prediction==null) {
									continue;
								}
								
								addPredictionToList(prediction);
							}
						}
						mAdapter.notifyDataSetChanged();			
					}
				}
			}).execute();	
		}
	}

	/**
	 * Sets up the action-bar SearchView: it is filled with the initial query, linked to this
	 * activity's searchable configuration, shown expanded and focused, and every text change goes
	 * to onChangeText. Platform view ids are looked up by name to restyle the plate, text and
	 * icons. getIdentifier returns 0 for an unknown name, so each view found this way is
	 * null-checked.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_searchable_address, menu);
	    
	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    MenuItem searchItem = menu.findItem(R.id.action_search);
	    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
	    if (searchView!=null) {
	    	Intent i = getIntent();
	        String search = i.getStringExtra(SearchManager.QUERY);
	        if (!isNullOrEmpty(search)) {
	        	// The listener is not attached yet, so setting this text starts no second search;
	        	// handleIntent already ran it.
	        	searchView.setQuery(search, false);
	        }
	        
    		int search_plate_id = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
    		View search_plate = searchView.findViewById(search_plate_id);
    		if(search_plate!=null)
    			search_plate.setBackgroundResource(R.drawable.searchable_editbox_background);
	        
	        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));	   
	        
	        searchView.setQueryHint(getString(R.string.search_plate_hint));
	        
	        searchView.setIconifiedByDefault(false);
	        
	        searchView.requestFocus();
	        searchView.requestFocusFromTouch();
	        
	        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // Returning false leaves submit to the SearchView's default handling; searches
                    // already happen on each change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    onChangeText(newText);
                    return true;
                }
            };
	        
	        searchView.setOnQueryTextListener(textChangeListener);

	        int search_text_id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
	        TextView search_text = (TextView) searchView.findViewById(search_text_id);
	        if (search_text!=null) {
	        	search_text.setTextColor(Color.WHITE);
	        	search_text.setHintTextColor(Color.WHITE);
	        }
	        
	        int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
	        ImageView search_icon = (ImageView) searchView.findViewById(search_mag_icon_id);
	        if (search_icon!=null) {
	        	search_icon.setColorFilter(Color.WHITE);
	        }
	        
	        int search_close_btn_id = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
	        ImageView search_clear_btn = (ImageView) searchView.findViewById(search_close_btn_id);
	        if (search_clear_btn!=null) {
	        	search_clear_btn.setColorFilter(Color.WHITE);
	        }
	    }	   
	    
	    return super.onCreateOptionsMenu(menu);
	}
	
}
