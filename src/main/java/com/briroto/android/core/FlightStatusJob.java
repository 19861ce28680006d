/*
 * Fetches the status endpoint once and turns its reply into a position, a flight record and an
 * in-service flag. onBeforeRequest sets the URL. After a successful request, onAfterRequest
 * rewrites the single-quoted reply as JSON, parses it, and fills m_location, m_flight_info and
 * m_active. onStop then reports through the FlightStatusListener: onNoFlight on failure, otherwise
 * onLocationUpdate when a position was parsed, followed by onFlightDetected.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.Json;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;
import com.briroto.android.common.PropertiesFactory;
import com.briroto.android.hal.StringUtil;

final class FlightStatusJob extends HttpJob
{
	public FlightStatusJob(FlightStatusListener listener, String url)
	{
		super();

		m_listener = listener;
		m_url = url;
		m_active = false;
	}

	@Override
	public final void onBeforeRequest()
	{
		connection.setUrl(m_url);
	}

	@Override	
	public final void onAfterRequest()
	{
		if (isSucceeded())
		{
			m_response = connection.getResponseText();
			if (StringUtil.isEmpty(m_response))
			{
				// An empty body turns the job into a failure, so onStop reports onNoFlight.
				succeeded = false;
				return;
			}

			// Initial response is not a valid JSON, turn it into one
			String raw = m_response;
			String test;
			if (StringUtil.isEmpty(raw))
			{
				test = null;
			}
			else
			{
				// Unquote the keys first, they get quoted again below
				char[] chars = StringUtil.toCharArray(StringUtil.replaceAll(raw, "'([A-Za-z]+)':", "$1:"));
				// After the unquoting, a reply such as {'flightInfo':{'latitude':'12.5'}} reads
				// {flightInfo:{latitude:'12.5'}}; only keys made of letters lose their quotes.
				int length = chars.length;

				// Walk backwards and blank out the characters inside single-quoted
				// values that would break the key quoting below
				boolean in_value = false;
				// Walking right to left, a single quote outside a value is the closing quote of a
				// value, and the value ends at a single quote that follows a colon. Colons are
				// blanked inside values because the key regex would otherwise quote the word
				// before them, and a blanked backslash also blanks the character after it. The
				// example comes out as {"flightInfo":{"latitude":"12.5"}} once the keys are quoted
				// and the quotes are swapped.
				for (int i = length - 1; i >= 0; --i)
				{
					char ch = chars[i];
					if (in_value)
					{
						switch (ch)
						{
							case '"':
								chars[i] = ' ';
								break;
							case '\'':
								if (i > 0 && ':' == chars[i - 1])
								{
									in_value = false;
									break;
								}
								chars[i] = ' ';
								break;
							case ':':
								chars[i] = ' ';
								break;
							case '\\':
								chars[i] = ' ';
								if (i + 1 < length)
								{
									chars[i + 1] = ' ';
								}
								break;
							default:
								break;
						}
					}
					else if ('\'' == ch)
					{
						in_value = true;
					}
				}

				// Quote the keys, restore the blanked URL scheme separator and switch to double quotes
				test = StringUtil.replaceAll(StringUtil.fromChars(chars), "([A-Za-z]+):", "\"$1\":")
						.replace("https //", "https://").replace("'", "\"");
			}

			// Dump response to the log
			Logger.log(2, "[GogoFlightStatusJob.onProcessResponse] Respose data");
			Logger.logPacket(test);

			// Make sure there is some data
			if (StringUtil.isEmpty(test))
			{
				return;
			}

			// Try to parse the response
			Properties props = Json.parse(test);
			if (null == props)
			{
				return;
			}

			// Transform it into a simple data structure
			m_location = null;
			// A position is built only when both coordinates parse to numbers. Speed and altitude
			// become NaN when absent, and the time is the local clock at parse time.
			Properties flight_props = props.getValue(StringUtil.text("flightInfo"));
			if (null != flight_props)
			{
				String lat_name = StringUtil.text("latitude");
				String lng_name = StringUtil.text("longitude");
				if (flight_props.containsKey(lat_name) &&
					flight_props.containsKey(lng_name))
				{
					double lat = StringUtil.parseDouble(flight_props.getString(lat_name));
					double lng = StringUtil.parseDouble(flight_props.getString(lng_name));
					if (!Double.isNaN(lat) && !Double.isNaN(lng))
					{
						String speed_name = StringUtil.text("hSpeed");
						String alt_name = StringUtil.text("altitude");
						float speed = (flight_props.containsKey(speed_name) ? (float)StringUtil.parseDouble(flight_props.getString(speed_name)) : Float.NaN);
						float altitude = (flight_props.containsKey(alt_name) ? (float)StringUtil.parseDouble(flight_props.getString(alt_name)) : Float.NaN);
						long time = System.currentTimeMillis();
						m_location = new LocationPoint(time, lat, lng,
													   speed,
													   Float.NaN,
													   altitude,
													   Float.NaN,
													   Float.NaN);
					}
				}
			}

			m_flight_info = null;
			flight_props = props.getValue(StringUtil.text("flightInfo"));
			if (null != flight_props)
			{
				String flight_num = flight_props.getString(StringUtil.text("flightNumberInfo"));
				String tail_num = flight_props.getString(StringUtil.text("tailNumber"));
				String dest_code = flight_props.getString(StringUtil.text("destinationAirportCode"));
				// A flight record needs the number, the tail and the destination; the airline code
				// is added only when present.
				if (!StringUtil.isEmpty(flight_num) &&
					!StringUtil.isEmpty(tail_num) &&
					!StringUtil.isEmpty(dest_code))
				{
					String airline_code = flight_props.getString(StringUtil.text("airlineCode"));
					m_flight_info = PropertiesFactory.create(2);
					m_flight_info.putString(StringUtil.text("airline_flight_no"), flight_num);
					m_flight_info.putString(StringUtil.text("tail_number"), tail_num);
					m_flight_info.putString(StringUtil.text("destination_airport_code"), dest_code);
					if (!StringUtil.isEmpty(airline_code))
					{
						m_flight_info.putString(StringUtil.text("airline_code"), airline_code);
					}
				}
			}

			m_active = false;
			Properties service_props = props.getValue(StringUtil.text("serviceInfo"));
			if (null != service_props)
			{
				String active_name = service_props.getString(StringUtil.text("service"));
				// The in-service flag is true only for a case-insensitive match on the service
				// field.
				m_active = StringUtil.equalsIgnoreCase(active_name, StringUtil.text("Active"));
			}
		}
	}

	@Override
	public final boolean isSuccessCode(int code, int response_size)
	{
		// A 200 with an empty body also counts as a failure.
		return (200 == code &&
				0 != response_size);
	}

	@Override
	public final int getRetryDelay()
	{
		return -1;
	}

	@Override 
	public final void onStop()
	{
		super.onStop();

		if (!isSucceeded())
		{
			m_listener.onNoFlight();
		}
		else
		{
			if (null != m_location)
			{
				m_listener.onLocationUpdate(m_location);
			}

			// The raw reply text, not a parsed id, is passed as flight_id.
			m_listener.onFlightDetected(m_response, m_flight_info, m_active);
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	private FlightStatusListener m_listener;
	private boolean m_active;
	private String m_url;
	private Measure m_location;
	private String m_response;
	private Properties m_flight_info;
}
