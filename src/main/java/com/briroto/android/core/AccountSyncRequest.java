package com.briroto.android.core;

import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.SortableVector;

/**
 * API request for the user's linked accounts; the received list goes to the linked accounts
 * module.
 */
final class AccountSyncRequest extends TicketRequest {
    private AccountsParser accountsParser;
    private Session2 session;

    public AccountSyncRequest(Session2 value) {
        session = value;
        accountsParser = new AccountsParser();
        responseParser = accountsParser;
    }

    @Override
    public final boolean buildUrl(StringBuilder builder) {
        builder.append("users/self/accounts");
        return false;
    }

    @Override
    public final boolean handleResponse() {
        if (!accountsParser.resultStatus.equals("ok")) {
            return false;
        }
        InternalStream accounts = (InternalStream)session.getStream();
        if (null != accounts) {
            accounts.onAccountsReceived(accountsParser.accounts);
        }
        return true;
    }

    @Override
    public final void reset() {
        accountsParser = new AccountsParser();
        responseParser = accountsParser;
    }

    /**
     * {"result":"ok","response":{"time":..,"accounts":[{"id":..,"type":..,"name":..,
     * "display_name":..,"url":..},..]}}
     */
    private static final class AccountsParser extends ApiResponse {
        public SortableVector accounts = new SortableVector();
        private AccountInfo current;

        @Override
        public final boolean startObject(int level) {
            if (3 == level) {
                current = new AccountInfo();
            }
            return true;
        }

        @Override
        public final boolean onValue(int level, JsonValueReader reader) {
            if (1 == level) {
                if (currentName.equals("result")) {
                    resultStatus = reader.asStringCopy(true);
                }
            } else if (2 == level) {
                if (currentName.equals("time")) {
                    serverTime = reader.asLong();
                } else if (currentName.equals("error")) {
                    errorMessage = reader.asStringCopy(true);
                } else if (currentName.equals("error_detail")) {
                    errorDetail = reader.asStringCopy(true);
                }
            } else if ((4 == level) && (null != current)) {
                if (currentName.equals("id")) {
                    current.setId(reader.asStringCopy(true));
                } else if (currentName.equals("type")) {
                    current.setType((int)reader.asLong());
                } else if (currentName.equals("name")) {
                    current.setTitle(reader.asStringCopy(true));
                } else if (currentName.equals("display_name")) {
                    current.setLabel(reader.asStringCopy(true));
                } else if (currentName.equals("url")) {
                    current.setDetail(reader.asStringCopy(true));
                }
            }
            return true;
        }

        @Override
        public final boolean endObject(int level) {
            if ((3 == level) && (null != current)) {
                accounts.addElement(current);
                current = null;
            } else if (1 == level) {
                stack.pop();
            }
            return true;
        }
    }
}
