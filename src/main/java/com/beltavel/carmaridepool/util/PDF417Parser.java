package com.beltavel.carmaridepool.util;

import java.util.HashMap;

/**
 * Reads the text of the PDF417 barcode on a driver licence (AAMVA card design standard) into its
 * data elements, keyed by element id: DCS family name, DAC first name, DAD middle names, DBB date
 * of birth, DBA expiry date, DAJ state, DAQ licence number, and so on.
 *
 * The text starts with "@", the element separator LF, the record separator RS, the segment
 * terminator CR and the file type "ANSI ". Then come the issuer id (6 digits), the AAMVA version
 * (2 digits), from version 02 on the jurisdiction version (2 digits), and the number of subfiles
 * (2 digits). One designator per subfile follows: its type ("DL", "ID", or "Z" and a letter for
 * the jurisdiction's own), then its offset and length from the start of the text (4 digits
 * each). A subfile repeats its type and then holds elements written as id and value, each ended
 * by LF, the last one by CR.
 */
public class PDF417Parser {

    private static final String HEADER = "@\n\u001E\rANSI ";

    /**
     * Throws IllegalArgumentException for a text without the AAMVA header, and a runtime exception
     * when the header's numbers do not fit the text.
     */
    public static HashMap<String, String> parse(String data) {
        if (data == null || !data.startsWith(HEADER)) {
            throw new IllegalArgumentException("Not an AAMVA licence barcode");
        }
        // Skip the issuer id to the version.
        int position = HEADER.length() + 6;
        int version = Integer.parseInt(data.substring(position, position + 2));
        position += (version >= 2) ? 4 : 2;
        int subfileCount = Integer.parseInt(data.substring(position, position + 2));
        position += 2;

        HashMap<String, String> elements = new HashMap<>();
        for (int i = 0; i < subfileCount; i++, position += 10) {
            String type = data.substring(position, position + 2);
            int offset = Integer.parseInt(data.substring(position + 2, position + 6));
            int length = Integer.parseInt(data.substring(position + 6, position + 10));
            String subfile = data.substring(offset, Math.min(offset + length, data.length()));
            if (subfile.startsWith(type)) {
                subfile = subfile.substring(type.length());
            }
            for (String element : subfile.split("[\n\r]")) {
                // Values are padded with spaces on some cards.
                if (element.length() >= 3) {
                    elements.put(element.substring(0, 3), element.substring(3).trim());
                }
            }
        }
        return elements;
    }
}
