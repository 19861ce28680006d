/*
 * A Profile that reads and writes Properties and is bound to a Session2 and an owning Session. It
 * adds setters for the address and the create-only flag, a message builder, and brand, bot and
 * client-only queries.
 */
package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Emitter;

public interface InternalProfile extends Profile, Emitter
{



    void setSession(Session2 session);

    void setCreateOnly(boolean createOnly);

    String getBrand();

    String getBot();

    void buildMessage();

    boolean isClientOnly();







    void setAddress(String address);






    Session2 getSession();



    Session getOwner();

    void setOwner(Session owner);
}
