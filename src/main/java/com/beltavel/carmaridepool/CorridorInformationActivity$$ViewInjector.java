/*
 * Binds views from a layout to CorridorInformationActivity fields and click methods with
 * ButterKnife. inject looks up each id in source, casts the view to the field's type and stores
 * it. For clickable ids it attaches a DebouncingOnClickListener that forwards the click to the
 * activity's handler. findRequiredView fails when an id is absent, so the layout must contain
 * every id listed here. reset nulls the stored view fields, but the click listeners stay attached
 * to their views.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.slider.library.SliderLayout;

public class CorridorInformationActivity$$ViewInjector<T extends CorridorInformationActivity> implements ButterKnife.Injector<T> {
  /**
   * One view variable is reused for every lookup, so each setOnClickListener call applies to the
   * view found just before it. The description strings only name the field or method in failure
   * messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.corridor_info_from_name, "field 'corridorFromName'");
    target.corridorFromName = (TextView) finder.castView(view, R.id.corridor_info_from_name, "field 'corridorFromName'");
    // The from and to address views share onAddressClick, and that handler tells them apart by
    // view id.
    view = (View) finder.findRequiredView(source, R.id.corridor_info_from_address, "field 'corridorFromAddress' and method 'onAddressClick'");
    target.corridorFromAddress = (TextView) finder.castView(view, R.id.corridor_info_from_address, "field 'corridorFromAddress'");
    // A debouncing listener makes a quick double tap run the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onAddressClick(view);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.corridor_info_to_name, "field 'corridorToName'");
    target.corridorToName = (TextView) finder.castView(view, R.id.corridor_info_to_name, "field 'corridorToName'");
    view = (View) finder.findRequiredView(source, R.id.corridor_info_to_address, "field 'corridorToAddress' and method 'onAddressClick'");
    target.corridorToAddress = (TextView) finder.castView(view, R.id.corridor_info_to_address, "field 'corridorToAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onAddressClick(view);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.corridor_info_departure_hours, "field 'corridorDepartureHours'");
    target.corridorDepartureHours = (TextView) finder.castView(view, R.id.corridor_info_departure_hours, "field 'corridorDepartureHours'");
    // carsList is a container that the activity fills later with one inflated row per vehicle.
    view = (View) finder.findRequiredView(source, R.id.corridor_info_cars_list, "field 'carsList'");
    target.carsList = (LinearLayout) finder.castView(view, R.id.corridor_info_cars_list, "field 'carsList'");
    view = (View) finder.findRequiredView(source, R.id.corridor_info_valet_title, "field 'corridorValetTitle'");
    target.corridorValetTitle = (TextView) finder.castView(view, R.id.corridor_info_valet_title, "field 'corridorValetTitle'");
    // The route map view is both stored, so the activity can load an image into it, and made
    // clickable to open directions.
    view = (View) finder.findRequiredView(source, R.id.corridor_route_map, "field 'corridorRouteMap' and method 'onMapClick'");
    target.corridorRouteMap = (ImageView) finder.castView(view, R.id.corridor_route_map, "field 'corridorRouteMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onMapClick(view);
        }
      });
    // The slider is only stored here; the activity configures it after injection.
    view = (View) finder.findRequiredView(source, R.id.corridor_page_slider, "field 'corridorSlider'");
    target.corridorSlider = (SliderLayout) finder.castView(view, R.id.corridor_page_slider, "field 'corridorSlider'");
    view = (View) finder.findRequiredView(source, R.id.corridor_page_welcome, "field 'corridorPageWelcome'");
    target.corridorPageWelcome = (TextView) finder.castView(view, R.id.corridor_page_welcome, "field 'corridorPageWelcome'");
    view = (View) finder.findRequiredView(source, R.id.corridor_page_welcome_p1, "field 'corridorPageWelcomeP1'");
    target.corridorPageWelcomeP1 = (TextView) finder.castView(view, R.id.corridor_page_welcome_p1, "field 'corridorPageWelcomeP1'");
    // The valet email and call views are never stored in fields; they are bound only for clicks,
    // and both route to onValetButtonClick, which branches on the id.
    view = (View) finder.findRequiredView(source, R.id.corridor_info_valet_email, "method 'onValetButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onValetButtonClick(view);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.corridor_info_valet_call, "method 'onValetButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onValetButtonClick(view);
        }
      });
  }

  /**
   * The same eleven fields set in inject are cleared here. The two valet views need no reset
   * because no field holds them.
   */
  @Override public void reset(T target) {
    target.corridorFromName = null;
    target.corridorFromAddress = null;
    target.corridorToName = null;
    target.corridorToAddress = null;
    target.corridorDepartureHours = null;
    target.carsList = null;
    target.corridorValetTitle = null;
    target.corridorRouteMap = null;
    target.corridorSlider = null;
    target.corridorPageWelcome = null;
    target.corridorPageWelcomeP1 = null;
  }
}
