package com.beltavel.carmaridepool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A trip price: the total to pay and the discounts already applied to it. Amounts come formatted
 * for display, e.g. "$4.50".
 */
public class Price implements Serializable {

    public static class Amount implements Serializable {
        private String formattedAmount;

        public String getFormattedAmount() {
            return formattedAmount;
        }
    }

    /**
     * A discount of some type, e.g. "DRIVER". A relative discount carries its fraction as
     * sourceFactor (0.25 for 25%); a fixed one has none.
     */
    public static class DiscountAmount extends Amount {
        private String type;
        private Double sourceFactor;

        public String getType() {
            return type;
        }

        public Double getSourceFactor() {
            return sourceFactor;
        }
    }

    private Amount total;
    private List<DiscountAmount> discounts;

    public Amount getTotal() {
        return total;
    }

    public List<DiscountAmount> getDiscounts() {
        return discounts;
    }
}
