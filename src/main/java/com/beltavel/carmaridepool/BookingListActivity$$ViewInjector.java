/*
 * Butter Knife view binder for BookingListActivity. inject looks up three required views by id in
 * the given source and casts each into the activity's pullToRefresh, bookingsListView and
 * container fields. reset sets them back to null. The quoted field names label each lookup and
 * cast, so a missing id or a wrong view type names the field involved.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.util.ui.LockableRecyclerView;
import com.yalantis.phoenix.PullToRefreshView;

public class BookingListActivity$$ViewInjector<T extends BookingListActivity>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        View view = (View)finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
        target.pullToRefresh = (PullToRefreshView)finder.castView(view, R.id.pull_to_refresh, "field 'pullToRefresh'");
        view = (View)finder.findRequiredView(source, R.id.cardlist_view, "field 'bookingsListView'");
        target.bookingsListView = (LockableRecyclerView)finder.castView(view, R.id.cardlist_view, "field 'bookingsListView'");
        view = (View)finder.findRequiredView(source, R.id.booking_confirmation_container, "field 'container'");
        target.container = (RelativeLayout)finder.castView(view, R.id.booking_confirmation_container, "field 'container'");
    }

    /**
     * Dropping the references lets released views be collected while the target object lives on.
     */
    @Override
    public void reset(T target)
    {
        target.pullToRefresh = null;
        target.bookingsListView = null;
        target.container = null;
    }
}
