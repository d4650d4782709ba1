package com.beltavel.carmaridepool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's payment cards, in server order. A new list is empty.
 */
public class PaymentTokenList {
    private List<PaymentTokenModel> tokens = new ArrayList<>();

    public List<PaymentTokenModel> getTokens() {
        return tokens;
    }

    public void deleteToken(int position) {
        tokens.remove(position);
    }

    /**
     * Makes the card with this token the only default one.
     */
    public void setSelectedToken(String token) {
        for (PaymentTokenModel paymentToken : tokens) {
            paymentToken.setDefaultAutoPay(paymentToken.getToken() != null && paymentToken.getToken().equals(token));
        }
    }
}
