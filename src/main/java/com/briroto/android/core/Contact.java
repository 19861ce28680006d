/*
 * Declares a contact record that is also a Link, with a setter for each text field, getters for
 * some of them, an image set as a Record, a status number, a location list, and a reset call.
 * setAliases fills both alias fields in one call, and setEmail, setToken and setExtra have no
 * getter.
 */
package com.briroto.android.core;

import com.briroto.android.api.Link;
import com.briroto.android.api.Record;
import com.briroto.android.common.ItemList;

public interface Contact extends Link
{
    void setImage(Record image);

    void setName(String name);

    void setAliases(String alias1, String alias2);

    void setEmail(String email);

    String getPhone();

    void setPhone(String phone);

    String getAlias1();

    void setAlias1(String alias1);

    String getAlias2();

    void setAlias2(String alias2);

    String getImageUrl();

    void setImageUrl(String imageurl);

    String getNote();

    void setNote(String note);

    void reset();

    void setToken(String token);

    int getStatus();

    void setExtra(String extra);

    String getLabel();

    void setLabel(String label);

    String getAddress();

    void setAddress(String address);

    ItemList getLocation();
}
