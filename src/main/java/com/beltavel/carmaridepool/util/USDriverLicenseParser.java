package com.beltavel.carmaridepool.util;

import com.beltavel.carmaridepool.model.DriverLicense;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class USDriverLicenseParser {

    /**
     * Keys are pdf417 element codes. DCS, DBB and DBA must be present, and both dates must be in
     * mmddyyyy form, or parsing throws.
     */
    public static DriverLicense parseLicense(HashMap<String, String> driverRecord) {
        DriverLicense driverLicense = null;

        //Required driver record items
        //Parse the following elements from the template
        //first name
        //last name
        //date of birth
        //Country
        //Driver's license country, state or province
        //License number
        //Expiration date

        //Different US states and DMVs pack the name differently
        //Some split it into DAC DAD DAE, DAC is the given name and DAD may be one or more preferred names, followed by middle names in DAE
        //Most US licenses this is given name, preferred names and middle names separated by spaces
        //We need to move the first name into the first name field, and the remainder of the name into the middle name field

        String firstName, middleName;
        // DAC takes precedence; DCT is used only when DAC is absent.
        if (driverRecord.containsKey("DAC")) {
            firstName = StringUtils.capitalizeFully(driverRecord.get("DAC"));
            //preferred names & middle names are combined in DAD
            middleName = StringUtils.capitalizeFully(driverRecord.get("DAD"));
        }
        else {
            String firstMiddleName = StringUtils.capitalizeFully(driverRecord.get("DCT"));
            // Splits at the first space only, so "A B C" gives first name "A" and middle name "B
            // C".
            int pos = firstMiddleName.indexOf(' ');
            if (pos != -1) {
                firstName = firstMiddleName.substring(0, pos);
                //everything after the first name goes into the middle name
                middleName = firstMiddleName.substring(pos + 1);
            }
            else {
                firstName = firstMiddleName;
                middleName = "";
            }
        }

        String lastName =  StringUtils.capitalizeFully(driverRecord.get("DCS"));
        Date dateOfBirth = parseDate(driverRecord.get("DBB"));


        // State and number are kept as read, without capitalisation.
        String licenseState = driverRecord.get("DAJ");
        String licenseNumber = driverRecord.get("DAQ");
        Date licenseExpiry = parseDate(driverRecord.get("DBA"));

        //create a DriverLicense instance
        driverLicense = new DriverLicense(firstName, middleName, lastName, "US", licenseState, licenseNumber, dateOfBirth, licenseExpiry);
        return driverLicense;
    }

    /**
     * Parse a pdf417 date format into a gregorian date
     *
     * pdf417 uses an 8 character format
     * mmddyyyy
     * mm is 2 digit month (01-12)
     * dd is 2 digit (day of month)
     * yyyy is 4 digit year
     *
     * @param pdf417Date
     */
    private static Date parseDate(String pdf417Date) {
        // "03151990" gives year 1990 from substring(4), month 3 - 1 = 2 (zero-based March) and day
        // 15. The time is midnight in the default time zone.
        GregorianCalendar date = new GregorianCalendar(Integer.parseInt(pdf417Date.substring(4)),
                Integer.parseInt(pdf417Date.substring(0,2)) - 1,
                Integer.parseInt(pdf417Date.substring(2,4)));

        return date.getTime();
    }

}
