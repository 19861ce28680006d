package com.garmin.android.obn.client.garminonline.cld;

import com.garmin.android.obn.client.garminonline.query.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Wire keys, status values and activity names of the Cld protocol, with the parser and serializer
 * for its tab-separated key=value format.
 */
public final class ProtocolKeys {
	public static String cldProtocolVersion = "CLD-Protocol-Version";

	/**
	 * For example, "a.b=1\t+c=x\t+c=y\tl:1.n=z" gives {a={b=1}, c=[x, y], l=[{}, {n=z}]}. Only
	 * values are unescaped, and only when format is "escape-simple".
	 */
	public static HashMap parseQuery(String query, String format) {
		// Format follows:
		//
		// query [TAB query]
		//
		// query Format: key '=' value

		int delim = query.indexOf('=');
		final HashMap map = new HashMap();
		final int[] remaining = new int[] { query.length() };
		int end = 0;
		// Parsing stops at the first pair whose '=' is at index 0.
		while (delim > 0) {
			String key = query.substring(end, delim);
			// A value runs up to the next tab or the end, so it may contain '='.
			end = query.indexOf('\t', delim);
			if (end < 0) {
				end = query.length();
			}
			String val = query.substring(delim + 1, end);
			if (format.equals("escape-simple")) {
				val = unescapeValue(val);
			}
			// All pairs share one budget equal to the whole query length. This caps how many
			// List elements the query can create.
			putNested(map, key, val, remaining);

			end++;
			delim = query.indexOf('=', end);
		}

		return map;
	}

	/**
	 * Puts value into map under key. Each dotted part of the key selects or
	 * creates a nested Map; a part of the form "name:index" selects or creates
	 * the Map at that index of a List, growing the List as needed. A final key
	 * starting with '+' appends value to a List instead of putting it.
	 */
	private static void putNested(Map map, String key, String value) {
		putNested(map, key, value, new int[] { key.length() });
	}

	/**
	 * Same as {@link #putNested(Map, String, String)}, but adds no more List
	 * elements than remaining[0] allows and lowers it by the number added.
	 */
	private static void putNested(Map map,
	                              String key,
	                              String value,
	                              int[] remaining) {
		String parent, remainder;
		Object submap;
		int delim;
		int colon;
		// Walks one dotted part per pass. Map parts descend in this loop, and a List part recurses
		// on the remainder. If a name already holds a different kind of value, such as a String
		// where a Map is needed, it throws ClassCastException.
		while (true) {
			delim = key.indexOf('.');
			if (delim < 0) {
				// '+' is honoured only on the last part.
				if (key.charAt(0) != '+') {
					map.put(key, value);
				} else {
					ArrayList list = (ArrayList) map.get((key = key.substring(1)));
					if (list == null) {
						list = new ArrayList();
						map.put(key, list);
					}
					list.add(value);
				}
				break;
			}

			// Extract the sub-key info
			parent = key.substring(0, delim);
			// A colon at index 0 does not mark a List, so such a part is a plain Map key.
			colon = parent.indexOf(':');
			if (colon <= 0) {
				key = key.substring(delim + 1);

				// Otherwise find or create it as a Map
				submap = map.get(parent);
				if (submap == null) {
					// Not there yet, so we must create it here
					map.put(parent, submap = new HashMap());
				}
				map = (Map) submap;
				continue;
			}

			// Find or create it as a List
			try {

				// Parse the list index
				int index = Integer.parseInt(parent.substring(colon + 1));
				if (index < 0) {
					// a negative list index drops the entry
					break;
				}

				// Go ahead and create a List if needed
				parent = parent.substring(0, colon);
				ArrayList list = (ArrayList) map.get(parent);
				if (list == null) {
					// Not there yet, so we must create it here
					map.put(parent, list = new ArrayList());
				}

				// We need to add number of elements until list is able to return
				// the given index.
				delim = list.size();
				if (delim <= index) {
					// This pads with empty Maps up to index. For example, with size 0 and index 5
					// it needs 6 elements. A budget of 5 drops the entry, and a budget of 6 pads
					// and leaves 0.
					if (index - delim >= remaining[0]) {
						// more elements than the query can describe
						break;
					}
					remaining[0] -= index - delim + 1;
					while (delim <= index) {
						list.add(new HashMap());
						delim++;
					}
				}

				// Track into that list
				remainder = key.substring(key.indexOf('.') + 1);
				// Here key still starts with this part, so the remainder is everything after its
				// first '.'.
				putNested((Map) list.get(index), remainder, value, remaining);
				break;
			} catch (NumberFormatException e) {
				// a non-numeric list index drops the entry
				break;
			}
		}
	}

