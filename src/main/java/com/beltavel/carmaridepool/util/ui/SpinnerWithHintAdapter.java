/*
 * An ArrayAdapter whose last string is a hint rather than a choice. getCount hides that string
 * from the list, and getView renders the hidden position as hint text, in red once displayError
 * has been called.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltavel.carmaridepool.R;

public class SpinnerWithHintAdapter extends ArrayAdapter<String> {

    private boolean errorState;
    private int countModifier;

    public SpinnerWithHintAdapter(Context context, int resource) {
        super(context, resource);

        errorState = false;
        countModifier = 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView textView = (TextView) v.findViewById(android.R.id.text1);
        textView.setTextAppearance(getContext(), R.style.BodyText_Regular);

        // True only for the hidden last item. For example, with four strings the count is 3 and
        // position 3 is the hint.
        if (position == getCount()) {
            textView.setText("");
            textView.setHint(getItem(getCount()));

            if (errorState) {
                textView.setHintTextColor(getContext().getResources().getColor(R.color.carma_red));
            }
        }

        return v;
    }

    @Override
    public int getCount() {
        return super.getCount() - countModifier; // dont display last item: it is the hint
    }

    /**
     * The error flag stays set for the rest of the adapter's life, while the hint is counted only
     * during this notification.
     */
    public void displayError() {
        errorState = true;
        countModifier = 0; // display last item: the hint is shown as an error
        notifyDataSetChanged();
        countModifier = 1; // Reset in order to display one less item
    }
}
