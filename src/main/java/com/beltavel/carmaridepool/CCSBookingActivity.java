package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.model.CCSBooking;
import com.beltavel.carmaridepool.model.CCSVehicleList;
import com.beltavel.carmaridepool.model.PodModel;
import com.beltavel.carmaridepool.service.DenaliService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.dates.DayOfTheWeek;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.beltavel.carmaridepool.util.ui.CCSCarSlider;
import com.beltavel.carmaridepool.util.ui.DateTimePicker;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.SingleLineTextView;
import com.beltavel.carmaridepool.util.ui.UI;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Booking screen for one pod. It loads vehicle details for the pod's vehicle types into the car
 * slider and lets the user choose pickup and return times in 15 minute steps.
 */
public class CCSBookingActivity extends CarmaActivityActionBar {

  @Inject
  DenaliService denaliService;

  @Inject
  @Named("SHARED")
  Dao sharedWorm;

  @InjectView(R.id.ccsbooking_car_slider)
  CCSCarSlider carSlider;

  @InjectView(R.id.ccsbooking_pod_name_textview)
  TextView podNameTextView;

  @InjectView(R.id.ccsbooking_pick_up_date_textview)
  SingleLineTextView pickupDateTextView;

  @InjectView(R.id.ccsbooking_return_date_textview)
  SingleLineTextView returnDateTextView;

  /**
   * Both stay 0 until the user picks a time. Whatever is stored is handed to the picker as its
   * starting value on the next click.
   */
  private long pickupTimestamp = 0;
  private long returnTimestamp = 0;

  private PodModel podModel;

  /**
   * The PodModel goes in as a Serializable extra, so it must stay Serializable. The key must match
   * the one read in onCreate.
   */
  public static Intent createIntent(Context context, PodModel podModel) {
    Intent intent = new Intent(context, CCSBookingActivity.class);
    intent.putExtra("podmodel_intent_extra", podModel);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ccsbooking);
    ButterKnife.inject(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // If the extra is missing, podModel is null. No request is made and the pod name and slider
    // are left unfilled.
    podModel = (PodModel)getIntent().getSerializableExtra("podmodel_intent_extra");
    if(podModel != null) {
      downloadCarInfo(podModel);
    }
  }