	/**
	 * Inverse of parseQuery. String lists become repeated "+key=" pairs, and Map lists get "key:i"
	 * prefixes. A null map gives "", and a map that yields no pairs gives null.
	 */
	public static String serialize(Map map,
	                               String prefix,
	                               String format) throws ValidationException {
		if (map == null) {
			return "";
		}

		// Format follows:
		//
		// query [TAB query]
		//
		// query format: path '=' value
		// path format: key | key '.' path

		StringBuilder query = new StringBuilder();
		Iterator entries = map.entrySet().iterator();
		while (entries.hasNext()) {
			Entry entry = (Entry) (entries.next());
			// Keys are trimmed before the prefix is joined with '.'.
			String key = ((String) (entry.getKey())).trim();
			if (prefix != null && prefix.length() > 0) {
				key = prefix + "." + key;
			}

			Object value = entry.getValue();
			if (value instanceof String) {
				query.append(key).append('=');
				if (format.equals("escape-simple")) {
					query.append(escapeValue((String) value)).append('\t');
				} else {
					query.append((String) value).append('\t');
				}
			} else if (value instanceof List) {
				List values = (List) value;
				int entryCount = values.size();
				if (entryCount > 0) {
					Object entryObj = values.get(0);
					// The first element decides how the whole list is written. A later element of
					// another type throws ClassCastException. An empty list writes nothing.
					if (entryObj instanceof String) {
						for (int i = 0; i < entryCount; ++i) {
							String item = ((String) (values.get(i))).trim();
							query.append('+').append(key).append('=');
							if (format.equals("escape-simple")) {
								query.append(escapeValue(item)).append('\t');
							} else {
								query.append(item).append('\t');
							}
						}
					} else if (entryObj instanceof Map) {
						for (int i = 0; i < entryCount; ++i) {
							String sub = serialize((Map) (values.get(i)),
							                       key + ":" + i,
							                       format);
							if (sub != null) {
								query.append(sub).append('\t');
							}
						}
					} else {
						throw new ValidationException("Formatting error on write of list. Unknown object type " + value.getClass().getName(),
						                              1);
					}
				}
			} else if (value instanceof Map) {
				String sub = serialize((Map) value, key, format);
				if (sub != null) {
					query.append(sub).append('\t');
				}
			} else {
				throw new ValidationException("Formatting error on write. Unknown object type " + value.getClass().getName(),
				                              1);
			}
		}

		// Trim out the trailing tab so there aren't extra parameters in the query
		if (query.length() > 0) {
			query.deleteCharAt(query.length() - 1);
		}

		return (query.length() > 0 ? query.toString() : null);
	}

