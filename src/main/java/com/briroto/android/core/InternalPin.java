/*
 * A Pin with setters for its color, label, type, title, subtitle, detail and group, plus setPin,
 * which takes another InternalPin.
 */
package com.briroto.android.core;

import com.briroto.android.api.Pin;

public interface InternalPin extends Pin
{
    void setColor(int worker);

    void setPin(InternalPin model);

    void setLabel(String label);

    void setType(int type);

    void setTitle(String title);

    void setGroup(int header);

    void setSubtitle(String subtitle);

    void setDetail(String detail);
}
