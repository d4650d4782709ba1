package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

import java.util.List;

/**
 * All help texts, cached as a single record.
 */
public class InformationCards implements Model {
    private List<InformationCard> cards;

    public List<InformationCard> getCards() {
        return cards;
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
