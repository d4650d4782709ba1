package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

import java.util.List;

/**
 * Car share locations near the user, cached as a single record.
 */
public class PodList implements Model {
    private List<PodModel> podList;

    public List<PodModel> getPodList() {
        return podList;
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
