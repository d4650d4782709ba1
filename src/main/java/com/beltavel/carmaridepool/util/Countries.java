/*
 * Holds a fixed table of countries and answers lookups against it by list position, by two- or
 * three-letter country code, or by the calling-code prefix of a phone number written with a
 * leading plus sign. The table is built once when the class loads, and every method reads the same
 * list in the same order. That order matters in three ways: display labels line up with positions,
 * code lookups return the first match, and phone matching returns the first entry whose code
 * prefixes the number. Callers get entries, labels or calling codes, or null when nothing matches.
 */
package com.beltavel.carmaridepool.util;

import com.beltavel.carmaridepool.model.Country;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and share one table, so there is no instance state to set up before
 * calling any method.
 */
public class Countries {

    /**
     * Filled once in the static block and not changed by any method here; its order is what ties
     * display labels to positions and decides which entry wins a phone-prefix match.
     */
    private static List<Country> countriesList;
    static {
        // The block adds 193 entries, one per line, so valid positions run from 0 to 192 and the
        // display array has 193 labels.
        countriesList = new ArrayList<>();
        // Each entry carries a display name, an international calling code without the plus sign,
        // and two- and three-letter country codes.
        countriesList.add(new Country("Afghanistan", "93","AF","AFG"));
        countriesList.add(new Country("Albania", "355","AL","ALB"));
        countriesList.add(new Country("Algeria", "213","DZ","DZA"));
        countriesList.add(new Country("Andorra", "376","AD","AND"));
        countriesList.add(new Country("Angola", "244","AO","AGO"));
        // Four-digit codes starting with 1, like this one, sit above United States in the list, so
        // getCountryByPhoneNumber matches them before it can reach the bare code 1.
        countriesList.add(new Country("Antigua and Barbuda", "1268","AG","ATG"));
        countriesList.add(new Country("Argentina", "54","AR","ARG"));
        countriesList.add(new Country("Armenia", "374","AM","ARM"));
        countriesList.add(new Country("Australia", "61","AU","AUS"));
        countriesList.add(new Country("Austria", "43","AT","AUT"));
        countriesList.add(new Country("Azerbaijan", "994","AZ","AZE"));
        // Names are shown to users exactly as written here, inverted forms with commas included,
        // because returnAsListToDisplay uses them unchanged.
        countriesList.add(new Country("Bahamas, The", "1242","BS","BHS"));
        countriesList.add(new Country("Bahrain", "973","BH","BHR"));
        countriesList.add(new Country("Bangladesh", "880","BD","BGD"));
        countriesList.add(new Country("Barbados", "1246","BB","BRB"));
        countriesList.add(new Country("Belarus", "375","BY","BLR"));
        countriesList.add(new Country("Belgium", "32","BE","BEL"));
        countriesList.add(new Country("Belize", "501","BZ","BLZ"));
        countriesList.add(new Country("Benin", "229","BJ","BEN"));
        countriesList.add(new Country("Bhutan", "975","BT","BTN"));
        countriesList.add(new Country("Bolivia", "591","BO","BOL"));
        countriesList.add(new Country("Bosnia and Herzegovina", "387","BA","BIH"));
        countriesList.add(new Country("Botswana", "267","BW","BWA"));
        countriesList.add(new Country("Brazil", "55","BR","BRA"));
        countriesList.add(new Country("Brunei", "673","BN","BRN"));
        countriesList.add(new Country("Bulgaria", "359","BG","BGR"));
        countriesList.add(new Country("Burkina Faso", "226","BF","BFA"));
        countriesList.add(new Country("Burundi", "257","BI","BDI"));
        countriesList.add(new Country("Cambodia", "855","KH","KHM"));
        countriesList.add(new Country("Cameroon", "237","CM","CMR"));
        // getCountryByPhoneNumber skips this entry by comparing its name, so renaming it would
        // change how +1 numbers resolve; getPhoneCountry still finds it by CA or CAN.
        countriesList.add(new Country("Canada", "1","CA","CAN"));
        countriesList.add(new Country("Cape Verde", "238","CV","CPV"));
        countriesList.add(new Country("Central African Republic", "236","CF","CAF"));
        countriesList.add(new Country("Chad", "235","TD","TCD"));
        countriesList.add(new Country("Chile", "56","CL","CHL"));
        countriesList.add(new Country("China, People's Republic of", "86","CN","CHN"));
        countriesList.add(new Country("Colombia", "57","CO","COL"));
        countriesList.add(new Country("Comoros", "269","KM","COM"));
        countriesList.add(new Country("Congo, Democratic Republic of the", "243","CD","COD"));
        countriesList.add(new Country("Congo, Republic of the", "242","CG","COG"));
        countriesList.add(new Country("Costa Rica", "506","CR","CRI"));
        countriesList.add(new Country("Cote d'Ivoire (Ivory Coast)", "225","CI","CIV"));
        countriesList.add(new Country("Croatia", "385","HR","HRV"));
        countriesList.add(new Country("Cuba", "53","CU","CUB"));
        countriesList.add(new Country("Cyprus", "357","CY","CYP"));
        countriesList.add(new Country("Czech Republic", "420","CZ","CZE"));
        countriesList.add(new Country("Denmark", "45","DK","DNK"));
        countriesList.add(new Country("Djibouti", "253","DJ","DJI"));
        countriesList.add(new Country("Dominica", "1767","DM","DMA"));
        countriesList.add(new Country("Dominican Republic", "1809","DO","DOM"));
        countriesList.add(new Country("Ecuador", "593","EC","ECU"));
        countriesList.add(new Country("Egypt", "20","EG","EGY"));
        countriesList.add(new Country("El Salvador", "503","SV","SLV"));
        countriesList.add(new Country("Equatorial Guinea", "240","GQ","GNQ"));
        countriesList.add(new Country("Eritrea", "291","ER","ERI"));
        countriesList.add(new Country("Estonia", "372","EE","EST"));
        countriesList.add(new Country("Ethiopia", "251","ET","ETH"));
        countriesList.add(new Country("Fiji", "679","FJ","FJI"));
        countriesList.add(new Country("Finland", "358","FI","FIN"));
        countriesList.add(new Country("France", "33","FR","FRA"));
        countriesList.add(new Country("Gabon", "241","GA","GAB"));
        countriesList.add(new Country("Gambia, The", "220","GM","GMB"));
        countriesList.add(new Country("Georgia", "995","GE","GEO"));
        countriesList.add(new Country("Germany", "49","DE","DEU"));
        countriesList.add(new Country("Ghana", "233","GH","GHA"));
        countriesList.add(new Country("Greece", "30","GR","GRC"));
        countriesList.add(new Country("Grenada", "1473","GD","GRD"));
        countriesList.add(new Country("Guatemala", "502","GT","GTM"));
        countriesList.add(new Country("Guinea", "224","GN","GIN"));
        countriesList.add(new Country("Guinea-Bissau", "245","GW","GNB"));
        countriesList.add(new Country("Guyana", "592","GY","GUY"));
        countriesList.add(new Country("Haiti", "509","HT","HTI"));
        countriesList.add(new Country("Honduras", "504","HN","HND"));
        countriesList.add(new Country("Hungary", "36","HU","HUN"));
        countriesList.add(new Country("Iceland", "354","IS","ISL"));
        countriesList.add(new Country("India", "91","IN","IND"));
        countriesList.add(new Country("Indonesia", "62","ID","IDN"));
        countriesList.add(new Country("Iran", "98","IR","IRN"));
        countriesList.add(new Country("Iraq", "964","IQ","IRQ"));
        countriesList.add(new Country("Ireland", "353","IE","IRL"));
        countriesList.add(new Country("Israel", "972","IL","ISR"));
        countriesList.add(new Country("Italy", "39","IT","ITA"));
        countriesList.add(new Country("Jamaica", "1876","JM","JAM"));
        countriesList.add(new Country("Japan", "81","JP","JPN"));
        countriesList.add(new Country("Jordan", "962","JO","JOR"));
        // getCountryByPhoneNumber skips this entry by comparing its name, so numbers starting +7
        // never resolve here even though the code matches; getPhoneCountry still returns 7 for KZ
        // or KAZ.
        countriesList.add(new Country("Kazakhstan", "7","KZ","KAZ"));
        countriesList.add(new Country("Kenya", "254","KE","KEN"));
        countriesList.add(new Country("Kiribati", "686","KI","KIR"));
        countriesList.add(new Country("Korea, Democratic People's Republic of (North Korea)", "850","KP","PRK"));
        countriesList.add(new Country("Korea, Republic of  (South Korea)", "82","KR","KOR"));
        countriesList.add(new Country("Kuwait", "965","KW","KWT"));
        countriesList.add(new Country("Kyrgyzstan", "996","KG","KGZ"));
        countriesList.add(new Country("Laos", "856","LA","LAO"));
        countriesList.add(new Country("Latvia", "371","LV","LVA"));
        countriesList.add(new Country("Lebanon", "961","LB","LBN"));
        countriesList.add(new Country("Lesotho", "266","LS","LSO"));
        countriesList.add(new Country("Liberia", "231","LR","LBR"));
        countriesList.add(new Country("Libya", "218","LY","LBY"));
        countriesList.add(new Country("Liechtenstein", "423","LI","LIE"));
        countriesList.add(new Country("Lithuania", "370","LT","LTU"));
        countriesList.add(new Country("Luxembourg", "352","LU","LUX"));
        countriesList.add(new Country("Macedonia", "389","MK","MKD"));
        countriesList.add(new Country("Madagascar", "261","MG","MDG"));
        countriesList.add(new Country("Malawi", "265","MW","MWI"));
        countriesList.add(new Country("Malaysia", "60","MY","MYS"));
        countriesList.add(new Country("Maldives", "960","MV","MDV"));
        countriesList.add(new Country("Mali", "223","ML","MLI"));
        countriesList.add(new Country("Malta", "356","MT","MLT"));
        countriesList.add(new Country("Marshall Islands", "692","MH","MHL"));
        countriesList.add(new Country("Mauritania", "222","MR","MRT"));
        countriesList.add(new Country("Mauritius", "230","MU","MUS"));
        countriesList.add(new Country("Mexico", "52","MX","MEX"));
        countriesList.add(new Country("Micronesia", "691","FM","FSM"));
        countriesList.add(new Country("Moldova", "373","MD","MDA"));
        countriesList.add(new Country("Monaco", "377","MC","MCO"));
        countriesList.add(new Country("Mongolia", "976","MN","MNG"));
        countriesList.add(new Country("Montenegro", "382","ME","MNE"));
        countriesList.add(new Country("Morocco", "212","MA","MAR"));
        countriesList.add(new Country("Mozambique", "258","MZ","MOZ"));
        countriesList.add(new Country("Myanmar (Burma)", "95","MM","MMR"));
        countriesList.add(new Country("Namibia", "264","NA","NAM"));
        countriesList.add(new Country("Nauru", "674","NR","NRU"));
        countriesList.add(new Country("Nepal", "977","NP","NPL"));
        countriesList.add(new Country("Netherlands", "31","NL","NLD"));
        countriesList.add(new Country("New Zealand", "64","NZ","NZL"));
        countriesList.add(new Country("Nicaragua", "505","NI","NIC"));
        countriesList.add(new Country("Niger", "227","NE","NER"));
        countriesList.add(new Country("Nigeria", "234","NG","NGA"));
        countriesList.add(new Country("Norway", "47","NO","NOR"));
        countriesList.add(new Country("Oman", "968","OM","OMN"));
        countriesList.add(new Country("Pakistan", "92","PK","PAK"));
        countriesList.add(new Country("Palau", "680","PW","PLW"));
        countriesList.add(new Country("Panama", "507","PA","PAN"));
        countriesList.add(new Country("Papua New Guinea", "675","PG","PNG"));
        countriesList.add(new Country("Paraguay", "595","PY","PRY"));
        countriesList.add(new Country("Peru", "51","PE","PER"));
        countriesList.add(new Country("Philippines", "63","PH","PHL"));
        countriesList.add(new Country("Poland", "48","PL","POL"));
        countriesList.add(new Country("Portugal", "351","PT","PRT"));
        countriesList.add(new Country("Qatar", "974","QA","QAT"));
        countriesList.add(new Country("Romania", "40","RO","ROU"));
        // Because the entry above is skipped, every +7 number resolves to this entry.
        countriesList.add(new Country("Russia", "7","RU","RUS"));
        countriesList.add(new Country("Rwanda", "250","RW","RWA"));
        countriesList.add(new Country("Saint Kitts and Nevis", "1869","KN","KNA"));
        countriesList.add(new Country("Saint Lucia", "1758","LC","LCA"));
        countriesList.add(new Country("Saint Vincent and the Grenadines", "1784","VC","VCT"));
        countriesList.add(new Country("Samoa", "685","WS","WSM"));
        countriesList.add(new Country("San Marino", "378","SM","SMR"));
        countriesList.add(new Country("Sao Tome and Principe", "239","ST","STP"));
        countriesList.add(new Country("Saudi Arabia", "966","SA","SAU"));
        countriesList.add(new Country("Senegal", "221","SN","SEN"));
        countriesList.add(new Country("Serbia", "381","RS","SRB"));
        countriesList.add(new Country("Seychelles", "248","SC","SYC"));
        countriesList.add(new Country("Sierra Leone", "232","SL","SLE"));
        countriesList.add(new Country("Singapore", "65","SG","SGP"));
        countriesList.add(new Country("Slovakia", "421","SK","SVK"));
        countriesList.add(new Country("Slovenia", "386","SI","SVN"));
        countriesList.add(new Country("Solomon Islands", "677","SB","SLB"));
        countriesList.add(new Country("Somalia", "252","SO","SOM"));
        countriesList.add(new Country("South Africa", "27","ZA","ZAF"));
        countriesList.add(new Country("Spain", "34","ES","ESP"));
        countriesList.add(new Country("Sri Lanka", "94","LK","LKA"));
        countriesList.add(new Country("Sudan", "249","SD","SDN"));
        countriesList.add(new Country("Suriname", "597","SR","SUR"));
        countriesList.add(new Country("Swaziland", "268","SZ","SWZ"));
        countriesList.add(new Country("Sweden", "46","SE","SWE"));
        countriesList.add(new Country("Switzerland", "41","CH","CHE"));
        countriesList.add(new Country("Syria", "963","SY","SYR"));
        countriesList.add(new Country("Tajikistan", "992","TJ","TJK"));
        countriesList.add(new Country("Tanzania", "255","TZ","TZA"));
        countriesList.add(new Country("Thailand", "66","TH","THA"));
        countriesList.add(new Country("Timor-Leste (East Timor)", "670","TL","TLS"));
        countriesList.add(new Country("Togo", "228","TG","TGO"));
        countriesList.add(new Country("Tonga", "676","TO","TON"));
        countriesList.add(new Country("Trinidad and Tobago", "1868","TT","TTO"));
        countriesList.add(new Country("Tunisia", "216","TN","TUN"));
        countriesList.add(new Country("Turkey", "90","TR","TUR"));
        countriesList.add(new Country("Turkmenistan", "993","TM","TKM"));
        countriesList.add(new Country("Tuvalu", "688","TV","TUV"));
        countriesList.add(new Country("Uganda", "256","UG","UGA"));
        countriesList.add(new Country("Ukraine", "380","UA","UKR"));
        countriesList.add(new Country("United Arab Emirates", "971","AE","ARE"));
        countriesList.add(new Country("United Kingdom", "44","GB","GBR"));
        // Reached only after every 1xxx entry above has failed to match, so this is the result for
        // any +1 number that does not begin with one of those longer codes.
        countriesList.add(new Country("United States", "1","US","USA"));
        countriesList.add(new Country("Uruguay", "598","UY","URY"));
        countriesList.add(new Country("Uzbekistan", "998","UZ","UZB"));
        countriesList.add(new Country("Vanuatu", "678","VU","VUT"));
        countriesList.add(new Country("Vatican City", "379","VA","VAT"));
        countriesList.add(new Country("Venezuela", "58","VE","VEN"));
        countriesList.add(new Country("Vietnam", "84","VN","VNM"));
        countriesList.add(new Country("Yemen", "967","YE","YEM"));
        countriesList.add(new Country("Zambia", "260","ZM","ZMB"));
        countriesList.add(new Country("Zimbabwe", "263","ZW","ZWE"));
    }

