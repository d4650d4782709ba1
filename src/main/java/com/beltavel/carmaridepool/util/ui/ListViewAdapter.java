/*
 * Adapts a list of integer-keyed maps to an AdapterView, where each map is one row and reserved
 * negative keys carry the row's layout resource, enabled flag and id. The constructor collects
 * each distinct layout once, in first-seen order, and that list supplies both the view type count
 * and each row's view type. getView inflates the row's layout and hands the view to the subclass's
 * setupView to bind the remaining entries.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ListViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Each row must hold an int under key -10003; unboxing a missing entry throws
     * NullPointerException in the constructor and in getView.
     */
    private final ArrayList<HashMap<Integer, Object>> values;
    private final ArrayList<Integer> templates = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public ListViewAdapter(Context context, ArrayList<HashMap<Integer, Object>> values) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.values = values;
        for (HashMap<Integer, Object> value : values) {
            int template = (int) value.get(-10003);
            // Duplicates are skipped so rows sharing a layout share a view type; layouts A, B, A
            // give templates [A, B].
            if (templates.indexOf(template) == -1) {
                templates.add(template);
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Rows can be disabled one by one through isEnabled, so not every item is enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        HashMap<Integer, Object> value = values.get(position);
        // A row is enabled unless it holds a boolean false under key -10001.
        if (value.containsKey(-10001)) {
            return (boolean) value.get(-10001);
        }
        return true;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        HashMap<Integer, Object> value = values.get(position);
        if (value.containsKey(-10002)) {
            // The id is the int under key -10002; a row without that key reports 0.
            return (int) value.get(-10002);
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<Integer, Object> value = values.get(position);
        int template = (int) value.get(-10003);
        // convertView is not reused, so a fresh view is inflated on every call.
        View view = layoutInflater.inflate(template, parent, false);
        setupView(view, value);
        return view;
    }

    public abstract void setupView(View view, HashMap<Integer, Object> value);

    @Override
    public int getItemViewType(int position) {
        HashMap<Integer, Object> value = values.get(position);
        int template = (int) value.get(-10003);
        // The view type is the index into templates, so types run from 0 to size-1; with [A, B], a
        // row using layout B is type 1.
        return templates.indexOf(template);
    }

    @Override
    public int getViewTypeCount() {
        // Reports at least 1, so an empty list still gives a valid count.
        return Math.max(1, templates.size());
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }
}
