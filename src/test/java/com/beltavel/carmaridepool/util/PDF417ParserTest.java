package com.beltavel.carmaridepool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.beltavel.carmaridepool.model.DriverLicense;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * A licence barcode text goes through PDF417Parser and then USDriverLicenseParser, as
 * DriverLicenseChoiceBaseActivity joins them after a scan.
 */
public class PDF417ParserTest {

  /** An AAMVA version 08 text with a DL subfile and a jurisdiction subfile, offsets computed. */
  private static String licenceText() {
    String dl = "DLDAQD1234562\nDCSSAMPLE\nDACJOHN\nDADMICHAEL PAUL\nDBB03151990\nDBA07042099\nDAJCA\nDAYBRO \r";
    String zc = "ZCZCAX\r";
    String header = "@\n\u001E\rANSI 636014080002";
    int dlOffset = header.length() + 20;
    return header + String.format("DL%04d%04dZC%04d%04d", dlOffset, dl.length(), dlOffset + dl.length(), zc.length())
        + dl + zc;
  }

  @Test public void readsTheLicenceFields() {
    DriverLicense licence = USDriverLicenseParser.parseLicense(PDF417Parser.parse(licenceText()));

    assertEquals("John", licence.getFirstName());
    assertEquals("Michael Paul", licence.getMiddleName());
    assertEquals("Sample", licence.getLastName());
    assertEquals("CA", licence.getRegion());
    assertEquals("D1234562", licence.getNumber());
    assertEquals(new GregorianCalendar(1990, 2, 15).getTime(), licence.getDateOfBirthAsDate());
    assertEquals(new GregorianCalendar(2099, 6, 4).getTime(), licence.getLicenseExpiry());
  }

  @Test public void refusesATextThatIsNoLicence() {
    // It passes the scan screen's prefix check but has no AAMVA file type after it.
    assertThrows(IllegalArgumentException.class,
        () -> USDriverLicenseParser.parseLicense(PDF417Parser.parse("@\n\u001E\rHELLO WORLD")));
  }
}
