package com.beltavel.carmaridepool.util.CreditCardUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.beltavel.carmaridepool.R;

import java.util.HashMap;

/**
 * CarmaCreditCard , contains all helper methods used for Credit Card
 * representing. Applications are all possible drawable resource logos for
 * Credit Card. Some easy conversion between number or name of credit card and
 * type of credit card and opposite.
 *
 **/

public class CarmaCreditCard {
    /*
     * Mapping credit card type with real drawable resources assets.
     */
    public static HashMap<CardTypes, Integer> drawableResources = new HashMap<CardTypes, Integer>();

    static {
        // Every CardTypes value needs an entry here and in drawableResourcesBig, or the logo
        // lookups throw NullPointerException when they unbox a missing Integer.
        drawableResources.put(CardTypes.VISA, R.drawable.visa_logo);
        drawableResources.put(CardTypes.MASTER, R.drawable.mastercard_logo);
        drawableResources.put(CardTypes.AMEX, R.drawable.american_express_logo);
        drawableResources.put(CardTypes.DINER, R.drawable.diners_club_logo);
        drawableResources.put(CardTypes.DISCOVER, R.drawable.discover_logo);
        drawableResources.put(CardTypes.JCB, R.drawable.jcb_logo);
    }

    /**
     * Mapping credit card type with real drawable resources assets. Big
     * resources
     */
    public static HashMap<CardTypes, Integer> drawableResourcesBig = new HashMap<CardTypes, Integer>();

    static {
        drawableResourcesBig.put(CardTypes.VISA, R.drawable.visa_logo_big);
        drawableResourcesBig.put(CardTypes.MASTER, R.drawable.mastercard_logo_big);
        drawableResourcesBig.put(CardTypes.AMEX, R.drawable.american_express_logo_big);
        drawableResourcesBig.put(CardTypes.DINER, R.drawable.diners_club_logo_big);
        drawableResourcesBig.put(CardTypes.DISCOVER, R.drawable.discover_logo_big);
        drawableResourcesBig.put(CardTypes.JCB, R.drawable.jcb_logo_big);
    }

    /**
     * Resolves the drawable resource for the display logo of the credit card
     * user has typed in. The resource is resolved by reading the cc type from
     * the number typed in. As the user keeps typing, if the logo for the
     * discovered cc type exists, it will already be diplayed until user keeps
     * typing.
     *
     * @param context    Context in which we have the number. Needed for resolving
     *                   the resource by id.
     * @param ccNumber   The number of credit card from which the drawable resource
     *                   will be resolved.
     * @param resourceBigLogo Selects the big logo resources ('logo_name_big') instead of
     *                        the regular ones ('logo_name').
     * @return the drawable resource for the logo of credit card matched to the
     * numbers user has typed in. Returns a transparent drawable if the number
     * contains no digits, and the placeholder logo if no cc type is discovered.
     */
    public static Drawable getLogoDrawableFromNumber(Context context, String ccNumber, boolean resourceBigLogo) {
        // Strips every non-digit, so "4111-1111" and "4111 1111" resolve the same. A null number
        // throws NullPointerException here.
        String normalizedCCNum = normalizeCardNumberText(ccNumber);

        try {
            // Only a check for digits: after normalizing, the string holds digits alone, so
            // parsing fails only when it is empty.
            Double.parseDouble(normalizedCCNum);
        } catch (NumberFormatException e) {
            return context.getResources().getDrawable(android.R.color.transparent);
        }

        CardTypes cardType = getCardTypeByNumber(normalizedCCNum);
        if (cardType == null) {
            return context.getResources().getDrawable(R.drawable.credit_card_placeholder);
        }
        // The map value is unboxed to int, so a card type with no entry in the chosen map throws
        // NullPointerException.
        int resourceId = resourceBigLogo ? drawableResourcesBig.get(cardType) : drawableResources.get(cardType);
        return context.getResources().getDrawable(resourceId);
    }

    /**
     * Resolves which credit card logo to be displayed based on name of the card
     * given to the function as parameter.
     *
     * @param context
     * @param ccName
     * @return the drawable resource for the logo of credit card matched to the
     * given name. Returns a transparent drawable if the name matches no
     * cc type.
     */
    public static Drawable getLogoDrawableFromName(Context context, String ccName, boolean resourceBigLogo) {
        // The name must match exactly, including case. A null name throws NullPointerException
        // from the switch.
        CardTypes cardType = getCardTypeByName(ccName);
        if (cardType == null) {
            return context.getResources().getDrawable(android.R.color.transparent);
        }
        int resourceId = resourceBigLogo ? drawableResourcesBig.get(cardType) : drawableResources.get(cardType);
        return context.getResources().getDrawable(resourceId);
    }

