/*
 * Feeds a ViewPager with one page per CorridorTripList, in the order the lists were added. The
 * lists live in corridorPaginatorTripList. Pages are inflated from corridor_departure_page through
 * the weakly held SchedulesActivity when the pager asks for them, kept by position while shown,
 * and dropped when the pager destroys them. replacePage swaps a list and refreshes the page shown
 * at that position, if there is one.
 */
package com.beltavel.carmaridepool.util;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.model.CorridorTripList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CorridorPaginatorAdapter extends PagerAdapter {
    private final org.slf4j.Logger log = LoggerFactory.getLogger(CorridorPaginatorAdapter.class);

    private List<CorridorTripList> corridorPaginatorTripList = new ArrayList<>();
    /**
     * Holds only the positions the pager currently has instantiated, so replacePage finds a view
     * only for a page that is live.
     */
    private Map<Integer, CorridorPaginatorPage> corridorPaginatorPageList = new HashMap<>();
    private WeakReference<SchedulesActivity> activityWeakReference;

    public CorridorPaginatorAdapter(SchedulesActivity schedulesActivity) {
        activityWeakReference = new WeakReference<>(schedulesActivity);
    }

    public void addPage(CorridorTripList corridorTripList) {
        corridorPaginatorTripList.add(corridorTripList);
        notifyDataSetChanged();
    }

    public void replacePage(CorridorTripList corridorTripList, int position) {
        // Out-of-range positions are ignored. In range, the live page, if any, is set up again with
        // the new list.
        if(position >=0 && position < getCount()) {
            corridorPaginatorTripList.set(position, corridorTripList);
            CorridorPaginatorPage corridorPaginatorPage = corridorPaginatorPageList.get(position);
            if(corridorPaginatorPage != null) {
                corridorPaginatorPage.setup(corridorTripList, activityWeakReference.get());
            }
            notifyDataSetChanged();
        }
    }

    public CorridorTripList getItem(int idx) {
        // Returns null for an index outside the list instead of throwing.
        return idx >= 0 && idx < getCount() ? corridorPaginatorTripList.get(idx) : null;
    }

    @Override
    public int getCount() {
        return corridorPaginatorTripList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CorridorPaginatorPage corridorPaginatorPage = null;
        SchedulesActivity schedulesActivity = activityWeakReference.get();
        // When the screen is gone, no view is added and null is returned as the key.
        if(schedulesActivity != null && !schedulesActivity.isActivityDestroyed()) {
            CorridorPaginatorPage pageView = (CorridorPaginatorPage) schedulesActivity.getLayoutInflater().inflate(R.layout.corridor_departure_page, container, false);
            CorridorTripList corridorTripList = corridorPaginatorTripList.get(position);
            corridorPaginatorPage = pageView.setup(corridorTripList, schedulesActivity);
            container.addView(corridorPaginatorPage);
            corridorPaginatorPageList.put(position, corridorPaginatorPage);
            corridorPaginatorPage.setTag(corridorTripList);
        }
        return corridorPaginatorPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry by position keeps the map to live pages, so replacePage will not set
        // up a view that has left the pager.
        corridorPaginatorPageList.remove(position);
        container.removeView((CorridorPaginatorPage)object);
    }
}