	/**
	 * Escapes '&', tab and newline as "&#38;", "&#09;" and "&#10;". Tab separates pairs, and '&'
	 * is escaped so a literal "&#" survives the round trip.
	 */
	private static String escapeValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer escapedValue = new StringBuffer();
		int valStrLen = value.length();
		for (int valStrIdx = 0; valStrIdx < valStrLen; ++valStrIdx) {
			char curChar = value.charAt(valStrIdx);
			switch (curChar) {
				case '&':
					escapedValue.append('&').append('#').append("38;");
					break;
				case '\t':
					escapedValue.append('&').append('#').append("09;");
					break;
				case '\n':
					escapedValue.append('&').append('#').append("10;");
					break;
				default:
					escapedValue.append(curChar);
					break;
			}
		}
		return escapedValue.toString();
	}

	/**
	 * Decodes "&#N;" with decimal N back to a char. Anything that does not parse is kept
	 * literally.
	 */
	private static String unescapeValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer unescapedValue = new StringBuffer();
		int valStrLen = value.length();
		for (int valStrIdx = 0; valStrIdx < valStrLen; ++valStrIdx) {
			char curChar = value.charAt(valStrIdx);

			boolean appendChar = true;
			if (curChar == '&' && valStrIdx + 1 < valStrLen && value.charAt(valStrIdx + 1) == '#') {
				int escSeqStart = valStrIdx;
				int escSeqEnd = value.indexOf(';', valStrIdx + 1);
				// The span from '&' to ';' may be at most 5, so N has at most three digits, as in
				// "&#123;".
				if (escSeqEnd > 0 && escSeqEnd - escSeqStart <= 5) {
					try {
						int curVal = Integer.parseInt(value.substring(escSeqStart + 2,
						                                              escSeqEnd));
						unescapedValue.append((char) curVal);
						valStrIdx = escSeqEnd;
						appendChar = false;
					} catch (NumberFormatException nfe) {
						appendChar = true;
					}
				}
			}

			if (appendChar) {
				unescapedValue.append(curChar);
			}
		}
		return unescapedValue.toString();
	}

	public static String authName = "authName";

	public static String authPass = "authPass";

	public static String acctStatus = "acctStatus";

	public static String activityStatus = "activityStatus";

	public static String activityType = "activityType";

	public static String metaRecord = "metaRecord";

	public static String address = "address";

	public static String allowDuplicates = "allowDuplicates";

	public static String areaName = "areaName";

	public static String bboxList = "bboxList";

	public static String brand = "brand";

	public static String categoryIndex = "categoryIndex";

	public static String poiCategoryList = "poiCategoryList";

	public static String city = "city";

	public static String contentType = "contentType";

	public static String country = "country";

	public static String version = "version";

	public static String dayOfWeek = "dayOfWeek";

	public static String description = "description";

	public static String dlat = "dlat";

	public static String dlon = "dlon";

	/**
	 * Lookups are case-sensitive, so keys such as "Distance" must keep their capitals.
	 */
	public static String distance = "Distance";

	public static String downloadId = "downloadId";

	public static String dupNameIdx = "dupNameIdx";

	public static String expireDate = "expireDate";

	public static String prefixNACountryCode = "prefixNACountryCode";

	public static String fuelInfo = "fuelInfo";

	public static String grmnCategory = "grmnCategory";

	public static String guidanceText = "GuidanceText";

	public static String heading = "heading";

	public static String highTemp = "highTemp";

	public static String iconIndex = "iconIndex";

	/**
	 * The field name differs from its value "id".
	 */
	public static String identifier = "id";

	public static String lowTemp = "lowTemp";

	public static String labelName = "labelName";

	public static String locAssocInd = "locAssocInd";

	public static String locCount = "locCount";

	public static String lid = "lid";

	public static String locationName = "locationName";

	public static String maneuverIndex = "ManeuverIndex";

	public static String maxLocsAllowed = "maxLocsAllowed";

	public static String maxRecordNum = "maxRecordNum";

	public static String name = "name";

	public static String numSounds = "numSounds";

	public static String numDays = "numDays";

	public static String olat = "olat";

	public static String olon = "olon";

	public static String overflowNum = "overflowNum";

	public static String phone = "phone";

	public static String phoneDisplay = "phoneDisplay";

	public static String normalizePhoneNum = "normalizePhoneNum";

	public static String pid = "pid";

	public static String zip = "zip";

	public static String preserveLabels = "preserveLabels";

	public static String preserveLocs = "preserveLocs";

	public static String price = "price";

	public static String provider = "provider";

	public static String speed = "speed";

	public static String suppProp = "suppProp";

	public static String queryStatusStr = "queryStatusStr";

	public static String recordNum = "recordNum";

	public static String resultSetNum = "resultSetNum";

	public static String radius = "radius";

	public static String soundType = "soundType";

	public static String state = "state";

	public static String stateIndex = "stateIndex";

	public static String status = "status";

	public static String startRecordNum = "startRecordNum";

	public static String street = "street";

	public static String streetName1 = "streetName1";

	public static String streetName2 = "streetName2";

	public static String number = "number";

	public static String numberStreet = "numberStreet";

	public static String subscriptionId = "subscriptionId";

	public static String subtype = "subtype";

	public static String timestamp = "timestamp";

	public static String severity = "severity";

	public static String transactionStatus = "transactionStatus";

	public static String turnImage = "TurnImage";

	public static String type = "type";

	public static String validDate = "validDate";

	public static String value = "value";

	public static String cacheLocation = "cacheLocation";

	public static String cacheKey = "cacheKey";

	public static String sortBy = "sortBy";

	public static String hotelId = "hotelId";

	public static String language = "language";

	public static String route = "route";

	public static String scheduleDate = "scheduleDate";

	public static String zipcode = "zipcode";

	public static String houseNumber = "houseNumber";

	public static String latitude = "latitude";

	public static String longitude = "longitude";

	public static String maxRecords = "maxRecords";

	/**
	 * These two carry the search position (BaseActivity.getMaxResults and getPageSize return the
	 * place latitude and longitude), sent under the same keys as SubscriptionManager's "lat" and
	 * "lon".
	 */
	public static String maxResults = "lat";

	public static String pageSize = "lon";

	public static String searchTerm = "searchTerm";

	public static String searchText = "searchText";

	public static String sourceAction = "sourceAction";
	
	public static String function = "function";

	/**
	 * Status values, compared against or used as the PlaceList status.
	 */
	public static String citiesFollow = "citiesFollow";
	public static String needMoreInfo = "needMoreInfo";
	public static String noResults = "noResults";
	public static String resultsOverflow = "resultsOverflow";
	public static String resultsFollow = "resultsFollow";
	public static String serviceNotAvailable = "serviceNotAvailable";

	/**
	 * streetAddress has the same value as the address key.
	 */
	public static String streetAddress = "address";
	public static String addressShort = "addrt";
	public static String cityCenter = "cityCenter";
	public static String deleteLocation = "deleteLocation";
	public static String getDiscountLocations = "getDiscountLocations";
	public static String establishAccount = "establishAccount";
	public static String intersection = "intersection";
	public static String gasPrices = "gasPrices";
	public static String getDiscountCardIds = "getDiscountCardIds";
	public static String getDiscountCategories = "getDiscountCategories";
	public static String getLocation = "getLocation";
	public static String getLocationCount = "getLocationCount";
	public static String getLocationLabels = "getLocationLabels";
	public static String getPortalId = "getPortalId";
	public static String getWeather = "getWeather";
	public static String map = "map";
    public static String poiByName = "poibyname";
	public static String poiByType = "poibytype";
	public static String poi = "poi";
	public static String routePlanning = "routePlanning";
	public static String updateLocation = "updateLocation";
	public static String sound = "sound";
	public static String stateFromLatLon = "statefromlatlon";
	public static String tts = "tts";
	public static String traffic = "traffic";
	public static String hotels = "hotels";
	public static String hotelInfo = "hotelinfo";
	public static String trialRegistration = "trialRegistration";
	public static String validateSubscription = "validateSubscription";
	public static String trafficProbe = "trafficprobe";
	public static String movies = "movies";
	public static String localSearch = "localsearch";
	public static String currency = "currency";
	/**
	 * Flag values are sent as the strings "0" and "1".
	 */
	public static String zeroValue = "0";
	public static String oneValue = "1";
}
