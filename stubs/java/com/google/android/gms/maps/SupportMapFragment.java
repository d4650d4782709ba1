// Stand-in for Google Play services maps 8.x (SupportMapFragment), not the real library; see README "Stand-ins".
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SupportMapFragment of Google Play services maps 8.x; not the real library.
 * getMap() gives the map at once. The fragment's view is an empty frame that stands for the map
 * and holds the open info window; the map counts as loaded once that view is attached.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        // No map is drawn: a plain land colour shows where the map is.
        mapView.setBackgroundColor(0xFFE5E3DF);
        map.attachView(mapView);
        // Runs once the view is attached to a window, which is when the map has "rendered".
        mapView.post(new Runnable() {
            @Override
            public void run() {
                map.onMapLoaded();
            }
        });
        return mapView;
    }

    @Override
    public void onDestroyView() {
        map.attachView(null);
        super.onDestroyView();
    }
}