  /**
   * Calls the API to download more information from the vehicle types listed by the podModel
   * @param podModel  pod model that has the vehicle types ids listed
   */
  private void downloadCarInfo(final PodModel podModel) {
    // The map keys become one comma-separated id list. For example, keys 12 and 34 give "12,34",
    // in keySet iteration order. An empty map still sends a request, with an empty string.
    Map<Long, Integer> vehicleTypesMap = podModel.getVehicleTypes();
    List<String> typeIds = new ArrayList<>();
    for(Long id : vehicleTypesMap.keySet()) {
      typeIds.add(String.valueOf(id));
    }
    // The screen is disabled before the request. Both the success and the error callback re-enable
    // it, so either outcome releases the spinner.
    UI.disableScreenAndStartSpinner(this, true);
    // The result is observed on the main thread because renderPodData writes to views. The
    // lifecycle binding ties the request to this activity.
    denaliService.getVehicleInfo(StringUtils.join(typeIds, ","))
        .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CCSVehicleList>() {
          @Override
          public void call(CCSVehicleList ccsVehicleList) {
            UI.enableScreenAndStopSpinner(CCSBookingActivity.this);
            renderPodData(podModel, ccsVehicleList);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // A failure is only logged. The user sees the spinner stop, with no pod data shown.
            UI.enableScreenAndStopSpinner(CCSBookingActivity.this);
            CarmaException carmaException = ExceptionUtils.getCarmaException(throwable);
            ErrorHandler.logError(carmaException.toString());
          }
        });
  }

  /**
   * This uses the podModel passed in by the caller, not the field.
   */
  private void renderPodData(PodModel podModel, CCSVehicleList ccsVehicleList) {
    podNameTextView.setText(podModel.getAddressDisplay().getName());
    carSlider.initSlider(podModel, ccsVehicleList);
  }

  /**
   * One handler serves both buttons. The clicked view's id picks the title, the starting
   * timestamp, and which field and text view get the result.
   */
  @OnClick({R.id.ccsbooking_pick_up_button, R.id.ccsbooking_return_button})
  public void onDateClick(final View view) {
    int title = view.getId() == R.id.ccsbooking_pick_up_button ?
        R.string.ccsbooking_pickup_title : R.string.ccsbooking_return_title;
    long initialTimestamp = view.getId() == R.id.ccsbooking_pick_up_button ?
        pickupTimestamp : returnTimestamp;

    // 900000 ms = 15 minute steps
    new DateTimePicker(this, getString(title), initialTimestamp, 900000L, new DateTimePicker.DateTimePickerCallback() {
      @Override
      public void onSelectedDate(long newTimestamp) {
        // The final view is captured by the callback, so its id decides which timestamp the chosen
        // time replaces.
        if(view.getId() == R.id.ccsbooking_pick_up_button) {
          pickupTimestamp = newTimestamp;
          updateDateTextView(pickupTimestamp, pickupDateTextView);
        }
        else {
          returnTimestamp = newTimestamp;
          updateDateTextView(returnTimestamp, returnDateTextView);
        }
      }
    }).show();
  }

  /**
   * The text is the day string and the hour-minute string joined by ", ", both built from the same
   * timestamp.
   */
  private void updateDateTextView(long timestamp,  SingleLineTextView dateTextView) {
    dateTextView.setText(
        String.format("%s, %s", DayOfTheWeek.scheduleDate(this, timestamp),
            TimeFormatter.toHourAndMinute(this, timestamp))
    );
  }

  @OnClick(R.id.ccsbooking_book_now_button)
  public void onBookNowClick(View view) {
    // parses a hardcoded booking JSON as a CCSBooking
    String testJSON = "{\"errorCodeExceptions\":[],\"actionSource\":null,\"buckToDeduct\":null,\"reservationResultDisplay\":{\"confirmationCode\":\"2348857\",\"pickup\":\"2015-10-24 16:15:00\",\"pickupDate\":\"2015-10-24\",\"pickupTime\":\"16:15:00\",\"dropoff\":\"2015-10-25 16:15:00\",\"dropoffDate\":\"2015-10-25\",\"dropoffTime\":\"16:15:00\",\"duration\":\"1500\",\"status\":\"Active\",\"billingStatus\":\"Pending\",\"cost\":\"$225.00\",\"modificationType\":\"[created]\",\"reservationId\":17483478,\"buckToDeduct\":false,\"defaultBuckToDeduct\":false,\"couponCount\":0,\"eftAvailableCount\":0,\"isOverlapping\":null,\"fuelCode\":\"000000\",\"memo\":\"\",\"promoCode\":\"\",\"membership\":{\"membershipId\":17481582,\"status\":\"ACTIVE\",\"account\":{\"accountId\":1501229,\"accountCode\":\"6284\",\"accountName\":\"ExampleCo\",\"plan\":{\"planId\":407,\"planName\":\"Business Classic (1.1)\",\"allowBuckToDeduct\":true,\"maxDaysReservationDuration\":3,\"feeAddCoupon\":null,\"allowEfts\":false,\"allowPurchaseEfts\":false},\"eftCount\":0,\"currentBalance\":\"$10.00\",\"allowBuckToDeduct\":true,\"accountNameClean\":\"ExampleCo\"},\"username\":\"10001\",\"accountManager\":false},\"vehicleAvailabilityDisplay\":{\"vehicleTypeDisplay\":{\"name\":\"Toyota Prius Hybrid\",\"nameClean\":\"Toyota Prius Hybrid\",\"code\":10,\"id\":1110,\"thumbUrl\":\"/image/view.action?imageId=12899889\",\"image1Url\":\"/image/view.action?imageId=12899894\",\"image2Url\":\"\",\"image3Url\":\"\",\"link1Url\":\"\",\"link2Url\":\"\",\"phonetics\":\"Toyota Prius Hybrid\",\"rate\":\" \",\"mpg\":null,\"seatBelts\":null,\"doors\":null,\"cargo\":null,\"typeDescription\":null,\"longDescription\":null,\"additionalDetails\":null,\"videos\":[],\"phoneticNames\":[\"Toyota Prius Hybrid\"]},\"rateDisplay\":{\"hourlyTotal\":null,\"mileageTotal\":null,\"rateLines\":\"Weekdays: $7.00<br/>W/D Evening: $8.00<br/>W/D Night Owl: $8.00<br/>Weekends: $9.00<br/>W/E Evening: $9.00<br/>W/E Night Owl: $9.00<br/>$0.10 / mile\",\"hourlyRates\":\"Weekdays: $7.00 / hr, <br/>W/D Evening: $8.00 / hr, <br/>W/D Night Owl: $8.00 / hr, <br/>Weekends: $9.00 / hr, <br/>W/E Evening: $9.00 / hr, <br/>W/E Night Owl: $9.00 / hr, <br/>$0.10 / mile\",\"mileageRate\":\"$0.10\",\"mileageRateLimit\":0,\"id\":1006938156},\"timeBlocks\":[{\"start\":\"2015-10-27T07:30:00\",\"duration\":75,\"isOverlappable\":false,\"isPast\":false}],\"assignmentCount\":1,\"podDisplay\":{\"displayName\":\"Balboa Park BART\",\"type\":\"POD\",\"lat\":37.7199445,\"lon\":-122.4476333,\"podCode\":80,\"neighborhood\":\"Excelsior\",\"mapUrl1\":\"/image/view.action?imageId=12113297\",\"mapUrl2\":\"/image/view.action?imageId=12113296\",\"distanceFromStart\":null,\"region\":\"San Francisco and Peninsula\",\"directions\":null,\"notes\":null,\"city\":\"San Francisco\",\"phonetics\":\"balboa park bart,balboa [bart park]\",\"vehicleTypes\":{},\"privateFleetPod\":false,\"id\":1797870045,\"phoneticNames\":[\"balboa park bart\",\"balboa [bart park]\"],\"addressDisplay\":{\"name\":\"Balboa Park BART\",\"address\":\"401 Geneva Ave\",\"city\":\"San Francisco\",\"state\":\"CA\",\"postalCode\":\"94112\",\"standardDisplay\":\"401 Geneva Ave, San Francisco, CA\"}},\"durationCost\":null,\"distanceCost\":null,\"isOverlapped\":false,\"firstAvailableTimeSlot\":\"10-24-2015 16:15:00\",\"latestAvailableTimeSlot\":\"2015-10-27 07:30:00\",\"id\":1706933025},\"podDisplay\":{\"displayName\":\"Balboa Park BART\",\"type\":\"POD\",\"lat\":37.7199445,\"lon\":-122.4476333,\"podCode\":80,\"neighborhood\":\"Excelsior\",\"mapUrl1\":\"/image/view.action?imageId=12113297\",\"mapUrl2\":\"/image/view.action?imageId=12113296\",\"distanceFromStart\":null,\"region\":\"San Francisco and Peninsula\",\"directions\":\"This Pod is located in an on-street parking space at the Balboa Park BART Station.  From BART, follow the signs towards Geneva Avenue South/Buses to Cow Palace and Mission Street/Taxis Auto Pick-up. Walk along the extended walkway which will take you under Geneva Street and up the stairs to the Plaza (near the bus stop). After reaching the top of the stairs, you will find the space directly to your left. The car is parked on the service street, parallel and adjacent to the fenced-in MUNI parking lot.\",\"notes\":\"\",\"city\":\"San Francisco\",\"phonetics\":\"balboa park bart,balboa [bart park]\",\"vehicleTypes\":{},\"privateFleetPod\":false,\"id\":189310902,\"phoneticNames\":[\"balboa park bart\",\"balboa [bart park]\"],\"addressDisplay\":{\"name\":\"Balboa Park BART\",\"address\":\"401 Geneva Ave\",\"city\":\"San Francisco\",\"state\":\"CA\",\"postalCode\":\"94112\",\"standardDisplay\":\"401 Geneva Ave, San Francisco, CA\"}},\"vehicleTypeDisplay\":{\"name\":\"Toyota Prius Hybrid\",\"nameClean\":\"Toyota Prius Hybrid\",\"code\":10,\"id\":1110,\"thumbUrl\":\"/image/view.action?imageId=12899889\",\"image1Url\":\"/image/view.action?imageId=12899894\",\"image2Url\":\"\",\"image3Url\":\"\",\"link1Url\":\"\",\"link2Url\":\"\",\"phonetics\":\"Toyota Prius Hybrid\",\"rate\":\" \",\"mpg\":null,\"seatBelts\":null,\"doors\":null,\"cargo\":null,\"typeDescription\":null,\"longDescription\":null,\"additionalDetails\":null,\"videos\":[],\"phoneticNames\":[\"Toyota Prius Hybrid\"]},\"rateDisplay\":{\"hourlyTotal\":null,\"mileageTotal\":null,\"rateLines\":\"Weekdays: $7.00<br/>W/D Evening: $8.00<br/>W/D Night Owl: $8.00<br/>Weekends: $9.00<br/>W/E Evening: $9.00<br/>W/E Night Owl: $9.00<br/>$0.10 / mile\",\"hourlyRates\":\"Weekdays: $7.00 / hr, <br/>W/D Evening: $8.00 / hr, <br/>W/D Night Owl: $8.00 / hr, <br/>Weekends: $9.00 / hr, <br/>W/E Evening: $9.00 / hr, <br/>W/E Night Owl: $9.00 / hr, <br/>$0.10 / mile\",\"mileageRate\":\"$0.10\",\"mileageRateLimit\":0,\"id\":1325048707},\"planDisplay\":{\"planId\":407,\"planName\":\"Business Classic (1.1)\",\"allowBuckToDeduct\":true,\"maxDaysReservationDuration\":3,\"feeAddCoupon\":null,\"allowEfts\":false,\"allowPurchaseEfts\":false},\"lateModInfoDisplay\":null,\"bikeShare\":false,\"destination\":null,\"memberNumber\":\"10001\",\"usage\":null,\"durationMinutes\":1500,\"reservationCostDisplay\":{\"hoursMilesTotal\":\"\",\"hours\":\"0/16/9\",\"distance\":\"0.0\",\"reservationTotal\":\"$225.00\",\"fees\":[],\"feeTotal\":\"$0.00\",\"billable\":false}},\"stopTime\":null,\"eftCount\":null,\"buckToDeductSetting\":false,\"keepStopTime\":null,\"buyExtraEfts\":null,\"buyExtraEftCount\":null,\"rsAddr1\":null,\"rsCity\":null,\"rsState\":null,\"rsPostalCode\":null,\"rsCountry\":null,\"rsLat\":null,\"rsLon\":null,\"rsNote\":null,\"uuid\":\"6b336f32-e6e4-4efc-b20a-b27a76adb2e3\",\"membershipId\":17481582}";
    // setResult must come before finish so the calling activity receives the booking intent.
    setResult(Activity.RESULT_OK, CCSBookingConfirmation.createIntent(new GsonBuilder().create().fromJson(testJSON, CCSBooking.class)));
    finish();
  }

  @Override
  protected void onDestroy() {
    // The slider is shut down while the activity is still alive, before super.onDestroy. The field
    // is cleared afterwards so the activity no longer holds the view.
    carSlider.onDestroy();
    carSlider = null;
    super.onDestroy();
  }
}
