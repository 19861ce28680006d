package com.briroto.android.api;

import com.briroto.android.common.Item;

/**
 * Extends only Item, so it takes no listeners and has no isEqualTo.
 */
public interface Messenger extends Item {
    void start();

    void prepare(String value);

    void send(String number, String title, String message, String shortUrl);

    void stop();
}