    /**
     * Builds one label per entry in list order, the name followed by a space, a plus sign and the
     * calling code; for example the entry with code 355 gives "Albania +355". Index i in the
     * result matches the entry returned by getPhoneAndCountryCodeByPosition(i), so a chosen
     * label's index can be turned back into its Country.
     */
    public static CharSequence[] returnAsListToDisplay() {
    	List<String> countriesToDisplay = new ArrayList<>();
    	for (Country country : countriesList) {
			countriesToDisplay.add(country.getName() + " +" + country.getPhoneCode());
    	} 
    	// A new array is built on each call, so callers can change it without affecting the table.
    	return countriesToDisplay.toArray(new CharSequence[countriesToDisplay.size()]);    	
    }
    
    /**
     * Returns the calling code of the first entry whose two- or three-letter code equals the
     * argument exactly and case-sensitively. For example, "DE" and "DEU" both return "49", while
     * "de" or an unknown code returns null.
     */
    public static String getPhoneCountry(String country) {
        String code = null;
        boolean found = false;
        Iterator<Country> it = countriesList.iterator();
        // The found flag ends the scan at the first match, so later entries are never examined.
        while (!found && it.hasNext()) {
            Country entry = it.next();
            // The argument is only passed to equals and never dereferenced here, and either code
            // form is enough for a match.
            if (entry.getIso2Code().equals(country) || entry.getIso3Code().equals(country)) {
                code = entry.getPhoneCode();
                found = true;
            }
        }
        return code;
    }
    
