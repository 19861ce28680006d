/*
 * Collects the message-of-the-day reply from a streaming JSON parser, one key or value callback at
 * a time, keyed on nesting depth. Depth 1 holds the result status. Depth 2 holds context, time and
 * error text. Depth 3 holds the dialog strings. At depth 4, what is read depends on parseMode,
 * which startObject sets from the key of the object just opened. At depth 3, a "urls" key pushes a
 * JsonTreeBuilder onto the shared stack to capture that value. endObject later turns its entries
 * into a settings map. MotdRequest reads the public fields after parsing ends.
 */
package com.briroto.android.core;

import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonTreeBuilder;
import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.common.Properties;

final class MotdResponseParser extends ApiResponse {
    public String context;
    /**
     * Holds the dialog texts in the setters chosen below; MotdRequest passes the whole object as
     * the event payload.
     */
    public MutableStrings dialog;
    public boolean hasDialog;
    public long fileLogLevel;
    public long dbgLogLevel;
    public String logUrl;
    public long rateLimit;
    public Properties settings;
    /**
     * 0 reads nothing at depth 4, 1 reads logging values and 2 reads request parameters;
     * startObject sets it and endObject clears it.
     */
    public int parseMode;
    private JsonTreeBuilder urlList;

    /**
     * The stack is kept so onKey can push the url-list builder onto it. Numeric fields start at 0,
     * which MotdRequest treats as not supplied.
     */
    public MotdResponseParser(JsonStack root) {
        stack = root;
        dialog = new MutableStrings();
        hasDialog = false;
        fileLogLevel = 0L;
        dbgLogLevel = 0L;
        rateLimit = 0L;
        parseMode = 0;
    }

    @Override
	public final boolean onKey(int level, String key) {
        // Stored because onValue and startObject receive only the depth, not the key that preceded
        // them.
        currentName = key;
        if (3 == level) {
            // Only a "urls" key at depth 3 starts the builder; the same key at another depth is
            // treated as an ordinary key.
            if (currentName.equals("urls")) {
                urlList =  new JsonTreeBuilder(stack, level);
                stack.push(urlList);
            }
        }
        return true;
    }

    @Override
	public final boolean onValue(int level, JsonValueReader value) {
        switch(level) {
            case 1 : {
                if (currentName.equals("result")) {
                    resultStatus = value.asStringCopy(true);
                }
                break;
            }
            case 2 : {
                if (currentName.equals("context")) {
                    context = value.asStringCopy(true);
                }
                else {
                    if (currentName.equals("time")) {
                        serverTime = value.asLong();
                    }
                    else {
                        if (currentName.equals("error")) {
                            errorMessage = value.asStringCopy(true);
                        }
                        else {
                            if (currentName.equals("error_detail")) {
                                errorDetail = value.asStringCopy(true);
                            }
                        }
                    }
                }
                break;
            }
            case 3 : {
                // Only a title or a body marks a dialog as present; close or action text alone
                // leaves hasDialog false, and no dialog event is raised.
                if (currentName.equals("title")) {
                    dialog.setName(value.asStringCopy(false));
                    hasDialog = true;
                }
                else {
                    if (currentName.equals("body")) {
                        dialog.setType(value.asStringCopy(false));
                        hasDialog = true;
                    }
                    else {
                        if (currentName.equals("close_text")) {
                            dialog.setCode(value.asStringCopy(false));
                        }
                        else {
                            if (currentName.equals("action_text")) {
                                dialog.setData(value.asStringCopy(false));
                            }
                            else {
                                if (currentName.equals("action_url")) {
                                    dialog.setMessage(value.asStringCopy(false));
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 4 : {
                // Keys are matched only inside the object that selected the mode, so "url" under
                // "params" is ignored and "get_rate" under "logging" is ignored.
                if (1 == parseMode) {
                    if (currentName.equals("f_level")) {
                        // Level names become numbers here; for example "error" stores 5.
                        fileLogLevel = MotdRequest.parseLevel(value.asString(true));
                    }
                    else {
                        if (currentName.equals("d_level")) {
                            dbgLogLevel = MotdRequest.parseLevel(value.asString(true));
                        }
                        else {
                            if (currentName.equals("url")) {
                                logUrl = value.asStringCopy(false);
                            }
                        }
                    }
                }
                else {
                    if (2 == parseMode) {
                        if (currentName.equals("get_rate")) {
                            rateLimit = value.asLong();
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    @Override
	public final boolean startObject(int level) {
        // Only objects opened at depth 4 pick a mode; currentName is still the key seen just
        // before this object.
        if (4 == level) {
            if (currentName.equals("logging")) {
                parseMode = 1;
            }
            else {
                if (currentName.equals("params")) {
                    parseMode = 2;
                }
                else {
                    if (currentName.equals("lhg")) {
                        parseMode = 3;
                    }
                }
            }
        }
        return true;
    }

    @Override
	public final boolean endObject(int level) {
        // Every object end, at any depth, returns to mode 0, so depth-4 values are read only until
        // the next object closes.
        parseMode = 0;
        // Runs each time a depth-2 object closes after urls were seen, and rebuilds settings from
        // scratch. Each string in the captured list becomes a key with value 0; for example, a
        // list of "a" and "b" gives {a: 0, b: 0}.
        if (2 == level && null != urlList) {
            settings =  new Value(2);
            Properties urls = urlList.getRoot();
            int n = urls.size();
            
            for (int i=0; i < n; ++i) {
                String key = urls.getStringAt(i);
                settings.putLong(key, 0L);
            }
        }
        return true;
    }
}
