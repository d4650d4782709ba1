package com.beltavel.carmaridepool.util.mapLayer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavel.carmaridepool.R;

/**
 * Contents of a map marker's info window: a title, a body and a call to action. It builds its own
 * three rows, so the map_info_window layout only needs this view as its root. The map draws the
 * window as a picture, so a tap anywhere on it is one info window click.
 */
public class MapInfoWindow extends LinearLayout {

    private TextView titleTextView;
    private TextView bodyTextView;
    private TextView buttonTextView;

    public MapInfoWindow(Context context) {
        this(context, null);
    }

    public MapInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleTextView = addRow();
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        bodyTextView = addRow();
        buttonTextView = addRow();
        buttonTextView.setTextColor(ContextCompat.getColor(context, R.color.carma_orange));
    }

    private TextView addRow() {
        TextView row = new TextView(getContext());
        row.setTextAppearance(getContext(), R.style.BodyText_Regular);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setup(String title, String body, String buttonText) {
        titleTextView.setText(title);
        bodyTextView.setText(body);
        buttonTextView.setText(buttonText);
    }
}
