package com.beltavel.carmaridepool.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTripList;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CorridorViewPager extends ViewPager {

    private final static Logger log = LoggerFactory.getLogger(CorridorViewPager.class);

    // A weak reference, so this view does not keep the activity from being garbage collected
    // while the activity in turn holds a reference to this view.
    private WeakReference<SchedulesActivity> schedulesActivityWeakReference;

    private CorridorPaginatorAdapter corridorPaginatorAdapter;

    /**
     * fetchingNext means a request is in flight, and updateAfterFetch means the user is waiting on
     * the last page to advance.
     */
    private boolean fetchingNext = false;
    private boolean updateAfterFetch = false;

    private Corridor corridor;

    private float startDragX;

    // scrolling right: swipeDirection = 1
    // scrolling left:  swipeDirection = -1
    private int swipeDirection;

    private int minHeight = 0;

    @Inject
    CorridorService corridorService;

    boolean isScrollingEnabled = true;

    private long corridorFromTimestamp;
    private int rowHeightPixel = 0;
    private int lastRowHeightPixel = 0;

    public CorridorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        IOCProvider.getInstance().inject(this);
    }

    public CorridorViewPager(Context context) {
        super(context);
        IOCProvider.getInstance().inject(this);
    }

    public void setScrollingEnabled(boolean isScrollingEnabled) {
        this.isScrollingEnabled = isScrollingEnabled;
    }

    /**
     * Populate the viewpager with the first corridortriplist
     * @param corridor
     * @param corridorTripList
     * @param activity
     * @param corridorFromTimestamp
     */
    public void setup(Corridor corridor,
                      CorridorTripList corridorTripList,
                      Activity activity,
                      long corridorFromTimestamp) {
        Resources resources = activity.getResources();
        rowHeightPixel = resources.getDimensionPixelSize(R.dimen.schedules_row_height);
        lastRowHeightPixel = resources.getDimensionPixelSize(R.dimen.schedules_fill_space_row_min_height);
        this.corridor = corridor;

        this.corridorFromTimestamp = corridorFromTimestamp;

        // The activity must be a SchedulesActivity, or this cast throws.
        schedulesActivityWeakReference =
                new WeakReference<>((SchedulesActivity) activity);
        corridorPaginatorAdapter =
                new CorridorPaginatorAdapter(((SchedulesActivity) activity));
        this.setAdapter(corridorPaginatorAdapter);
        // The first page is added before the listener and the prefetch, so item 0 exists when they
        // run.
        corridorPaginatorAdapter.addPage(corridorTripList);
        // Prefetching right away lets the second page be ready before the user swipes to it.
        setupPageListener();
        // this will trigger a network call and will fetch the following window
        fetchCorridorPage(corridor, corridorTripList.getNextTimeWindow());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled the pager never intercepts, so touches go to its children and paging
        // stops.
        return isScrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollingEnabled && super.onTouchEvent(ev);
    }

    public void setupPageListener() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Reacts only when a drag starts on the last page and nobody is already waiting
                // for the next one.
                if (state == ViewPager.SCROLL_STATE_DRAGGING &&
                        !updateAfterFetch &&
                        (getCurrentItem() + 1 == corridorPaginatorAdapter.getCount())) {
                    // Don't do anything if swiping right
                    if (swipeDirection != -1){
                        return;
                    }

                    // reset direction
                    swipeDirection = 0;

                    // show the spinner while fetching the page
                    updateAfterFetch = true;
                    if (!isActivityDestroyed()) {
                        getActivity().showSpinner();
                    }
                    // If a fetch is already running, updateAfterFetch makes its arrival advance
                    // the page instead.
                    if (!fetchingNext) {
                        CorridorTripList corridorTripList =
                                corridorPaginatorAdapter.getItem(corridorPaginatorAdapter.getCount() - 1);
                        fetchCorridorPage(corridor, corridorTripList.getNextTimeWindow());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                CorridorTripList corridorTripList =
                        corridorPaginatorAdapter.getItem(position);

                if (corridorTripList != null) {
                    // check if we need to fetch the new page
                    if ((position + 1) == corridorPaginatorAdapter.getCount()) {
                        fetchCorridorPage(corridor, corridorTripList.getNextTimeWindow());
                    }

                    if (!isActivityDestroyed()) {
                        getActivity().onPageSelected();
                        requestLayout();
                    }
                }
            }
        });

        // swipe direction listener
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                // An OnTouchListener runs before the view's own onTouchEvent, so the direction is
                // recorded before the pager reacts to the move.
                switch( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        startDragX = x;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if( event.getX() > startDragX ) {
                            swipeDirection = 1;
                        } else if( event.getX() < startDragX ) {
                            swipeDirection = -1;
                        }
                        break;
                    // ignore
                    case MotionEvent.ACTION_UP:
                    default:
                        break;
                }

                // Returning false lets the view pager still handle the touch event
                return false;
            }
        };

        setOnTouchListener(onTouchListener);
    }

    /**
     * Uses the previous window timeframe to fetch corridor trips
     * @param corridor
     * @param timeWindow
     */
    public void fetchCorridorPage(Corridor corridor,
                                  CorridorTripList.TimeWindow timeWindow) {

        if (fetchingNext) {
            // If we're already fetching, don't attempt again
            return;
        }

        if (isActivityDestroyed()) {
            return;
        }

        // Hides the spinner and clears updateAfterFetch without adding a page, so a waiting swipe
        // simply stays put.
        if (timeWindow == null) {
            // null timeframe means there's no more items to fetch
            // mark as done so any waiting logic can proceed
            requestDone(null);
            return;
        }

        // Set before subscribing so any call made while the request runs returns early. Only
        // requestDone clears it.
        fetchingNext = true;
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("fromTimestamp", timeWindow.getFrom());
        queryParams.put("toTimestamp", timeWindow.getTo());

        // get the next page and add it to the adapter once it arrives

        corridorService.getCorridorTrips(corridor, queryParams)
                .compose(getActivity().<CorridorTripList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CorridorTripList>() {
                    @Override
                    public void call(CorridorTripList corridorTripList) {
                        requestDone(corridorTripList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        // A failure still releases the flag and the spinner. The error is only
                        // logged, not shown to the user.
                        requestDone(null);
                        CarmaException exception = ExceptionUtils.getCarmaException(th);
                        ErrorHandler.logError("[CorridorViewPager] - fetchCorridorPage(Corridor, TimeWindow): " +
                                exception.toString());
                    }
                });

    }

    public void showFirstPage() {
        if (getCurrentItem() > 0) {
            setCurrentItem(0, true);
        }
    }

    public void loadNextPage() {
        if (isActivityDestroyed()) {
            return;
        }

        // On the last page there is nothing to slide to, so the next window is fetched and shown
        // when it arrives.
        if (getCurrentItem() + 1 == corridorPaginatorAdapter.getCount()) {
            // show the spinner while fetching the page
            updateAfterFetch = true;
            getActivity().showSpinner();
            if (!fetchingNext) {
                CorridorTripList corridorTripList =
                        corridorPaginatorAdapter.getItem(corridorPaginatorAdapter.getCount() - 1);
                fetchCorridorPage(corridor, corridorTripList.getNextTimeWindow());
            }
        }
        else {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    public void loadPreviousPage() {
        if (getCurrentItem() != 0) {
            if (!isActivityDestroyed()) {
                getActivity().hideSpinner();
            }
            // Going back leaves the user off the last page, so a fetch finishing later no longer
            // meets the advance check in requestDone.
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    /**
     * Marks that the request is done and performs any additionnal actions, like
     * advancing to the next window if needed
     */
    private void requestDone(CorridorTripList corridorTripList) {
        // Protection against orientation changes and other errors that might have closed
        // The activity in between requests
        if (isActivityDestroyed()) {
            return;
        }

        // set the internal fetchingNext flag to false to allow for future requests
        getActivity().hideSpinner();
        fetchingNext = false;
        if (corridorTripList != null) {
            // populate the adapter and advance to the next page if we were waiting for it
            corridorPaginatorAdapter.addPage(corridorTripList);
            // Advances only if the user is still on the page that was last before this add. For
            // example, on item 4 with 5 pages, the add makes 6 and 4 + 2 == 6, so the pager moves
            // on.
            if (updateAfterFetch &&
                    (getCurrentItem() + 2 == corridorPaginatorAdapter.getCount())) {

                // ViewPager clamps an index past the end to the last page, so this lands on the
                // page just added.
                setCurrentItem(corridorPaginatorAdapter.getCount(), true);
            }
        }
        // Cleared on every path past the destroyed check, including failure and end of data, so a
        // later arrival cannot jump pages.
        updateAfterFetch = false;
    }

    /**
     * Reloads the current viewpager page info and replaces it with the new one
     */
    public void reloadViewPager() {
        if (isActivityDestroyed()) {
            return;
        }

        final int currentItem = getCurrentItem();
        CorridorTripList corridorTripList =
                corridorPaginatorAdapter.getItem(currentItem);

        Map<String, Object> queryParams = new HashMap<>();
        // Reloads the same window the page was built from. Without one, it falls back to the start
        // timestamp, and if that is 0 it sends no range at all.
        if (corridorTripList.getCurrentTimeWindow() != null) {
            queryParams.put("fromTimestamp",
                    corridorTripList.getCurrentTimeWindow().getFrom());
            queryParams.put("toTimestamp",
                    corridorTripList.getCurrentTimeWindow().getTo());
        }
        else if (corridorFromTimestamp != 0) {
            // fall back to the start timestamp when the page has no time window
            queryParams.put("fromTimestamp",
                    corridorFromTimestamp);
        }

        corridorService.getCorridorTrips(corridor, queryParams)
                .compose(getActivity().<CorridorTripList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CorridorTripList>() {
                    @Override
                    public void call(CorridorTripList corridorTripList) {
                        corridorPaginatorAdapter.replacePage(corridorTripList, currentItem);
                        getActivity().hideSpinner();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        getActivity().hideSpinner();
                        ErrorHandler.handleError(getActivity(),
                                R.string.schedules_error_refreshing,
                                ExceptionUtils.getCarmaException(th));
                    }
                });
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
            int h;
            // A value of 0 means not yet known. If the ancestor has no height yet, the next
            // measure tries again.
            if (minHeight == 0) {
                // The minimum height is taken once from the height of the second parent, so
                // every page is at least as tall as that; taller pages grow with their item count.

                minHeight = ((ViewGroup) getParent().getParent()).getHeight();

                if (minHeight != 0) {
                    Resources resources = getResources();
                    // Subtracts the height of the slider/carousel from the minheight, since this
                    // static value is constant anyway
                    final int scheduleListOffsetPixel =
                            resources.getDimensionPixelSize(R.dimen.schedules_activity_slider_height) +
                            resources.getDimensionPixelSize(R.dimen.schedules_activity_viewpager_top_margin);
                    minHeight -= scheduleListOffsetPixel;
                }
            }

            if (corridorPaginatorAdapter != null &&
                    corridorPaginatorAdapter.getItem(getCurrentItem()) != null &&
                    corridorPaginatorAdapter.getItem(getCurrentItem()).getTrips() != null) {
                // Get the number of items in the list
                int itemsCount =
                        corridorPaginatorAdapter.getItem(getCurrentItem()).getTrips().size();

                // For example, 3 trips with 100px rows and a 50px last row give 350px, raised to
                // minHeight if that is larger.
                h = (rowHeightPixel * itemsCount) + lastRowHeightPixel;
                if (h < minHeight) {
                    h = minHeight;
                }
            }
            else {
                h = minHeight;
            }

            // EXACTLY forces this height whatever the parent offered, so the pager wraps its list
            // instead of filling the parent.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec( h, MeasureSpec.EXACTLY );

            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    private boolean isActivityDestroyed() {
        // Counts as destroyed before setup and after the activity has been collected.
        boolean isActivityDestroyed = true;
        if (schedulesActivityWeakReference != null) {
            SchedulesActivity schedulesActivity = schedulesActivityWeakReference.get();
            isActivityDestroyed = (schedulesActivity == null ||
                    schedulesActivity.isActivityDestroyed());
        }
        return isActivityDestroyed;
    }

    /**
     * Can return null. Callers check isActivityDestroyed first.
     */
    private SchedulesActivity getActivity() {
        return schedulesActivityWeakReference.get();
    }
}
