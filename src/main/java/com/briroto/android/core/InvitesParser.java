/*
 * Builds an invites response from nested JSON callbacks, routing each value by its depth and the
 * last key stored. Depth 1 gives the result status and depth 2 gives the refresh time, post rate,
 * history flag, server time and errors. Depth 3 gives the fields of a location profile and depth 4
 * the fields of one invite. Each depth-4 object is opened by startObject, filled by onValue and
 * closed by endObject, which moves it into tickets; callers read the public fields after parsing
 * ends.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.SortableVector;

/**
 * API response for an invites request.
 */
public final class InvitesParser extends ApiResponse {
    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Parsed list of invites.
     */
    public SortableVector tickets;

    /**
     * Parsed last refresh time.
     */
    public long lastRefresh = 0;

    /**
     * Parsed location posting rate.
     */
    public long postRate = 0;

    /**
     * Indicates whether history should be refreshed.
     */
    public boolean refreshHistory = false;

    /**
     * Parsed location profile.
     */
    public LocationProfile locationProfile;

    /**
     * Temporary holder for invite data.
     */
    private Invitation mCurrentTicket;

    ///////////////////////////////////////////////////////////////////////////
    // Implementation - Public - Creation & Destruction
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Initializes invites parser.
     */
    public InvitesParser() {
        // Starts empty, so a response without invite objects yields an empty list rather than
        // null.
        tickets = new SortableVector();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation - Public - Actions
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Start of object notification.
     */
    @Override
    public final boolean startObject(int level) {
        // if we just entered ticket list then create a placeholder
        if (4 == level) {
            // Each depth-4 object gets its own Invitation, which the case-4 branch of onValue
            // fills until endObject at the same depth.
            mCurrentTicket = new Invitation();
        }
        return true;
    }

    /**
     * End of object notification.
     */
    @Override
    public final boolean endObject(int level) {
        if (1 == level) {
            // Only this parser leaves the stack: in a batch the batch parser reads on.
            stack.pop();
        } else if (4 == level) {
            // finished an invite object, keep it if both ids are present
            if ((null != mCurrentTicket.getTicketId()) && (null != mCurrentTicket.getCode())) {
                // An invite lacking either field is discarded: for example an object with only an
                // id key has a code but no ticket id and never reaches tickets.
                tickets.addElement(mCurrentTicket);
            }
            mCurrentTicket = null;
        }
        return true;
    }

    /**
     * Start of key/value notification.
     */
    @Override
    public final boolean onKey(int level, String key) {
        // onValue matches against whatever key was stored last here.
        currentName = key;
        if ((2 == level) && currentName.equals("loc_profile")) {
            // A loc_profile key at depth 2 creates the profile; until then depth-3 values are
            // skipped by the null check in onValue.
            locationProfile = new LocationProfile();
        }
        return true;
    }

    /**
     * Handle callback from parser.
     */
    @Override
    public final boolean onValue(int level,JsonValueReader reader) {
        switch (level) {
            case 1:
                if (currentName.equals("result")) {
                    resultStatus = reader.asStringCopy(true);
                }
                break;
            case 2:
                if (currentName.equals("last_refresh")) {
                    lastRefresh = reader.asLong();
                } else if (currentName.equals("post_rate")) {
                    postRate = reader.asLong();
                } else if (currentName.equals("refresh_history")) {
                    // The flag is read from the reader's boolValue field directly rather than
                    // through a conversion call.
                    refreshHistory = reader.boolValue;
                }else if (currentName.equals("time")) {
                    serverTime = reader.asLong();
                } else if (currentName.equals("error")) {
                    errorMessage = reader.asStringCopy(true);
                } else if (currentName.equals("error_detail")) {
                    errorDetail = reader.asStringCopy(true);
                }
                break;
            case 3:
                if (null != locationProfile) {
                    if (currentName.equals("mode")) {
                        // map the mode string to its numeric value
                        int result;
                        // Mapping: foreground 1, background 0, viewing 3, not_viewing 2, and any
                        // other string -1; for example mode "viewing" stores 3.
                        String profileMode = reader.asString(true);
                        if (profileMode.equals("foreground")) {
                            result = 1;
                        } else if (profileMode.equals("background")) {
                            result = 0;
                        } else if (profileMode.equals("viewing")) {
                            result = 3;
                        } else if (profileMode.equals("not_viewing")) {
                            result = 2;
                        } else {
                            result = -1;
                        }
                        locationProfile.setMode(result);
                    } else if (currentName.equals("dist")) {
                        locationProfile.setDistance(reader.asDouble());
                    } else if (currentName.equals("accuracy")) {
                        locationProfile.setAccuracy(reader.asDouble());
                    } else if (currentName.equals("activity")) {
                        // Integer settings arrive as longs and are narrowed with a cast, which
                        // keeps only the low 32 bits.
                        locationProfile.setActivity((int)reader.asLong());
                    } else if (currentName.equals("pause")) {
                        locationProfile.setPause(reader.boolValue);
                    } else if (currentName.equals("enable")) {
                        locationProfile.setEnabled((int)reader.asLong());
                    } else if (currentName.equals("source")) {
                        locationProfile.setSource((int)reader.asLong());
                    } else if (currentName.equals("freq")) {
                        locationProfile.setFrequency((int)reader.asLong());
                    }
                }
                break;
            case 4:
                // parsing the invites, read all known keys into the current invite
                if (currentName.equals("id")) {
                    String inviteId = reader.asStringCopy(true);
                    // The raw id is normalized before being stored as the code, so the presence
                    // check in endObject sees the normalized value.
                    mCurrentTicket.setCode(CodeUtil.normalize(inviteId));
                } else if (currentName.equals("ticket_id")) {
                    mCurrentTicket.setTicketId(reader.asStringCopy(true));
                } else if (reader.type == 2) {
                    if (currentName.equals("viewers")) {
                        mCurrentTicket.setViewers((int)reader.asLong());
                    } else if (currentName.equals("viewing")) {
                        mCurrentTicket.setViewing((int)reader.asLong());
                    } else if (currentName.equals("last_view")) {
                        mCurrentTicket.setLastViewTime(reader.asLong());
                    }
                }
                break;
         }
        // Returning true for every value lets parsing continue past keys it does not recognise.
        return true;
    }
}
