/*
 * Lets the user book a car at a pod. onCreate reads the pod passed by createIntent and fetches
 * details for its vehicle types, which fill the name label and the car slider. Two date buttons
 * open a picker in 15-minute steps and store the chosen pickup and return times. Book now reserves
 * the vehicle on the slider's current page for those times and returns the booking as the activity
 * result. The pod, vehicle list and timestamps carry state between these steps, and no reservation
 * is sent until the vehicle list has arrived.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.CCSBooking;
import com.beltavel.carmaridepool.model.CCSVehicle;
import com.beltavel.carmaridepool.model.CCSVehicleList;
import com.beltavel.carmaridepool.model.MembershipList;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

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
   * Zero until the matching date is picked; both values also seed the picker and are sent
   * unchanged by book now.
   */
  private long pickupTimestamp = 0;
  private long returnTimestamp = 0;

  /**
   * ccsVehicleList is set only by a download started from a non-null podModel, so whenever the
   * list is non-null this field is too.
   */
  private PodModel podModel;
  private CCSVehicleList ccsVehicleList;

  public static Intent createIntent(Context context, PodModel podModel) {
    Intent intent = new Intent(context, CCSBookingActivity.class);
    // This key must match the one read in onCreate.
    intent.putExtra("podmodel_intent_extra", podModel);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ccsbooking);
    // Must follow setContentView so the annotated views exist to be found.
    ButterKnife.inject(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    podModel = (PodModel)getIntent().getSerializableExtra("podmodel_intent_extra");
    // Without a pod nothing is downloaded, so ccsVehicleList stays null and book now does nothing.
    if(podModel != null) {
      downloadCarInfo(podModel);
    }
  }

  /**
   * Calls the API to download more information from the vehicle types listed by the podModel
   * @param podModel  pod model that has the vehicle types ids listed
   */
  private void downloadCarInfo(final PodModel podModel) {
    Map<Long, Integer> vehicleTypesMap = podModel.getVehicleTypes();
    // Ids are joined in the map's key order, for example keys 12 and 40 give "12,40".
    List<String> typeIds = new ArrayList<>();
    for(Long id : vehicleTypesMap.keySet()) {
      typeIds.add(String.valueOf(id));
    }
    // The screen stays disabled until one of the two callbacks below re-enables it.
    UI.disableScreenAndStartSpinner(this, true);
    denaliService.getVehicleInfo(StringUtils.join(typeIds, ","))
        .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CCSVehicleList>() {
          @Override
          public void call(CCSVehicleList ccsVehicleList) {
            UI.enableScreenAndStopSpinner(CCSBookingActivity.this);
            CCSBookingActivity.this.ccsVehicleList = ccsVehicleList;
            renderPodData(podModel, ccsVehicleList);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            UI.enableScreenAndStopSpinner(CCSBookingActivity.this);
            CarmaException carmaException = ExceptionUtils.getCarmaException(throwable);
            ErrorHandler.logError(carmaException.toString());
          }
        });
  }

  private void renderPodData(PodModel podModel, CCSVehicleList ccsVehicleList) {
    podNameTextView.setText(podModel.getAddressDisplay().getName());
    carSlider.initSlider(podModel, ccsVehicleList);
  }

  @OnClick({R.id.ccsbooking_pick_up_button, R.id.ccsbooking_return_button})
  public void onDateClick(final View view) {
    // The same id test picks both the dialog title and which stored timestamp seeds the picker.
    int title = view.getId() == R.id.ccsbooking_pick_up_button ?
        R.string.ccsbooking_pickup_title : R.string.ccsbooking_return_title;
    long initialTimestamp = view.getId() == R.id.ccsbooking_pick_up_button ?
        pickupTimestamp : returnTimestamp;

    // 900000 ms = 15 minute steps
    new DateTimePicker(this, getString(title), initialTimestamp, 900000L, new DateTimePicker.DateTimePickerCallback() {
      @Override
      public void onSelectedDate(long newTimestamp) {
        // The clicked view is captured, so its id again decides which timestamp and label the
        // chosen time updates.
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

  private void updateDateTextView(long timestamp,  SingleLineTextView dateTextView) {
    // The label reads as the scheduled day, a comma, then the hour and minute of the same
    // timestamp.
    dateTextView.setText(
        String.format("%s, %s", DayOfTheWeek.scheduleDate(this, timestamp),
            TimeFormatter.toHourAndMinute(this, timestamp))
    );
  }

  @OnClick(R.id.ccsbooking_book_now_button)
  public void onBookNowClick(View view) {
    // Reserves the car shown in the slider for the picked times under the first membership that
    // the car share login kept.
    MembershipList membershipList;
    // Memberships are read before the vehicle list check, so a read failure is logged even when no
    // vehicles were loaded.
    try {
      membershipList = sharedWorm.getClassDao(MembershipList.class).getObject("<SINGLETON_INSTANCE>");
    } catch (DaoException e) {
      ErrorHandler.logError("[CCSBookingActivity] - onBookNowClick(), error reading memberships", e);
      return;
    }
    // Returns silently until the vehicle download has succeeded.
    if (ccsVehicleList == null) {
      return;
    }
    // The current page index of the pager inside the slider is used as the index into the
    // downloaded vehicle list.
    CCSVehicle vehicle = ccsVehicleList.getCcsVehicleList().get(
        ((ViewPager) carSlider.findViewById(R.id.ccs_slider_view_pager)).getCurrentItem());
    UI.disableScreenAndStartSpinner(this, true);
    // Uses the first stored membership; an empty list makes get(0) throw before any request is
    // sent.
    denaliService.reserveVehicle(vehicle.getId(), pickupTimestamp, returnTimestamp,
        membershipList.getMembershipList().get(0), podModel.getPodCode())
        .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CCSBooking>() {
          @Override
          public void call(CCSBooking ccsBooking) {
            UI.enableScreenAndStopSpinner(CCSBookingActivity.this);
            // The caller receives the booking in the result intent, then this screen closes.
            setResult(Activity.RESULT_OK, CCSBookingConfirmation.createIntent(ccsBooking));
            finish();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            UI.enableScreenAndStopSpinner(CCSBookingActivity.this);
            // The error handler is given the exception and this prefix.
            ErrorHandler.handleError(CCSBookingActivity.this, ExceptionUtils.getCarmaException(throwable), "ccs_booking_error_");
          }
        });
  }

  @Override
  protected void onDestroy() {
    // The slider is released and the field cleared before the superclass tears down the activity.
    carSlider.onDestroy();
    carSlider = null;
    super.onDestroy();
  }
}