    /**
     * This is a bounds-checked index into the table: out-of-range values such as -1 or 193 return
     * null instead of throwing.
     */
    public static Country getPhoneAndCountryCodeByPosition(int position) {
    	if (position >= 0 && position < countriesList.size()) {
    		return countriesList.get(position);
    	} else {
    		return null;
    	}
    }

    /**
     * Returns the first entry in list order whose calling code is a prefix of the digits after a
     * leading plus. Input without the plus returns null at once, and null input throws from
     * startsWith. For example, a number beginning +1876 skips Canada and matches Jamaica before
     * reaching United States, and a number beginning +33 matches France.
     */
    public static Country getCountryByPhoneNumber(String phoneNumber) {
        Country result = null;
        if (phoneNumber.startsWith("+")) {
            // The plus is dropped so the remaining digits can be compared with codes, which are
            // stored without it.
            phoneNumber = phoneNumber.substring(1);
            
            for (Country country : countriesList) {
                // Because the first prefix match wins, a shorter code placed earlier in the list
                // would take priority over a longer code placed later; moving entries can
                // therefore change results.
                if (phoneNumber.startsWith(country.getPhoneCode())
                    && !country.getName().equals("Canada") //Canada and US use the same phone code (1)
                    && !country.getName().equals("Kazakhstan")) //Kazakhstan and Russia use the same phone code (7)
                {
                    result = country;
                    break;
                }
            }
        }
        // The result is null when the input has no leading plus or when no calling code prefixes
        // the digits.
        return result;
    }
}
