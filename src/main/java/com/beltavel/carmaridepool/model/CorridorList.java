/*
 * Wraps a mutable list of corridors that the only constructor seeds with one corridor and add
 * grows. Lookups go by position or by Corridor.equals. getDestinationsArray turns the list into
 * localized labels whose indexes line up with list positions.
 */
package com.beltavel.carmaridepool.model;

import android.content.Context;

import com.beltavel.carmaridepool.R;

import java.util.ArrayList;
import java.util.List;

public class CorridorList {
    List<Corridor> corridors = new ArrayList<>();

    public List<Corridor> getCorridors() {
        return corridors;
    }

    public void setCorridors(List<Corridor> corridors) {
        this.corridors = corridors;
    }

    public CorridorList(Corridor corridor) {
        corridors.add(corridor);
    }

    public void add(Corridor corridor) { corridors.add(corridor); }

    /**
     * Returns the first index whose corridor matches under Corridor.equals, which compares route
     * fields rather than identity. Returns -1 when nothing matches or the list is empty.
     */
    public int findIndexForCorridor(Corridor corridor) {
        for (int i = 0; i < corridors.size(); i++) {
            if (corridors.get(i).equals(corridor)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return corridors.isEmpty();
    }

    public Corridor get(int position) {
        return corridors.get(position);
    }

    /**
     * Formats each destination alias into the direction_to string resource in list order, so a
     * chosen label's index can be passed straight to get.
     */
    public CharSequence[] getDestinationsArray(Context context) {
        List<String> destinations = new ArrayList<>();
        for (Corridor corridor : corridors) {
            destinations.add(String.format(context.getString(R.string.direction_to), corridor.getDestinationAlias()));
        }
        return destinations.toArray(new CharSequence[destinations.size()]);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CorridorList)) return false;

        CorridorList that = (CorridorList) o;

        // setCorridors may store null, so the comparison is null-safe: both lists equal element by
        // element, or both null.
        return !(corridors != null ?
                !corridors.equals(that.corridors) :
                that.corridors != null);
    }

    @Override
    public int hashCode() {
        return corridors != null ? corridors.hashCode() : 0;
    }
}
