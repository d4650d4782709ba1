/*
 * Binds the license-status screen's views and its email click handler to the activity, after the
 * parent injector has bound the scan and type buttons. inject finds each required view by id,
 * casts it to the field's type and stores it. The email icon gets a debouncing listener that
 * forwards to onEmailCarmaClick. reset clears the same six view fields after the parent's reset.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DriverLicenseChoiceActivity$$ViewInjector<T extends DriverLicenseChoiceActivity> extends DriverLicenseChoiceBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first, so the inherited button handlers are wired before this screen's own
    // views; findRequiredView fails for any id the layout lacks.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'cardLogo'");
    target.cardLogo = finder.castView(view, R.id.logo, "field 'cardLogo'");
    view = finder.findRequiredView(source, R.id.title, "field 'cardTitle'");
    target.cardTitle = finder.castView(view, R.id.title, "field 'cardTitle'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'cardSubtitle'");
    target.cardSubtitle = finder.castView(view, R.id.subtitle, "field 'cardSubtitle'");
    view = finder.findRequiredView(source, R.id.add_card_choice_panel, "field 'addCardChoicePanel'");
    target.addCardChoicePanel = finder.castView(view, R.id.add_card_choice_panel, "field 'addCardChoicePanel'");
    view = finder.findRequiredView(source, R.id.email_panel, "field 'emailPanel'");
    target.emailPanel = finder.castView(view, R.id.email_panel, "field 'emailPanel'");
    view = finder.findRequiredView(source, R.id.email_caption, "field 'emailCaption'");
    target.emailCaption = finder.castView(view, R.id.email_caption, "field 'emailCaption'");
    // The email icon is not kept in a field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.email_icon, "method 'onEmailCarmaClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEmailCarmaClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.cardLogo = null;
    target.cardTitle = null;
    target.cardSubtitle = null;
    target.addCardChoicePanel = null;
    target.emailPanel = null;
    target.emailCaption = null;
  }
}
