/*
 * Builds display strings for a Place's address from per-country templates. First it finds the
 * country's three-letter code from the Address: a three-letter code is used as given, a two-letter
 * code goes through a table, and otherwise the country name is matched against a name table. A
 * template of the requested kind is then read from static maps, which are filled once from an XML
 * resource, with a built-in default as fallback. Templates are space-separated tokens with BR
 * between lines: formatTemplate splits on BR, and formatTokens swaps field tokens for Address
 * values and copies every other token as a literal delimiter. fillAddressLines writes the result
 * back into empty Address lines, while getFormattedAddress uses existing lines and formats only
 * when there are none.
 */
package com.garmin.android.obn.client.location;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Set;

/**
 * Static-only helper; every lookup table below is a static map shared by all callers and filled on
 * first use.
 */
public final class AddressFormatter {
    public static void fillAddressLines(Place place) {

        // A missing country code only changes which template is used, because getFormat then
        // returns the default.
        final String countryCode = getIso3CountryCode(place);
        final String format = getFormat(countryCode, AddressFormat.FullAddress);
        // Splitting on the substring BR turns the default template into the segments "STREET ", "
        // CITY , R4 Z2 " and " COUNTRY", and each one is formatted on its own.
        String[] lines = format.split("BR");
        int count = lines.length;
        String formattedLine;
        // Fetched once. When it is null the loop still formats each segment but writes nothing
        // back.
        final Address address = PlaceAddressAndPhone.getAddress(place);
        for (int i = 0; i < count; i++) {
            // formatTemplate splits on BR again, but a segment no longer contains it, so this
            // yields the single formatted line for segment i.
            formattedLine = formatTemplate(lines[i], place);
            if (!TextUtils.isEmpty(formattedLine.trim())) {
                if (address != null && TextUtils.isEmpty(address.getAddressLine(i))) {
                    address.setAddressLine(i, formattedLine);
                }
            }
        }
    }

    /**
     * Returns the Address's existing lines joined by newlines. Only when they give nothing does it
     * build the text from the full-address template. A null place skips the first part and reaches
     * the template path, which yields an empty string because formatTokens returns "" without an
     * Address.
     */
    public static String getFormattedAddress(Place place) {

        StringBuilder sb = new StringBuilder();
        if (place != null) {
            Address address = PlaceAddressAndPhone.getAddress(place);
            if (address != null) {
                // getMaxAddressLineIndex is -1 when no line has been set, so the loop is skipped
                // and the template fallback below runs.
                int idx = address.getMaxAddressLineIndex();
                if (idx != -1) {
                    for (int i = 0; i <= idx; i++) {
                        if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                            if (i != 0) sb.append("\n");
                            sb.append(address.getAddressLine(i).trim());
                        }
                    }
                }
            }
        }

        String formatedAddress = sb.toString().trim();
        // A result that is only whitespace counts as empty and triggers formatting from the
        // template.
        if (TextUtils.isEmpty(formatedAddress)) {
            final String countryCode = getIso3CountryCode(place);
            final String format = getFormat(countryCode, AddressFormat.FullAddress);
            formatedAddress = formatTemplate(format, place);
        }

