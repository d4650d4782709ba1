/*
 * ButterKnife view binder for PaymentsActivity that runs the superclass binder first and then adds
 * its own views. It looks up each required view by id, casts it into the activity's field, and
 * hooks the card list's tap and long-press events to the activity's handlers. reset clears the
 * same fields after the superclass reset.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PaymentsActivity$$ViewInjector<T extends PaymentsActivity> extends PaymentsBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when no view has this id; the text names the field for the error
    // message.
    view = finder.findRequiredView(source, R.id.scanCardButton, "field 'scanCardButton'");
    target.scanCardButton = (ImageButton) finder.castView(view, R.id.scanCardButton, "field 'scanCardButton'");
    // One lookup serves the field and both listeners, so the description names all three.
    view = finder.findRequiredView(source, R.id.cardsList, "field 'cardsListView', method 'onCardClick', and method 'onCardLongClick'");
    target.cardsListView = (ListView) finder.castView(view, R.id.cardsList, "field 'cardsListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the row position reaches the handler; the parent view, row view and id are
          // dropped.
          target.onCardClick(p2);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // The handler's return value tells the list whether the long press was consumed.
          return target.onCardLongClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.existingCardsTitle, "field 'existingCardsTitle'");
    target.existingCardsTitle = (TextView) finder.castView(view, R.id.existingCardsTitle, "field 'existingCardsTitle'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.scanCardButton = null;
    target.cardsListView = null;
    target.existingCardsTitle = null;
  }
}