    /**
     * Formatter for the credit card number in a way that it is grouped by 4 and
     * then spaced. ex. 1234567890123456 =&gt; 1234 5678 9012 3456
     *
     * @param ccNumber the number of the credit card which needs to be formatted
     * @return the formatted credit card number. An empty string if the number
     * given contains no digits
     */
    public static String getFormattedCardNumber(String ccNumber) {
        // The input is stripped of non-digits first, so an already spaced number is regrouped the
        // same way.
        String normalizedCardNumber = normalizeCardNumberText(ccNumber);
        StringBuilder formattedCCnumber = new StringBuilder(normalizedCardNumber);
        // Spaces go after every 4 digits. The step is 5 because each inserted space shifts the
        // later digits by one. 16 digits get spaces at 4, 9 and 14, giving 19 characters. The loop
        // stops before the end, so there is never a trailing space: "12345678" gives "1234 5678".
        int i = 4;
        while (i < formattedCCnumber.length()) {
            formattedCCnumber.insert(i, " ");
            i = i + 5;
        }
        return formattedCCnumber.toString();
    }

    /**
     * This function that takes as parameter the number of a credit card and
     * returns it's card type. It is matched by using the regular expressions
     * for the number prefix of each card type.
     *
     * @param ccNumber number of credit card
     * @return CardType which already is known or NULL if no match is found
     */
    public static CardTypes getCardTypeByNumber(String ccNumber) {

        //regex for card number prefixes
        String visaRegex = "^4.*";
        // Only the leading digits are checked, not length or checksum, so a partly typed number
        // already matches: "4" gives VISA. "3" alone gives null until a second digit arrives. No
        // two prefixes overlap, so the order of the checks below does not change the result.
        String masterRegex = "^5[1-5].*";
        String amexRegex = "^3[47].*";
        String dinersClubRegex = "^3(?:0[0-5]|[68]).*";
        String discoverRegex = "^6(?:011|5).*";
        String jcbRegex = "^(?:2131|1800|35).*";


        CardTypes cardType = null;

        try {
            // Non-digits are dropped here too, so formatted text can be passed in. A null number
            // throws NullPointerException inside the try, which is caught and printed, so null is
            // returned.
            String cardNumberDigits = ccNumber.replaceAll("\\D", "");
            if (cardNumberDigits.matches(visaRegex)) {
                cardType = CardTypes.VISA;
            } else if (cardNumberDigits.matches(masterRegex)) {
                cardType = CardTypes.MASTER;
            } else if (cardNumberDigits.matches(amexRegex)) {
                cardType = CardTypes.AMEX;
            } else if (cardNumberDigits.matches(dinersClubRegex)) {
                cardType = CardTypes.DINER;
            } else if (cardNumberDigits.matches(discoverRegex)) {
                cardType = CardTypes.DISCOVER;
            } else if (cardNumberDigits.matches(jcbRegex)) {
                cardType = CardTypes.JCB;
            }

        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }

        // Null when no prefix matches, including for empty input.
        return cardType;

    }

    /**
     * Matches name of the credit card with one of Card types
     *
     * @param ccName
     * @return CardType mapped with name given as paarmeter or null if the match
     * does not exist.
     */
    public static CardTypes getCardTypeByName(String ccName) {
        switch (ccName) {
            case "Visa":
                return (CardTypes.VISA);
            case "MasterCard":
                return (CardTypes.MASTER);
            // The spaced forms for AMEX and DINER equal CardTypes.toString(), so a name produced
            // by a CardTypes value maps back to it. The unspaced forms are accepted as well.
            case "AmericanExpress":
            case "American Express":
                return (CardTypes.AMEX);
            case "DinersClub":
            case "Diners Club":
                return (CardTypes.DINER);
            case "Discover":
                return (CardTypes.DISCOVER);
            case "JCB":
                return (CardTypes.JCB);
            default:
                return (null);
        }


    }


    /**
     * Keeps only ASCII digits 0-9. A null number throws NullPointerException.
     */
    private static String normalizeCardNumberText(String ccNumber) {
        return ccNumber.replaceAll("[^0-9]", "");
    }
}