        return formatedAddress;
    }

    /**
     * Formats the city-region template for the place's country. With the default "CITY , R2",
     * locality "Springfield" and admin area "Illinois", the tokens are CITY (no leading space as
     * first token), "," appended bare, and R2 (space after a comma), giving "Springfield,
     * Illinois".
     */
    public static String getCityRegion(Place place) {

        final String countryCode = getIso3CountryCode(place);
        final String format = getFormat(countryCode, AddressFormat.CityRegion);
        return formatTemplate(format, place);
    }

    /**
     * Resolves the place's three-letter country code in three steps. A three-letter country code
     * is returned unchanged, and a two-letter one goes through iso2ToIso3. Anything else,
     * including a failed two-letter lookup, falls back to matching the country name. It returns
     * null when every step fails, and the initial empty string when the place or its Address is
     * null; getFormat uses a default template in both cases.
     */
    private static String getIso3CountryCode(Place place) {

        String code = "";

        if (place != null) {
            Address address = PlaceAddressAndPhone.getAddress(place);
            if (address != null) {
                code = address.getCountryCode();
                if (code != null) {
                    // A 3-letter code is already ISO3: return it.
                    if (code.length() == 3) return code;
                    else if (code.length() == 2) {
                        // Convert from 2 letters to 3 letters.
                        synchronized (iso2ToIso3) {
                            // Fills the table on first use while holding the map's own lock.
                            iso2ToIso3Init();
                        }
                        // Keys are upper case, so a lower-case code such as "us" finds nothing and
                        // the method moves on to the country name.
                        code = iso2ToIso3.get(code);
                        if (code != null) return code;
                        else {
                            Log.i(TAG, "formatAddress() -> iso3 code not found from iso2.");
                        }
                    }
                }
                // If we made it this far, then all previous should have failed...
                // Try using the country name.
                final String country = address.getCountryName();
                // Same lazy fill as above, for the name table.
                synchronized (countryNameToIso3) {
                    countryNameToIso3Init();
                }
                // After this reset, a code that was neither three letters nor a known two-letter
                // code (say a four-character string) is not returned. Only the name match can
                // supply a result from here on.
                code = null;
                if (country != null && country.length() > 0) {
                    Set keys = countryNameToIso3.keySet();
                    // All table keys are lower case, so lower-casing the input makes the match
                    // independent of the Address's capitalisation.
                    final String name = country.toLowerCase();
                    String bestKey = null;
                    int bestRank = Integer.MAX_VALUE;
                    // HashMap key order is unspecified. The full tie-break below makes the chosen
                    // key the same whatever order the keys arrive in.
                    for (Object key1 : keys) {
                        final String key = (String) key1;
                        // Substring match: the lower-cased name must appear inside a key. Among
                        // the hits, an exact key wins, then a key starting with the name and a
                        // comma, then one starting with the name, then any other; ties go to the
                        // shorter key, then to the alphabetically first one.
                        if (key.contains(name)) {
                            // For "Korea" both korea keys rank 1, and the shorter "korea, republic
                            // of" wins, giving KOR. For "Niger", "niger, republic of the" ranks 1
                            // and beats "nigeria, federal republic of" at rank 2, giving NER.
                            final int rank = countryKeyRank(key, name);
                            if (bestKey == null || rank < bestRank
                                    || (rank == bestRank && (key.length() < bestKey.length()
                                    || (key.length() == bestKey.length() && key.compareTo(bestKey) < 0)))) {
                                bestKey = key;
                                bestRank = rank;
                            }
                        }
                    }
                    // When no key contains the name, for example a name in another language, code
                    // stays null.
                    if (bestKey != null) {
                        code = countryNameToIso3.get(bestKey);
                    }
                }

                if (code == null) Log.i(TAG, "formatAddress() -> iso3 code not found from Country Name");
            } else {
                Log.i(TAG, "getCountryCode() -> Null Address.");
            }
        } else {
            Log.i(TAG, "getCountryCode() -> Null Place.");
        }

        if (code == null) {
            Log.i(TAG, "formatAddress -> iso3 code not found at all.");
        }

        return code;
    }

    /**
     * Ranks how closely a country name table key matches a lower-cased name; lower is closer.
     */
    private static int countryKeyRank(String key, String name) {
        // An exact key, such as "germany" for the name "germany", always ranks best.
        if (key.equals(name)) return 0;
        // Requiring the comma keeps "niger" from ranking "nigeria, federal republic of" as closely
        // as "niger, republic of the".
        if (key.startsWith(name + ",")) return 1;
        if (key.startsWith(name)) return 2;
        // The name appears only inside the key, as "guinea" does within "papua new guinea". That
        // key loses to "guinea, revolutionary people's rep'c of", which ranks 1.
        return 3;
    }

    /**
     * Returns the template string for a country and format type. On the first call that gets past
     * the code check, it parses the address-formats XML resource into the four per-type maps. When
     * the country has no entry of that type, or the code is null, it returns the built-in default
     * for the type, so each of the four types handled here gets a non-null result.
     */
    private static String getFormat(String countryCode, AddressFormat type) {

        String countryFormat = null;

        if (countryCode != "") {
            //Parse Address Formats XML file if we need to.
            if (fullAddressFormats != null && fullAddressFormats.isEmpty()) {
                String tagType = "";
                String currentCountry = "";
                // These flags record which element the next TEXT event belongs to. Inside a format
                // element at most one type flag is set, and an unrecognised type sets none.
                Boolean isFormatTag = false;
                Boolean isFullAddressTag = false;
                Boolean isCityRegionTag = false;
                Boolean isSummaryTag = false;
                Boolean isStreetTag = false;
                XmlResourceParser xmlParser = null;
                try {
                    xmlParser = GarminMobileApplication.getContext().getResources().getXml(ArrayIds.addressFormatsXml);
                    int event = xmlParser.getEventType(); //Should be START_DOCUMENT
                    // Pull loop: each pass handles one event and next() advances. The loop ends at
                    // END_DOCUMENT or when the first exception leaves it.
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {
                            final String name = xmlParser.getName();
                            if (name.equals("region-rule")) {
                                // Only the first attribute is inspected, so the country attribute
                                // must come first on a region-rule element.
                                if (xmlParser.getAttributeName(0).equals("country")) {
                                    currentCountry = xmlParser.getAttributeValue(0);
                                }
                            } else {
                                if (name.equals("format")) {
                                    isFormatTag = true;
                                    // Likewise, the type attribute must be the first attribute on
                                    // a format element to be read.
                                    if (xmlParser.getAttributeName(0).equals("type")) {
                                        tagType = xmlParser.getAttributeValue(0);
                                    }
                                    // The flags were all cleared at the last format end, so a type
                                    // value matching none of these four leaves them clear and that
                                    // element's text is ignored.
                                    if (tagType.equals("full-address")){
                                        isFullAddressTag = true;
                                        isCityRegionTag = false;
                                        isSummaryTag = false;
                                        isStreetTag = false;
                                    } else if (tagType.equals("city-region")){
                                        isFullAddressTag = false;
                                        isCityRegionTag = true;
                                        isSummaryTag = false;
                                        isStreetTag = false;
                                    } else if (tagType.equals("summary")){
                                        isFullAddressTag = false;
                                        isCityRegionTag = false;
                                        isSummaryTag = true;
                                        isStreetTag = false;
                                    } else if (tagType.equals("street")){
                                        isFullAddressTag = false;
                                        isCityRegionTag = false;
                                        isSummaryTag = false;
                                        isStreetTag = true;
                                    }
                                }
                            }
                        } else if (event == XmlPullParser.END_TAG) {
                            final String name = xmlParser.getName();
                            // Leaving a region-rule clears the country, so text outside any rule
                            // is dropped.
                            if (name.equals("region-rule")) {
                                currentCountry = "";
                            } else if (name.equals("format")) {
                                isFormatTag = false;
                                isFullAddressTag = false;
                                isCityRegionTag = false;
                                isSummaryTag = false;
                                isStreetTag = false;
                            }
                        } else if (event == XmlPullParser.TEXT) {
                            // Text is stored only inside both a region-rule and a format element.
                            // The country attribute value becomes the map key, so it has to equal
                            // the three-letter code that getIso3CountryCode produces for that
                            // country.
                            if (currentCountry != "") {
                                if (isFormatTag == true) {
                                    if (isFullAddressTag) {
                                        // Full Address tag found.
                                        fullAddressFormats.put(currentCountry, xmlParser.getText());
                                    } else if (isCityRegionTag) {
                                        // City-Region tag found.
                                        cityRegionFormats.put(currentCountry, xmlParser.getText());
                                    } else if (isSummaryTag) {
                                        // Summary tag found.
                                        summaryFormats.put(currentCountry, xmlParser.getText());

                                    }else if (isStreetTag) {
                                        // Street tag found.
                                        streetFormats.put(currentCountry, xmlParser.getText());

                                    }
                                }
                            }
                        }
                        event = xmlParser.next();
                    }
                } catch (Exception e) {
                    // Any failure while reading stops the parse. Entries stored so far stay in the
                    // maps, and the lookup below still runs, falling back to defaults where
                    // entries are missing.
                    Log.i("AddressParserHandler", "Exception thrown.");
                    Log.i("AddressParserHandler", "Localized Mssg: " + e.getLocalizedMessage());
                } finally {
                    // Closing in finally releases the parser whether the parse finished or stopped
                    // on an exception.
                    if (xmlParser != null) xmlParser.close();
                }
            }

            // Each type reads its own map, so a country with a full-address entry but no summary
            // entry still gets the summary default.
            switch (type) {
                case FullAddress:
                    countryFormat = fullAddressFormats.get(countryCode);
                    break;

                case Summary:
                    countryFormat = summaryFormats.get(countryCode);
                    break;

                case CityRegion:
                    countryFormat = cityRegionFormats.get(countryCode);
                    break;

                case Street:
                    countryFormat = streetFormats.get(countryCode);
                    break;
            }
        }

        // With the defaults below, a full address comes out as the street, then "city, admin-area
        // postal-code", then the country, each on its own line.
        if (countryFormat == null) {
            if (type == AddressFormat.FullAddress) {
                countryFormat = defaultFullAddressFormat;
            } else if (type == AddressFormat.CityRegion) {
                countryFormat = defaultCityRegionFormat;
            } else if (type == AddressFormat.Street) {
                countryFormat = defaultStreetFormat;
            } else if (type == AddressFormat.Summary) {
                countryFormat = defaultSummaryFormat;
            }

            Log.i(TAG, "getFormat() ->Using default format. ");
        }

        return countryFormat;
    }

    /**
     * Splits a template on BR, formats each segment with formatTokens, and joins the non-empty
     * results with single newlines, so the output has no blank lines and no leading or trailing
     * break. The parameter named address holds the template text, not an Address.
     */
    private static String formatTemplate(String address, Place place) {

        StringBuilder formattedTemplate = new StringBuilder();
        final String[] formatArray = address.split("BR");
        int count = formatArray.length;
        for (int i = 0; i < count; i++) {
            // Trimming here makes a segment that produced only spaces count as empty.
            String line = formatTokens(formatArray[i], place).trim();
            final int lineCount = line.length();
            if (lineCount > 0) {
                // Empty segments are skipped, so segments "Main St", "" and "Springfield" give
                // "Main St\nSpringfield".
                if (formattedTemplate.length() == 0) { //No line break if nothing has been written yet
                    // Do nothing...
                } else {
                    //Add line break if necessary.
                    formattedTemplate.append("\n");
                }
                formattedTemplate.append(line);
            }
        }

        return formattedTemplate.toString();
    }

    /**
     * Replaces each space-separated token that names an address field with that field's value from
     * the place's Address, and copies every other token, such as a comma, through as a literal
     * delimiter. Spacing is rebuilt rather than copied. Before a value that is not the first
     * token, one space is added if the previous token was a field, or if it was exactly a comma. A
     * delimiter is appended with nothing around it. Returns an empty string when the place or its
     * Address is null.
     */
    private static String formatTokens(String addressLine, Place place) {

        StringBuilder line = null;
        // The token table is filled lazily under its own lock, like the country tables.
        synchronized (tokenTypes) {
            tokenTypesInit();
        }
        // The segment " CITY , R4 Z2 " splits into "", "CITY", ",", "R4" and "Z2", because
        // String.split drops only trailing empty strings. The leading empty string then passes
        // through as a zero-length delimiter.
        final String[] tokens = addressLine.split(" ");
        AddressField fieldType_previous = null;
        String delimiter_previous = null;
        final int rn_count = tokens.length;

        Address address = null;

        if (place != null) {
            address = PlaceAddressAndPhone.getAddress(place);
            if (address != null) {
                line = new StringBuilder();
                for (int i = 0; i < rn_count; i++) {
                    // The lookup is case-sensitive, so "city" in a template is copied as a literal
                    // rather than replaced.
                    final AddressField fieldType = tokenTypes.get(tokens[i]);
                    if (fieldType == null) {
                        //Append delimiter
                        line.append(tokens[i]);
                    } else {
                        String value = "";
                        if (address != null) {
                            switch (fieldType) {
                                case Street:{
                                    // first address line, else the thoroughfare
                                    String streetNum = address.getAddressLine(0);
                                    if (streetNum != null && streetNum.length() > 0) {
                                        value = address.getAddressLine(0);
                                    } else {
                                        value = address.getThoroughfare();
                                    }

                                }
                                break;

                                case Street_No: {
                                    // Street number and street name come from the Address extras
                                    // bundle under these keys, not from Address getters.
                                    value = address.getExtras().getString("STREET_NUM");
                                    break;
                                }
                                case Street_Name: {
                                    value = address.getExtras().getString("STREET_NAME");
                                    break;
                                }

                                case City:
                                {
                                    value = address.getLocality();break;
                                }

                                case State:
                                case Region:
                                case Province:
                                case Territory:
                                case Suburb:
                                case Village:
                                case Locality:
                                case IslandName:
                                case Prefecture:
                                {
                                    // All nine region-style tokens read the same admin-area value,
                                    // so R1 to R9 differ only in name.
                                    value = address.getAdminArea();
                                    break;
                                }

                                case PCode:
                                case Zip: {
                                    value = address.getPostalCode();
                                    break;
                                }

                                case Country:
                                {
                                    value = address.getCountryName();
                                    break;
                                }
                                case Break:
                                {
                                    value = "\n";
                                    break;
                                }
                            }
                        }

                        // A null value becomes empty, and an empty value is dropped along with the
                        // space that would have come before it.
                        value = value != null ? value.trim() : "";
                        if (!TextUtils.isEmpty(value.trim())) {
                            // With locality "Springfield", admin area "IL" and postal code
                            // "62701", the segment " CITY , R4 Z2 " runs as follows. CITY follows
                            // the empty delimiter, so it gets no space. The comma is appended. R4
                            // follows a comma, so it gets a space. Z2 follows a field, so it also
                            // gets a space. The line is "Springfield, IL 62701".
                            if (i != 0) {
                                if (fieldType_previous == null) {
                                    // delimiter_previous is assigned on every pass, so it is
                                    // non-null whenever i is not 0.
                                    if (delimiter_previous.compareTo(",") == 0) {
                                        // Space after a comma delimiter
                                        line.append(" ");
                                    }
                                } else {
                                    line.append(" ");
                                }
                            }
                            //Append the new token to the line!
                            line.append(value);
                        }
                    }

                    // Both trackers update for every token, including fields whose value was
                    // empty, so a field after an empty field still gets a leading space.
                    delimiter_previous = tokens[i];
                    fieldType_previous = fieldType;
                }
            } else {
                Log.i(TAG, "parse() -> Null Address.");
            }
        } else {
            Log.i(TAG, "parse() -> Null Place.");
        }

        // The final trim removes a leading space left when the first field is empty. For example,
        // "STREET CITY" with no street gives " Springfield", which trims to "Springfield".
        return line != null ? line.toString().trim() : "";
    }

    /**
     * Fills the two-letter to three-letter code table only while it is empty, so later calls do
     * nothing. Callers hold the map's lock around this call.
     */
    private static void iso2ToIso3Init() {
        if (iso2ToIso3.isEmpty()) {
            Log.i(TAG, "Iso2 to Iso3 map created.");
            iso2ToIso3.put("AF", "AFG");
            iso2ToIso3.put("AL", "ALB");
            iso2ToIso3.put("DZ", "DZA");
            iso2ToIso3.put("AS", "ASM");
            iso2ToIso3.put("AD", "AND");
            iso2ToIso3.put("AO", "AGO");
            iso2ToIso3.put("AI", "AIA");
            iso2ToIso3.put("AQ", "ATA");
            iso2ToIso3.put("AG", "ATG");
            iso2ToIso3.put("AR", "ARG");
            iso2ToIso3.put("AM", "ARM");
            iso2ToIso3.put("AW", "ABW");
            iso2ToIso3.put("AU", "AUS");
            iso2ToIso3.put("AT", "AUT");
            iso2ToIso3.put("AZ", "AZE");
            iso2ToIso3.put("BS", "BHS");
            iso2ToIso3.put("BH", "BHR");
            iso2ToIso3.put("BD", "BGD");
            iso2ToIso3.put("BB", "BRB");
            iso2ToIso3.put("BY", "BLR");
            iso2ToIso3.put("BE", "BEL");
            iso2ToIso3.put("BZ", "BLZ");
            iso2ToIso3.put("BJ", "BEN");
            iso2ToIso3.put("BM", "BMU");
            iso2ToIso3.put("BT", "BTN");
            iso2ToIso3.put("BO", "BOL");
            iso2ToIso3.put("BA", "BIH");
            iso2ToIso3.put("BW", "BWA");
            iso2ToIso3.put("BV", "BVT");
            iso2ToIso3.put("BR", "BRA");
            iso2ToIso3.put("IO", "IOT");
            iso2ToIso3.put("VG", "VGB");
            iso2ToIso3.put("BN", "BRN");
            iso2ToIso3.put("BG", "BGR");
            iso2ToIso3.put("BF", "BFA");
            iso2ToIso3.put("BI", "BDI");
            iso2ToIso3.put("KH", "KHM");
            iso2ToIso3.put("CM", "CMR");
            iso2ToIso3.put("CA", "CAN");
            iso2ToIso3.put("CV", "CPV");
            iso2ToIso3.put("KY", "CYM");
            iso2ToIso3.put("CF", "CAF");
            iso2ToIso3.put("TD", "TCD");
            iso2ToIso3.put("CL", "CHL");
            iso2ToIso3.put("CN", "CHN");
            iso2ToIso3.put("CX", "CXR");
            iso2ToIso3.put("CC", "CCK");
            iso2ToIso3.put("CO", "COL");
            iso2ToIso3.put("KM", "COM");
            iso2ToIso3.put("CD", "COD");
            iso2ToIso3.put("CG", "COG");
            iso2ToIso3.put("CK", "COK");
            iso2ToIso3.put("CR", "CRI");
            iso2ToIso3.put("CI", "CIV");
            iso2ToIso3.put("CU", "CUB");
            iso2ToIso3.put("CY", "CYP");
            iso2ToIso3.put("CZ", "CZE");
            iso2ToIso3.put("DK", "DNK");
            iso2ToIso3.put("DJ", "DJI");
            iso2ToIso3.put("DM", "DMA");
            iso2ToIso3.put("DO", "DOM");
            iso2ToIso3.put("EC", "ECU");
            iso2ToIso3.put("EG", "EGY");
            iso2ToIso3.put("SV", "SLV");
            iso2ToIso3.put("GQ", "GNQ");
            iso2ToIso3.put("ER", "ERI");
            iso2ToIso3.put("EE", "EST");
            iso2ToIso3.put("ET", "ETH");
            iso2ToIso3.put("FO", "FRO");
            iso2ToIso3.put("FK", "FLK");
            iso2ToIso3.put("FJ", "FJI");
            iso2ToIso3.put("FI", "FIN");
            iso2ToIso3.put("FR", "FRA");
            iso2ToIso3.put("GF", "GUF");
            iso2ToIso3.put("PF", "PYF");
            iso2ToIso3.put("TF", "ATF");
            iso2ToIso3.put("GA", "GAB");
            iso2ToIso3.put("GM", "GMB");
            iso2ToIso3.put("GE", "GEO");
            iso2ToIso3.put("DE", "DEU");
            iso2ToIso3.put("GH", "GHA");
            iso2ToIso3.put("GI", "GIB");
            iso2ToIso3.put("GR", "GRC");
            iso2ToIso3.put("GL", "GRL");
            iso2ToIso3.put("GD", "GRD");
            iso2ToIso3.put("GP", "GLP");
            iso2ToIso3.put("GU", "GUM");
            iso2ToIso3.put("GT", "GTM");
            iso2ToIso3.put("GN", "GIN");
            iso2ToIso3.put("GW", "GNB");
            iso2ToIso3.put("GY", "GUY");
            iso2ToIso3.put("HT", "HTI");
            iso2ToIso3.put("HM", "HMD");
            iso2ToIso3.put("VA", "VAT");
            iso2ToIso3.put("HN", "HND");
            iso2ToIso3.put("HK", "HKG");
            iso2ToIso3.put("HR", "HRV");
            iso2ToIso3.put("HU", "HUN");
            iso2ToIso3.put("IS", "ISL");
            iso2ToIso3.put("IN", "IND");
            iso2ToIso3.put("ID", "IDN");
            iso2ToIso3.put("IR", "IRN");
            iso2ToIso3.put("IQ", "IRQ");
            iso2ToIso3.put("IE", "IRL");
            iso2ToIso3.put("IL", "ISR");
            iso2ToIso3.put("IT", "ITA");
            iso2ToIso3.put("JM", "JAM");
            iso2ToIso3.put("JP", "JPN");
            iso2ToIso3.put("JO", "JOR");
            iso2ToIso3.put("KZ", "KAZ");
            iso2ToIso3.put("KE", "KEN");
            iso2ToIso3.put("KI", "KIR");
            iso2ToIso3.put("KP", "PRK");
            iso2ToIso3.put("KR", "KOR");
            iso2ToIso3.put("KW", "KWT");
            iso2ToIso3.put("KG", "KGZ");
            iso2ToIso3.put("LA", "LAO");
            iso2ToIso3.put("LV", "LVA");
            iso2ToIso3.put("LB", "LBN");
            iso2ToIso3.put("LS", "LSO");
            iso2ToIso3.put("LR", "LBR");
            iso2ToIso3.put("LY", "LBY");
            iso2ToIso3.put("LI", "LIE");
            iso2ToIso3.put("LT", "LTU");
            iso2ToIso3.put("LU", "LUX");
            iso2ToIso3.put("MO", "MAC");
            iso2ToIso3.put("MK", "MKD");
            iso2ToIso3.put("MG", "MDG");
            iso2ToIso3.put("MW", "MWI");
            iso2ToIso3.put("MY", "MYS");
            iso2ToIso3.put("MV", "MDV");
            iso2ToIso3.put("ML", "MLI");
            iso2ToIso3.put("MT", "MLT");
            iso2ToIso3.put("MH", "MHL");
            iso2ToIso3.put("MQ", "MTQ");
            iso2ToIso3.put("MR", "MRT");
            iso2ToIso3.put("MU", "MUS");
            iso2ToIso3.put("YT", "MYT");
            iso2ToIso3.put("MX", "MEX");
            iso2ToIso3.put("FM", "FSM");
            iso2ToIso3.put("MD", "MDA");
            iso2ToIso3.put("MC", "MCO");
            iso2ToIso3.put("MN", "MNG");
            iso2ToIso3.put("MS", "MSR");
            iso2ToIso3.put("MA", "MAR");
            iso2ToIso3.put("MZ", "MOZ");
            iso2ToIso3.put("MM", "MMR");
            iso2ToIso3.put("NA", "NAM");
            iso2ToIso3.put("NR", "NRU");
            iso2ToIso3.put("NP", "NPL");
            iso2ToIso3.put("AN", "ANT");
            iso2ToIso3.put("NL", "NLD");
            iso2ToIso3.put("NC", "NCL");
            iso2ToIso3.put("NZ", "NZL");
            iso2ToIso3.put("NI", "NIC");
            iso2ToIso3.put("NE", "NER");
            iso2ToIso3.put("NG", "NGA");
            iso2ToIso3.put("NU", "NIU");
            iso2ToIso3.put("NF", "NFK");
            iso2ToIso3.put("MP", "MNP");
            iso2ToIso3.put("NO", "NOR");
            iso2ToIso3.put("OM", "OMN");
            iso2ToIso3.put("PK", "PAK");
            iso2ToIso3.put("PW", "PLW");
            iso2ToIso3.put("PS", "PSE");
            iso2ToIso3.put("PA", "PAN");
            iso2ToIso3.put("PG", "PNG");
            iso2ToIso3.put("PY", "PRY");
            iso2ToIso3.put("PE", "PER");
            iso2ToIso3.put("PH", "PHL");
            iso2ToIso3.put("PN", "PCN");
            iso2ToIso3.put("PL", "POL");
            iso2ToIso3.put("PT", "PRT");
            iso2ToIso3.put("PR", "PRI");
            iso2ToIso3.put("QA", "QAT");
            iso2ToIso3.put("RE", "REU");
            iso2ToIso3.put("RO", "ROU");
            iso2ToIso3.put("RU", "RUS");
            iso2ToIso3.put("RW", "RWA");
            iso2ToIso3.put("SH", "SHN");
            iso2ToIso3.put("KN", "KNA");
            iso2ToIso3.put("LC", "LCA");
            iso2ToIso3.put("PM", "SPM");
            iso2ToIso3.put("VC", "VCT");
            iso2ToIso3.put("WS", "WSM");
            iso2ToIso3.put("SM", "SMR");
            iso2ToIso3.put("ST", "STP");
            iso2ToIso3.put("SA", "SAU");
            iso2ToIso3.put("SN", "SEN");
            iso2ToIso3.put("CS", "SCG");
            iso2ToIso3.put("SC", "SYC");
            iso2ToIso3.put("SL", "SLE");
            iso2ToIso3.put("SG", "SGP");
            iso2ToIso3.put("SK", "SVK");
            iso2ToIso3.put("SI", "SVN");
            iso2ToIso3.put("SB", "SLB");
            iso2ToIso3.put("SO", "SOM");
            iso2ToIso3.put("ZA", "ZAF");
            iso2ToIso3.put("GS", "SGS");
            iso2ToIso3.put("ES", "ESP");
            iso2ToIso3.put("LK", "LKA");
            iso2ToIso3.put("SD", "SDN");
            iso2ToIso3.put("SR", "SUR");
            iso2ToIso3.put("SJ", "SJM");
            iso2ToIso3.put("SZ", "SWZ");
            iso2ToIso3.put("SE", "SWE");
            iso2ToIso3.put("CH", "CHE");
            iso2ToIso3.put("SY", "SYR");
            iso2ToIso3.put("TW", "TWN");
            iso2ToIso3.put("TJ", "TJK");
            iso2ToIso3.put("TZ", "TZA");
            iso2ToIso3.put("TH", "THA");
            iso2ToIso3.put("TL", "TLS");
            iso2ToIso3.put("TG", "TGO");
            iso2ToIso3.put("TK", "TKL");
            iso2ToIso3.put("TO", "TON");
            iso2ToIso3.put("TT", "TTO");
            iso2ToIso3.put("TN", "TUN");
            iso2ToIso3.put("TR", "TUR");
            iso2ToIso3.put("TM", "TKM");
            iso2ToIso3.put("TC", "TCA");
            iso2ToIso3.put("TV", "TUV");
            iso2ToIso3.put("VI", "VIR");
            iso2ToIso3.put("UG", "UGA");
            iso2ToIso3.put("UA", "UKR");
            iso2ToIso3.put("AE", "ARE");
            iso2ToIso3.put("GB", "GBR");
            iso2ToIso3.put("UM", "UMI");
            iso2ToIso3.put("US", "USA");
            iso2ToIso3.put("UY", "URY");
            iso2ToIso3.put("UZ", "UZB");
            iso2ToIso3.put("VU", "VUT");
            iso2ToIso3.put("VE", "VEN");
            iso2ToIso3.put("VN", "VNM");
            iso2ToIso3.put("WF", "WLF");
            iso2ToIso3.put("EH", "ESH");
            iso2ToIso3.put("YE", "YEM");
            iso2ToIso3.put("ZM", "ZMB");
            iso2ToIso3.put("ZW", "ZWE");
        }
    }

    /**
     * Fills the lower-case country-name table used by the substring search. Many keys add a long
     * form after a comma, which is why the search ranks a "name," prefix above a plain prefix.
     */
    private static void countryNameToIso3Init() {
        if (countryNameToIso3.isEmpty()) {
            Log.i(TAG, "Country to Iso3 map created.");
            countryNameToIso3.put("afghanistan", "AFG");
            countryNameToIso3.put("albania, people's socialist republic of", "ALB");
            countryNameToIso3.put("algeria, people's democratic republic of", "DZA");
            countryNameToIso3.put("american samoa", "ASM");
            countryNameToIso3.put("andorra, principality of", "AND");
            countryNameToIso3.put("angola, republic of", "AGO");
            countryNameToIso3.put("anguilla", "AIA");
            countryNameToIso3.put("antarctica (the territory south of 60 deg s)", "ATA");
            countryNameToIso3.put("antigua and barbuda", "ATG");
            countryNameToIso3.put("argentina, argentine republic", "ARG");
            countryNameToIso3.put("armenia", "ARM");
            countryNameToIso3.put("aruba", "ABW");
            countryNameToIso3.put("australia, commonwealth of", "AUS");
            countryNameToIso3.put("austria, republic of", "AUT");
            countryNameToIso3.put("azerbaijan, republic of", "AZE");
            countryNameToIso3.put("bahamas, commonwealth of the", "BHS");
            countryNameToIso3.put("bahrain, kingdom of", "BHR");
            countryNameToIso3.put("bangladesh, people's republic of", "BGD");
            countryNameToIso3.put("barbados", "BRB");
            countryNameToIso3.put("belarus", "BLR");
            countryNameToIso3.put("belgium, kingdom of", "BEL");
            countryNameToIso3.put("belize", "BLZ");
            countryNameToIso3.put("benin, people's republic of", "BEN");
            countryNameToIso3.put("bermuda", "BMU");
            countryNameToIso3.put("bhutan, kingdom of", "BTN");
            countryNameToIso3.put("bolivia, republic of", "BOL");
            countryNameToIso3.put("bosnia and herzegovina", "BIH");
            countryNameToIso3.put("botswana, republic of", "BWA");
            countryNameToIso3.put("bouvet island (bouvetoya)", "BVT");
            countryNameToIso3.put("brazil, federative republic of", "BRA");
            countryNameToIso3.put("british indian ocean territory (chagos archipelago)", "IOT");
            countryNameToIso3.put("british virgin islands", "VGB");
            countryNameToIso3.put("brunei darussalam", "BRN");
            countryNameToIso3.put("bulgaria, people's republic of", "BGR");
            countryNameToIso3.put("burkina faso", "BFA");
            countryNameToIso3.put("burundi, republic of", "BDI");
            countryNameToIso3.put("cambodia, kingdom of", "KHM");
            countryNameToIso3.put("cameroon, united republic of", "CMR");
            countryNameToIso3.put("canada", "CAN");
            countryNameToIso3.put("cape verde, republic of", "CPV");
            countryNameToIso3.put("cayman islands", "CYM");
            countryNameToIso3.put("central african republic", "CAF");
            countryNameToIso3.put("chad, republic of", "TCD");
            countryNameToIso3.put("chile, republic of", "CHL");
            countryNameToIso3.put("china, people's republic of", "CHN");
            countryNameToIso3.put("christmas island", "CXR");
            countryNameToIso3.put("cocos (keeling) islands", "CCK");
            countryNameToIso3.put("colombia, republic of", "COL");
            countryNameToIso3.put("comoros, union of the", "COM");
            countryNameToIso3.put("congo, democratic republic of", "COD");
            countryNameToIso3.put("congo, people's republic of", "COG");
            countryNameToIso3.put("cook islands", "COK");
            countryNameToIso3.put("costa rica, republic of", "CRI");
            countryNameToIso3.put("cote d'ivoire, ivory coast, republic of the", "CIV");
            countryNameToIso3.put("cuba, republic of", "CUB");
            countryNameToIso3.put("cyprus, republic of", "CYP");
            countryNameToIso3.put("czech republic", "CZE");
            countryNameToIso3.put("denmark, kingdom of", "DNK");
            countryNameToIso3.put("djibouti, republic of", "DJI");
            countryNameToIso3.put("dominica, commonwealth of", "DMA");
            countryNameToIso3.put("dominican republic", "DOM");
            countryNameToIso3.put("ecuador, republic of", "ECU");
            countryNameToIso3.put("egypt, arab republic of", "EGY");
            countryNameToIso3.put("el salvador, republic of", "SLV");
            countryNameToIso3.put("equatorial guinea, republic of", "GNQ");
            countryNameToIso3.put("eritrea", "ERI");
            countryNameToIso3.put("estonia", "EST");
            countryNameToIso3.put("ethiopia", "ETH");
            countryNameToIso3.put("faeroe islands", "FRO");
            countryNameToIso3.put("falkland islands (malvinas)", "FLK");
            countryNameToIso3.put("fiji, republic of the fiji islands", "FJI");
            countryNameToIso3.put("finland, republic of", "FIN");
            countryNameToIso3.put("france, french republic", "FRA");
            countryNameToIso3.put("french guiana", "GUF");
            countryNameToIso3.put("french polynesia", "PYF");
            countryNameToIso3.put("french southern territories", "ATF");
            countryNameToIso3.put("gabon, gabonese republic", "GAB");
            countryNameToIso3.put("gambia, republic of the", "GMB");
            countryNameToIso3.put("georgia", "GEO");
            countryNameToIso3.put("germany", "DEU");
            countryNameToIso3.put("ghana, republic of", "GHA");
            countryNameToIso3.put("gibraltar", "GIB");
            countryNameToIso3.put("greece, hellenic republic", "GRC");
            countryNameToIso3.put("greenland", "GRL");
            countryNameToIso3.put("grenada", "GRD");
            countryNameToIso3.put("guadaloupe", "GLP");
            countryNameToIso3.put("guam", "GUM");
            countryNameToIso3.put("guatemala, republic of", "GTM");
            countryNameToIso3.put("guinea, revolutionary people's rep'c of", "GIN");
            countryNameToIso3.put("guinea-bissau, republic of", "GNB");
            countryNameToIso3.put("guyana, republic of", "GUY");
            countryNameToIso3.put("haiti, republic of", "HTI");
            countryNameToIso3.put("heard and mcdonald islands", "HMD");
            countryNameToIso3.put("holy see (vatican city state)", "VAT");
            countryNameToIso3.put("honduras, republic of", "HND");
            countryNameToIso3.put("hong kong, special administrative region of china", "HKG");
            countryNameToIso3.put("hrvatska (croatia)", "HRV");
            countryNameToIso3.put("hungary, hungarian people's republic", "HUN");
            countryNameToIso3.put("iceland, republic of", "ISL");
            countryNameToIso3.put("india, republic of", "IND");
            countryNameToIso3.put("indonesia, republic of", "IDN");
            countryNameToIso3.put("iran, islamic republic of", "IRN");
            countryNameToIso3.put("iraq, republic of", "IRQ");
            countryNameToIso3.put("ireland", "IRL");
            countryNameToIso3.put("israel, state of", "ISR");
            countryNameToIso3.put("italy, italian republic", "ITA");
            countryNameToIso3.put("jamaica", "JAM");
            countryNameToIso3.put("japan", "JPN");
            countryNameToIso3.put("jordan, hashemite kingdom of", "JOR");
            countryNameToIso3.put("kazakhstan, republic of", "KAZ");
            countryNameToIso3.put("kenya, republic of", "KEN");
            countryNameToIso3.put("kiribati, republic of", "KIR");
            countryNameToIso3.put("korea, democratic people's republic of", "PRK");
            countryNameToIso3.put("korea, republic of", "KOR");
            countryNameToIso3.put("kuwait, state of", "KWT");
            countryNameToIso3.put("kyrgyz republic", "KGZ");
            countryNameToIso3.put("lao people's democratic republic", "LAO");
            countryNameToIso3.put("latvia", "LVA");
            countryNameToIso3.put("lebanon, lebanese republic", "LBN");
            countryNameToIso3.put("lesotho, kingdom of", "LSO");
            countryNameToIso3.put("liberia, republic of", "LBR");
            countryNameToIso3.put("libyan arab jamahiriya", "LBY");
            countryNameToIso3.put("liechtenstein, principality of", "LIE");
            countryNameToIso3.put("lithuania", "LTU");
            countryNameToIso3.put("luxembourg, grand duchy of", "LUX");
            countryNameToIso3.put("macao, special administrative region of china", "MAC");
            countryNameToIso3.put("macedonia, the former yugoslav republic of", "MKD");
            countryNameToIso3.put("madagascar, republic of", "MDG");
            countryNameToIso3.put("malawi, republic of", "MWI");
            countryNameToIso3.put("malaysia", "MYS");
            countryNameToIso3.put("maldives, republic of", "MDV");
            countryNameToIso3.put("mali, republic of", "MLI");
            countryNameToIso3.put("malta, republic of", "MLT");
            countryNameToIso3.put("marshall islands", "MHL");
            countryNameToIso3.put("martinique", "MTQ");
            countryNameToIso3.put("mauritania, islamic republic of", "MRT");
            countryNameToIso3.put("mauritius", "MUS");
            countryNameToIso3.put("mayotte", "MYT");
            countryNameToIso3.put("mexico, united mexican states", "MEX");
            countryNameToIso3.put("micronesia, federated states of", "FSM");
            countryNameToIso3.put("moldova, republic of", "MDA");
            countryNameToIso3.put("monaco, principality of", "MCO");
            countryNameToIso3.put("mongolia, mongolian people's republic", "MNG");
            countryNameToIso3.put("montserrat", "MSR");
            countryNameToIso3.put("morocco, kingdom of", "MAR");
            countryNameToIso3.put("mozambique, people's republic of", "MOZ");
            countryNameToIso3.put("myanmar", "MMR");
            countryNameToIso3.put("namibia", "NAM");
            countryNameToIso3.put("nauru, republic of", "NRU");
            countryNameToIso3.put("nepal, kingdom of", "NPL");
            countryNameToIso3.put("netherlands antilles", "ANT");
            countryNameToIso3.put("netherlands, kingdom of the", "NLD");
            countryNameToIso3.put("new caledonia", "NCL");
            countryNameToIso3.put("new zealand", "NZL");
            countryNameToIso3.put("nicaragua, republic of", "NIC");
            countryNameToIso3.put("niger, republic of the", "NER");
            countryNameToIso3.put("nigeria, federal republic of", "NGA");
            countryNameToIso3.put("niue, republic of", "NIU");
            countryNameToIso3.put("norfolk island", "NFK");
            countryNameToIso3.put("northern mariana islands", "MNP");
            countryNameToIso3.put("norway, kingdom of", "NOR");
            countryNameToIso3.put("oman, sultanate of", "OMN");
            countryNameToIso3.put("pakistan, islamic republic of", "PAK");
            countryNameToIso3.put("palau", "PLW");
            countryNameToIso3.put("palestinian territory, occupied", "PSE");
            countryNameToIso3.put("panama, republic of", "PAN");
            countryNameToIso3.put("papua new guinea", "PNG");
            countryNameToIso3.put("paraguay, republic of", "PRY");
            countryNameToIso3.put("peru, republic of", "PER");
            countryNameToIso3.put("philippines, republic of the", "PHL");
            countryNameToIso3.put("pitcairn island", "PCN");
            countryNameToIso3.put("poland, polish people's republic", "POL");
            countryNameToIso3.put("portugal, portuguese republic", "PRT");
            countryNameToIso3.put("puerto rico", "PRI");
            countryNameToIso3.put("qatar, state of", "QAT");
            countryNameToIso3.put("reunion", "REU");
            countryNameToIso3.put("romania, socialist republic of", "ROU");
            countryNameToIso3.put("russian federation", "RUS");
            countryNameToIso3.put("rwanda, rwandese republic", "RWA");
            countryNameToIso3.put("st. helena", "SHN");
            countryNameToIso3.put("st. kitts and nevis", "KNA");
            countryNameToIso3.put("st. lucia", "LCA");
            countryNameToIso3.put("st. pierre and miquelon", "SPM");
            countryNameToIso3.put("st. vincent and the grenadines", "VCT");
            countryNameToIso3.put("samoa, independent state of", "WSM");
            countryNameToIso3.put("san marino, republic of", "SMR");
            countryNameToIso3.put("sao tome and principe, democratic republic of", "STP");
            countryNameToIso3.put("saudi arabia, kingdom of", "SAU");
            countryNameToIso3.put("senegal, republic of", "SEN");
            countryNameToIso3.put("serbia and montenegro", "SCG");
            countryNameToIso3.put("seychelles, republic of", "SYC");
            countryNameToIso3.put("sierra leone, republic of", "SLE");
            countryNameToIso3.put("singapore, republic of", "SGP");
            countryNameToIso3.put("slovakia (slovak republic)", "SVK");
            countryNameToIso3.put("slovenia", "SVN");
            countryNameToIso3.put("solomon islands", "SLB");
            countryNameToIso3.put("somalia, somali republic", "SOM");
            countryNameToIso3.put("south africa, republic of", "ZAF");
            countryNameToIso3.put("south georgia and the south sandwich islands", "SGS");
            countryNameToIso3.put("spain, spanish state", "ESP");
            countryNameToIso3.put("sri lanka, democratic socialist republic of", "LKA");
            countryNameToIso3.put("sudan, democratic republic of the", "SDN");
            countryNameToIso3.put("suriname, republic of", "SUR");
            countryNameToIso3.put("svalbard & jan mayen islands", "SJM");
            countryNameToIso3.put("swaziland, kingdom of", "SWZ");
            countryNameToIso3.put("sweden, kingdom of", "SWE");
            countryNameToIso3.put("switzerland, swiss confederation", "CHE");
            countryNameToIso3.put("syrian arab republic", "SYR");
            countryNameToIso3.put("taiwan, province of china", "TWN");
            countryNameToIso3.put("tajikistan", "TJK");
            countryNameToIso3.put("tanzania, united republic of", "TZA");
            countryNameToIso3.put("thailand, kingdom of", "THA");
            countryNameToIso3.put("timor-leste, democratic republic of", "TLS");
            countryNameToIso3.put("togo, togolese republic", "TGO");
            countryNameToIso3.put("tokelau (tokelau islands)", "TKL");
            countryNameToIso3.put("tonga, kingdom of", "TON");
            countryNameToIso3.put("trinidad and tobago, republic of", "TTO");
            countryNameToIso3.put("tunisia, republic of", "TUN");
            countryNameToIso3.put("turkey, republic of", "TUR");
            countryNameToIso3.put("turkmenistan", "TKM");
            countryNameToIso3.put("turks and caicos islands", "TCA");
            countryNameToIso3.put("tuvalu", "TUV");
            countryNameToIso3.put("us virgin islands", "VIR");
            countryNameToIso3.put("uganda, republic of", "UGA");
            countryNameToIso3.put("ukraine", "UKR");
            countryNameToIso3.put("united arab emirates", "ARE");
            countryNameToIso3.put("united kingdom of great britain & n. ireland", "GBR");
            countryNameToIso3.put("united states minor outlying islands", "UMI");
            countryNameToIso3.put("united states of america", "USA");
            countryNameToIso3.put("uruguay, eastern republic of", "URY");
            countryNameToIso3.put("uzbekistan", "UZB");
            countryNameToIso3.put("vanuatu", "VUT");
            countryNameToIso3.put("venezuela, bolivarian republic of", "VEN");
            countryNameToIso3.put("viet nam, socialist republic of", "VNM");
            countryNameToIso3.put("wallis and futuna islands", "WLF");
            countryNameToIso3.put("western sahara", "ESH");
            countryNameToIso3.put("yemen", "YEM");
            countryNameToIso3.put("zambia, republic of", "ZMB");
            countryNameToIso3.put("zimbabwe", "ZWE");
        }
    }

    /**
     * Maps template token text to fields. Any token missing from this table is treated by
     * formatTokens as a literal delimiter.
     */
    private static void tokenTypesInit() {
        if (tokenTypes.isEmpty()) {
            tokenTypes.put("STREET", AddressField.Street);
            tokenTypes.put("STREET_NO", AddressField.Street_No);
            tokenTypes.put("STREET_NAME", AddressField.Street_Name);
            tokenTypes.put("CITY", AddressField.City);

            //STATE variations
            tokenTypes.put("R1", AddressField.Region);
            tokenTypes.put("R2", AddressField.State);
            tokenTypes.put("R3", AddressField.Province);
            tokenTypes.put("R4", AddressField.Territory);
            tokenTypes.put("R5", AddressField.Suburb);
            tokenTypes.put("R6", AddressField.Village);
            tokenTypes.put("R7", AddressField.Locality);
            tokenTypes.put("R8", AddressField.IslandName);
            tokenTypes.put("R9", AddressField.Prefecture);
            // formatTokens has no case for the field R10 maps to, so an R10 token always formats
            // as empty and adds nothing.
            tokenTypes.put("R10", AddressField.County);

            // Z1 and Z2 both resolve to the postal code. The defaults use Z2 in the full address
            // and Z1 in the summary.
            tokenTypes.put("Z1", AddressField.Zip);
            tokenTypes.put("Z2", AddressField.PCode);
            tokenTypes.put("COUNTRY", AddressField.Country);
            // BR is listed as a field, but formatTemplate and fillAddressLines split it out before
            // formatTokens sees a segment.
            tokenTypes.put("BR", AddressField.Break);
        }
    }

    /**
     * Per-country templates keyed by three-letter code. They are filled from the XML by getFormat
     * and never cleared.
     */
    private static HashMap<String, String> fullAddressFormats = new HashMap<String, String>();
    /**
     * The city-region, summary and street maps are filled by the same single XML parse as the
     * full-address map, keyed by the same country codes.
     */
    private static HashMap<String, String> cityRegionFormats = new HashMap<String, String>();
    private static HashMap<String, String> summaryFormats = new HashMap<String, String>();
    private static HashMap<String, String> streetFormats = new HashMap<String, String>();

    /**
     * Two-letter to three-letter country codes with upper-case keys, filled by iso2ToIso3Init.
     */
    private static HashMap<String, String> iso2ToIso3 = new HashMap<String, String>();
    /**
     * Lower-case country names to three-letter codes, filled by countryNameToIso3Init and searched
     * by substring and rank.
     */
    private static HashMap<String, String> countryNameToIso3 = new HashMap<String, String>();
    /**
     * Token text to field, filled by tokenTypesInit and read by formatTokens.
     */
    private static HashMap<String, AddressField> tokenTypes = new HashMap<String, AddressField>();

    /**
     * Fallback templates in the same token syntax as the XML, with BR between lines. The
     * full-address default gives three lines: street, then city, territory and postal code, then
     * country.
     */
    private static String defaultFullAddressFormat = "STREET BR CITY , R4 Z2 BR COUNTRY";
    /**
     * The summary default gives two lines, street then "city, state zip", and leaves out the
     * country.
     */
    private static String defaultSummaryFormat = "STREET BR CITY , R2 Z1";
    /**
     * The city-region default gives one line, for example "Springfield, Illinois".
     */
    private static String defaultCityRegionFormat = "CITY , R2";
    private static String defaultStreetFormat = "STREET";

    private static final String TAG = "AddressFormatter";
}
