/*
 * Shows one carpool corridor: origin and destination, the departure window, sample vehicles, valet
 * contact buttons, a static route map and an image slider. onCreate reads a Corridor and an
 * optional CorridorTrip from the extras that createIntent writes. It then fills the texts, asks
 * for a map once the map view has a measured size, and builds the slider. Nothing is filled if the
 * corridor extra is missing. Welcome texts come from the corridor's own templates with ${...}
 * placeholders when present, and from string resources otherwise. onValetButtonClick uses the
 * isClicking flag and a delay so that only one valet action runs at a time.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.Vehicle;
import com.beltavel.carmaridepool.service.GoogleMapService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.GoogleMapsApp;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.beltavel.carmaridepool.util.ui.CorridorImagesSlider;
import com.beltavel.carmaridepool.util.ui.Share;
import com.beltavel.carmaridepool.util.ui.UI;
import com.beltavel.carmaridepool.util.ui.ViewMetrics;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CorridorInformationActivity extends CarmaActivityActionBar
{
    /**
     * Used only to build the user signature for the valet email.
     */
    @Inject UsersService usersService;
    
    TextView corridorFromName;
    TextView corridorFromAddress;
    TextView corridorToName;
    TextView corridorToAddress;
    TextView corridorDepartureHours;
    LinearLayout carsList;
    TextView corridorValetTitle;
    ImageView corridorRouteMap;
    SliderLayout corridorSlider;
    TextView corridorPageWelcome;
    TextView corridorPageWelcomeP1;


    /**
     * Kept from the intent so that the click handlers, which run later, can read coordinates, the
     * alias and the phone number.
     */
    private Corridor corridor;
    /**
     * May be null; without it the price placeholder and paragraph 2 are skipped.
     */
    private CorridorTrip corridorTrip;
    /**
     * True from a valet tap until its delayed action runs, so further taps in that window are
     * ignored.
     */
    private boolean isClicking = false;
    
    /**
     * These extra keys must match the ones onCreate reads; both objects are read back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context c, Corridor corridor, CorridorTrip trip )
    {
        Intent i = new Intent( c, CorridorInformationActivity.class );
        i.putExtra("CORRIDOR_INTENT_KEY", corridor);
        i.putExtra("CORRIDOR_TRIP_INTENT_KEY", trip);
        return i;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        // The content view must be set before ButterKnife.inject, which looks up the layout's ids
        // and fails on any missing one.
        setContentView(R.layout.activity_corridor_information);
        
        ButterKnife.inject(this);

        // Track page hit
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.CORRIDOR_INFORMATION);
        
        // corridorTrip is read before populateView runs because buildParagraph1 reads the field.
        corridor = (Corridor) getIntent().getSerializableExtra("CORRIDOR_INTENT_KEY");
        corridorTrip = (CorridorTrip) getIntent().getSerializableExtra("CORRIDOR_TRIP_INTENT_KEY");
        if( corridor != null ) {
            populateView(corridor);
            loadMap(corridor);
            setupSlider(corridor);
        }
    }
    
    /**
     * The action bar title and valet title both insert the origin alias into a resource format
     * string.
     */
    public void populateView( Corridor corridor ){

    	if (getSupportActionBar() != null) {
        	getSupportActionBar().setTitle(String.format(getString(R.string.corridor_info_title), corridor.getOriginAlias()));
    	} 

    	corridorFromName.setText(corridor.getOriginAlias());
    	corridorFromAddress.setText(corridor.getOriginAddress());
    	corridorToName.setText(corridor.getDestinationAlias());
    	corridorToAddress.setText(corridor.getDestinationAddress());
    	corridorDepartureHours.setText( buildDepartureHoursString(corridor) );
    	corridorValetTitle.setText( buildValetTitle(corridor) );
    	corridorPageWelcome.setText( buildWelcomeMessage(corridor) );
    	corridorPageWelcomeP1.setText( buildParagraph1(corridor, corridorTrip) );
        populateCarList( corridor.getRepresentativeVehicles() );
        
    }
    
    /**
     * A non-empty title template is filled, for example "Welcome to ${originAlias}" with alias
     * "Hub A" gives "Welcome to Hub A". A null or empty template falls back to the resource
     * string.
     */
    public String buildWelcomeMessage( Corridor corridor ) {

    	String descriptionTitleTemplate = corridor.getCorridorDescriptionTitle();
    	if( !StringUtils.isNullOrEmpty(descriptionTitleTemplate) ) {
    		return replaceVariables(descriptionTitleTemplate, corridor, null);
    	} else {
    		// Template in case of null or empty descriptionTitle
    		return String.format(getString(R.string.corridor_info_welcome), corridor.getOriginAlias());           		
    	}
    	
    }
    
    // Text for Paragraph 1 + Paragraph 2
    public String buildParagraph1( Corridor corridor, CorridorTrip trip ) {
    	
    	String welcomeMessageParagraph;

    	// The template is used only when the corridor has one and a trip is present. A corridor
    	// with a template but no trip gets the default text instead.
    	String bodyParagraphTemplate = corridor.getCorridorDescription();

    	// If the corridor has a body text/paragraph
    	if( !StringUtils.isNullOrEmpty(bodyParagraphTemplate) && trip != null ) {

    		// Allow placeholders in body text
    		welcomeMessageParagraph = replaceVariables(bodyParagraphTemplate, corridor, trip);	

    	} else {

    		// Default body text
    		welcomeMessageParagraph = String.format(getString(R.string.corridor_info_welcome_p1),
    				corridor.getOriginAlias(), corridor.getDestinationAlias());

    		// Paragraph 2 if trip info is provided
    		if(trip != null) {
    			// The second paragraph is appended after a blank line and receives the trip's
    			// total amount as its format argument.
    			welcomeMessageParagraph += "\n\n" + String.format(getString(R.string.corridor_info_welcome_p2), trip.getTotalAmount());      
    		}

    	}

    	return welcomeMessageParagraph;

    }
    
    public String buildDepartureHoursString( Corridor corridor )
    {
        // A null schedule gives an empty string, leaving the departure line blank. Otherwise the
        // active-from and active-until minute values are each formatted and placed into the
        // timetable template.
        return (corridor.getSchedule() == null) ? "" : String.format(getString(R.string.corridor_info_departures_timetable), 
                TimeFormatter.fromMinutesToHourAndMinute(this, corridor.getSchedule().getActiveFromMinutes().intValue()),
                TimeFormatter.fromMinutesToHourAndMinute(this, corridor.getSchedule().getActiveUntilMinutes().intValue()));
    }
    
    // Replace template variables in a string.
    private String replaceVariables(String stringWithTemplates, Corridor corridor, CorridorTrip trip) {
    	
    	// Alias
    	String s = stringWithTemplates
    	.replace("${originAlias}", corridor.getOriginAlias())
    	.replace("${destinationAlias}", corridor.getDestinationAlias())
    	// Default line break
    	.replaceAll("\\$\\{br\\}", "\n");
    	// Price placeholder is only replaced when trip info is provided
    	return trip != null ? s.replace("${minTripPrice}", trip.getTotalAmount()) : s;
    }
    
    /**
     * For example, an origin alias of "Hub A" is inserted where the resource's format placeholder
     * stands.
     */
    public String buildValetTitle( Corridor corridor ) {
        return String.format(
        getString(R.string.corridor_info_valet), 
        corridor.getOriginAlias());
    }
    
    /**
     * A null or empty list leaves carsList untouched. Each call appends rows, so calling it twice
     * would duplicate them.
     */
    public void populateCarList( List<Vehicle> vehicles) {
        if(vehicles != null && !vehicles.isEmpty()) {
            for(Vehicle vehicle : vehicles) {
                // Inflating with carsList as parent but without attaching applies the container's
                // layout params; addView below attaches the row.
                RelativeLayout carRow = (RelativeLayout) getLayoutInflater().inflate(R.layout.corridor_info_car_row, carsList, false);
                ((TextView) carRow.findViewById(R.id.corridor_info_car_make_model)).setText(vehicle.getMake() +" "+ vehicle.getModel());
                ((TextView) carRow.findViewById(R.id.corridor_info_car_features)).setText(vehicle.getDescription());

                // Without a first image URL, the row keeps whatever the layout shows in the
                // picture view.
                if(vehicle.getImageUrl1() != null) {
                    ImageView carImage = (ImageView) carRow.findViewById(R.id.corridor_info_car_picture);
                	Glide.with(this).load(vehicle.getImageUrl1()).into(carImage);
                }
                carsList.addView(carRow);
            }
        }
    }    
    
    /**
     * The static map request needs the view's pixel size, so it waits for ViewMetrics to report
     * width and height.
     */
    public void loadMap( final Corridor corridor ) {
        ViewMetrics.getMetrics(corridorRouteMap, new ViewMetrics.ViewMetricsCallback() {
            @Override
            public void call( int width, int height ) {
                // The callback may arrive after the activity is gone; the check avoids starting a
                // map request then.
                if(!isActivityDestroyed()) {
                	GoogleMapService service = new GoogleMapService();
                	// The service receives the target ImageView along with the activity, so it
                	// places the fetched map image into the view itself.
                	service.getStaticMap(
                		width,
                        height,
                        new LatLng( corridor.getOriginLatitude(), corridor.getOriginLongitude() ),
                        new LatLng( corridor.getDestinationLatitude(), corridor.getDestinationLongitude() ),
                        CorridorInformationActivity.this,
                        corridorRouteMap);
                }
            }
        });
    }
        
    /**
     * Opens directions from origin to destination using the coordinates from the corridor extra.
     */
    public void onMapClick( View v)
    {
        GoogleMapsApp.openDirections(
                this, 
                corridor.getOriginLatitude(), 
                corridor.getOriginLongitude(), 
                corridor.getDestinationLatitude(), 
                corridor.getDestinationLongitude());
    }
    
    /**
     * Chooses the endpoint by view id; clicks from any other view do nothing.
     */
    public void onAddressClick( View v ) {
    	if( v.getId() == R.id.corridor_info_from_address ) {
    		// The extra's value joins the coordinates with a slash, for example latitude 40.4 and
    		// longitude -3.7 give "40.4/-3.7".
    		analytics.track(EventTypes.ADDRESS_CLICKED, ScreenNames.CORRIDOR_INFORMATION, Analytics.addExtra("origin", corridor.getOriginLatitude() + "/" + corridor.getOriginLongitude()) );     		
    		GoogleMapsApp.open(this, corridor.getOriginLatitude(), corridor.getOriginLongitude());
    	} else if ( v.getId() == R.id.corridor_info_to_address ) {
    		analytics.track(EventTypes.ADDRESS_CLICKED, ScreenNames.CORRIDOR_INFORMATION, Analytics.addExtra("destination", corridor.getDestinationLatitude() + "/" + corridor.getDestinationLongitude()) );     		
    		GoogleMapsApp.open(this, corridor.getDestinationLatitude(), corridor.getDestinationLongitude());
    	}
    }
        
    public void onValetButtonClick( final View v )
    {
        // The flag is set before the bounce, and it is cleared only inside the delayed runnable,
        // so taps during the delay are dropped.
        if(!isClicking) {
            isClicking = true;
            // The bounce animation plays while the action waits for the start-activity delay.
            UI.Bounce(this, v);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    // If the activity was destroyed during the delay, nothing runs, and the flag
                    // stays set on the dead instance.
                    if (!isActivityDestroyed()) {
                    	 if (v.getId() == R.id.corridor_info_valet_email) {
                             analytics.track(EventTypes.EMAIL_CLICKED, ScreenNames.CORRIDOR_INFORMATION);
                             Share.open(
                                     CorridorInformationActivity.this,
                                     getString(R.string.about_email_title_hub, corridor.getOriginAlias() ),
                                     Share.getUserSignatureForEmail(CorridorInformationActivity.this, usersService));
                    	 } else if (v.getId() == R.id.corridor_info_valet_call) {
                             analytics.track(EventTypes.CALL_CLICKED, ScreenNames.CORRIDOR_INFORMATION);
                             // Dials the corridor's contact number in its international form,
                             // trimmed of surrounding whitespace.
                             Share.dial(CorridorInformationActivity.this, corridor.getContactPhoneNumber().getInternational().trim());
                    	 }
                    	 isClicking = false;
                    }
                }
            },UI.getStartActivityDelayMS());
        }
    }
    
    /**
     * The map passes transformer, indicator and transition settings to CorridorImagesSlider along
     * with the corridor and the slider view.
     */
    public void setupSlider( Corridor corridor ) {
        Map<String,Object> properties = new HashMap<String,Object>();
        properties.put("transformer_key", SliderLayout.Transformer.Default);
        properties.put("indicator_visibility", PagerIndicator.IndicatorVisibility.Visible);
        properties.put("transition_time", Long.valueOf(0));
        // The instance is not kept, so all the slider setup has to happen inside its constructor.
        new CorridorImagesSlider(corridor, corridorSlider, this, properties);
    }
        
}
