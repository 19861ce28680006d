/*
 * An Identity that reads and writes Properties, can be renamed, and carries an image Record.
 */
package com.briroto.android.core;

import com.briroto.android.api.Identity;
import com.briroto.android.api.Record;
import com.briroto.android.common.Emitter;

public interface InternalIdentity extends Identity, Emitter
{
    void setName(String name);

    Record getImage();
}
