package com.beltavel.carmaridepool.model;

import se.walkercrou.places.Prediction;

/**
 * An address suggestion with the place id used to look up its coordinates. toString gives the
 * text the suggestion list shows.
 */
public class PredictionGoogleAPI {
    private Prediction prediction;
    private String placeId;

    public PredictionGoogleAPI(Prediction prediction, String placeId) {
        this.prediction = prediction;
        this.placeId = placeId;
    }

    public Prediction getPrediction() {
        return prediction;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public String toString() {
        return prediction.getDescription();
    }
}
