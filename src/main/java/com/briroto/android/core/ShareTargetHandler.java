/*
 * Lets a session send a ticket to one of the platform share targets as an Android intent and
 * reports the outcome to listeners. start builds the targets with ShareTargets and announces each
 * one with event 14/1. dispatch picks the target whose id equals the profile's subtype, builds an
 * IntentMessage from that target's fields for its "activity", "broadcast" or "uri" command, sends
 * it through the IntentSender, and raises event 14/8 on success. expandTemplate and replaceToken
 * fill the %...% tokens from the ticket and profile.
 */
package com.briroto.android.core;

import android.content.Context;

final class ShareTargetHandler implements ShareTargetProvider
{
    //----------------------------------
    //  DATA
    //----------------------------------

    private ListenerSink _delegate;
    /**
     * _targets, _owner and _launcher are set together in start and cleared together in stop, so a
     * non-null _owner in dispatch also means the list and launcher are set.
     */
    private com.briroto.android.hal.SortableVector _targets;
    private Session2 _owner;
    private com.briroto.android.hal.IntentLauncher _launcher;

    //----------------------------------
    //  CREATION
    //----------------------------------

    public ShareTargetHandler()
    {
        //  Create the core
        _delegate = new ListenerSink(com.briroto.android.hal.StringUtil.literal("Ticket"));
    }

    //------------------------------------------
    //  ShareTargetProvider
    //------------------------------------------

    @Override
    public void start(Session2 owner)
    {
        //  Initialize
        if (owner.isAllowed())
        {
            //  Set owner
            _owner = owner;

            //  Set up the launcher
            Context appContext = _owner.getPlatform().getContext();
            // Reached only when owner.isAllowed() is true; if start was never allowed, _owner
            // stays null and every dispatch returns false.
            _launcher = new com.briroto.android.hal.IntentSender(appContext);

            //  Set up targets
            _targets = ShareTargets.buildTargets(_owner);

            //  Always notify listeners of each target on construction
            int count = _targets.size();
            // Targets are announced in the order buildTargets added them; an empty list announces
            // nothing.
            for (int ii=0; ii<count; ++ii)
            {
                //  Grab current item
                com.briroto.android.api.Link target = (com.briroto.android.api.Link)_targets.elementAt(ii);
                onEvent(_owner, 14, 1, target);
            }
        }
    }

    @Override
    public void stop()
    {
        //  Clean up
        _targets = null;
        // After stop, dispatch returns false until start runs again; listeners held by the
        // delegate are kept.
        _launcher = null;
        _owner = null;
    }

    @Override
    public boolean dispatch(com.briroto.android.api.Ticket ticket, com.briroto.android.api.Profile profile)
    {
        //  Default to no success
        boolean success = false;

        //  If our reference has not been cleaned up
        if (_owner != null)
        {
            //  Find the target for the given subtype
            String targetId = profile.getSubtype();
            // Linear search by exact, case-sensitive id; the first match wins, and an empty
            // subtype leaves target null, so nothing is sent and false is returned.
            Contact target = null;
            if (!com.briroto.android.hal.StringUtil.isEmpty(targetId))
            {
                int count = _targets.size();
                for (int ii=0; ii<count; ++ii)
                {
                    //  Grab current item
                    com.briroto.android.api.Link candidate = (com.briroto.android.api.Link)_targets.elementAt(ii);
                    if (targetId.equals(candidate.getTargetId()))
                    {
                        //  Remember
                        target = (Contact)candidate;
                        break;
                    }
                }
            }

            //  Found valid share target
            if (target != null)
            {
                //  Grab command type
                String command = target.getPhone();

                //  Directly launch activity?
                if (command.equals("activity"))
                {
                    //  Build parameter list
                    com.briroto.android.hal.IntentParams params = buildParams(target, ticket, (Invitation)profile);
                    if (params == null)
                    {
                        return false;
                    }

                    //  Use newly built message
                    success = _launcher.launch(params);
                }

                //  Broadcast instead?
                else if (command.equals("broadcast"))
                {
                    //  Build parameter list
                    com.briroto.android.hal.IntentParams params = buildParams(target, ticket, (Invitation)profile);
                    if (params == null)
                    {
                        return false;
                    }

                    //  Send a broadcast message
                    success = _launcher.broadcast(params);
                }

                //  Or URI?
                else if (command.equals("uri"))
                {
                    //  Determine if we have person info
                    Invitation invite = (Invitation)profile;
                    // profile must be an Invitation; this cast and the ones in the other two
                    // branches throw otherwise.
                    Person person = invite.getPerson();
                    com.briroto.android.hal.IntentParams query = null;
                    String template;
                    if (person != null)
                    {
                        //  Grab the person-specific URI
                        template = target.getLabel();
                        // The person-specific template comes from getLabel; for example
                        // "x/%PERSON_ID%" with person id 42 becomes "x/42" before the other tokens
                        // are expanded.
                        if (!com.briroto.android.hal.StringUtil.isEmpty(template))
                        {
                            //  We have a person id to insert into the URI
                            template = template.replace(com.briroto.android.hal.StringUtil.literal("%PERSON_ID%"), com.briroto.android.hal.StringUtil.toStr(person.getId()));
                        }
                    }
                    else
                    {
                        // Without a person, the master template from getAddress is used.
                        template = null;
                    }

                    //  Otherwise fall back to the master URI
                    if (!com.briroto.android.hal.StringUtil.isEmpty(template) || !com.briroto.android.hal.StringUtil.isEmpty(template = target.getAddress()))
                    {
                        // Reached when either template is non-empty; the assignment inside the
                        // condition runs only when the person template is empty, so a non-empty
                        // person template wins over getAddress.
                        String fixed = expandTemplate(template, ticket, invite);
                        // Same intent fields as buildParams, but with the expanded URI as data and
                        // no extras.
                        query = new com.briroto.android.hal.IntentMessage();
                        query.setAction(target.getAlias2());
                        query.setPackage(target.getAlias1());
                        query.setClassName(target.getNote());
                        query.setType(target.getImageUrl());
                        query.setFlags(target.getStatus());
                        query.setData(fixed);
                    }

                    //  Validate
                    if (query == null)
                    {
                        // Both templates were empty, so nothing is launched.
                        return false;
                    }

                    //  Send an activity message
                    success = _launcher.launch(query);
                }

                //  On success, notify listeners
                if (success)
                {
                    // success is true only after the launcher reports the intent was sent; an
                    // unknown command or a failed launch raises no event and dispatch returns
                    // false.
                    onEvent(_owner, 14, 8, target);
                }
            }
        }
        return success;
    }

    //----------------------------------
    //  Implementation
    //----------------------------------

    private com.briroto.android.hal.IntentParams buildParams(Contact target, com.briroto.android.api.Ticket ticket, Invitation profile)
    {
        //  Initialize intent message
        com.briroto.android.hal.IntentParams msg = new com.briroto.android.hal.IntentMessage();
        // getAlias2 gives the action, getAlias1 the package, getNote the class, getImageUrl the
        // MIME type and getStatus the flags, as ShareTargetInfo stores them.
        msg.setAction(target.getAlias2());
        msg.setPackage(target.getAlias1());
        msg.setClassName(target.getNote());
        msg.setType(target.getImageUrl());
        msg.setFlags(target.getStatus());

        //  Loop through all field information and add fields
        com.briroto.android.common.ItemList fields = target.getLocation();
        int count = fields.count();
        for (int ii=0; ii<count; ++ii)
        {
            //  Grab current item
            Endpoint property = (Endpoint)fields.at(ii);

            //  See what is currently in this property
            int type = property.getVersion();
            String key = property.getKey();
            String value = property.getValue();

            //  See if we have a valid pair
            if (!com.briroto.android.hal.StringUtil.isEmpty(key) && !com.briroto.android.hal.StringUtil.isEmpty(value))
            {
                //  Insert based on the value type
                switch (type)
                {
                    case 1:
                    {
                        // Type 1 is a string extra with its tokens expanded; for example "%TEXT%"
                        // becomes the escaped profile text.
                        String filtered = expandTemplate(value, ticket, profile);
                        msg.putExtra(key, filtered);
                        break;
                    }
                    case 2:
                    {
                        // The long is narrowed with an int cast, which keeps only the low 32 bits,
                        // so a value above Integer.MAX_VALUE wraps to a negative number.
                        msg.putExtra(key, (int)com.briroto.android.hal.StringUtil.parseLong(value));
                        break;
                    }
                    case 3:
                    {
                        msg.putExtra(key, com.briroto.android.hal.StringUtil.parseLong(value));
                        break;
                    }
                    case 4:
                    {
                        // Types 4 and 5 both parse as double; type 4 then narrows the result to
                        // float.
                        msg.putExtra(key, (float)com.briroto.android.hal.StringUtil.parseDouble(value));
                        break;
                    }
                    case 5:
                    {
                        msg.putExtra(key, com.briroto.android.hal.StringUtil.parseDouble(value));
                        break;
                    }
                    case 6:
                    {
                        // Only "true" in any letter case gives true; "yes" or "1" give false.
                        msg.putExtra(key, value.equalsIgnoreCase("true"));
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }

        //  Return initialized message
        return msg;
    }

    /**
     * Tokens are replaced one after another, so text inserted by an earlier replacement is
     * searched by the later ones; %MESSAGE% and %GLY_ARGS% stay in the result when ticket is null.
     */
    private String expandTemplate(String template, com.briroto.android.api.Ticket ticket, com.briroto.android.api.Profile profile)
    {
        //  Replace message if we have a ticket object
        if (ticket != null)
        {
            //  Insert the ticket's message
            template = replaceToken(template, com.briroto.android.hal.StringUtil.literal("%MESSAGE%"), ticket.getMessage());

            //  See if we are looking for an encoded ticket query
            if (-1 != template.indexOf("%GLY_ARGS%", 0))
            {
                //  Perform the replacement based on token
                String query = TicketQueryBuilder.buildQuery(_owner, ticket);
                // The query is built only when the token is present and is inserted without
                // escaping, unlike the values passed through replaceToken.
                template = template.replace(com.briroto.android.hal.StringUtil.literal("%GLY_ARGS%"), query);
            }
        }

        //  Replace each entry and then return template
        template = template.replace(com.briroto.android.hal.StringUtil.literal("%TYPE%"), Invitation.typeName(profile.getType()));
        // The %TYPE% replacement just before this line inserts Invitation.typeName without
        // escaping; the remaining tokens go through replaceToken.
        template = replaceToken(template, com.briroto.android.hal.StringUtil.literal("%SUBTYPE%"), profile.getSubtype());
        template = replaceToken(template, com.briroto.android.hal.StringUtil.literal("%NAME%"), profile.getName());
        template = replaceToken(template, com.briroto.android.hal.StringUtil.literal("%ADDRESS%"), profile.getAddress());
        template = replaceToken(template, com.briroto.android.hal.StringUtil.literal("%CODE%"), profile.getCode());
        template = replaceToken(template, com.briroto.android.hal.StringUtil.literal("%URL%"), profile.getUrl());
        template = replaceToken(template, com.briroto.android.hal.StringUtil.literal("%TEXT%"), profile.getText());
        return template;
    }

    /**
     * The value passes through toStr and then escape before insertion; String.replace substitutes
     * every occurrence, so a template with two %TEXT% tokens gets the escaped text in both places.
     */
    private static String replaceToken(String template, String token, String value)
    {
        //  Replace specified token with escaped value
        value = com.briroto.android.hal.StringUtil.toStr(value);
        value = com.briroto.android.hal.StringUtil.escape(value);
        return template.replace(token, value);
    }

    //----------------------------------
    //  Listeners
    //----------------------------------

    @Override
    public boolean addListener(com.briroto.android.api.Listener listener)
    {
        // Listener bookkeeping lives in the delegate, so stop and start do not affect registered
        // listeners.
        return _delegate.addListener(listener);
    }

    @Override
    public boolean removeListener(com.briroto.android.api.Listener listener)
    {
        return _delegate.removeListener(listener);
    }

    @Override
    public com.briroto.android.common.ItemList getListeners()
    {
        return _delegate.getListeners();
    }

    @Override
    public void onEvent(com.briroto.android.api.Engine source, int type, int event_id, Object object)
    {
        // The delegate fans the event out with this handler, wrapped by StringUtil.wrap, as the
        // sink; start and dispatch raise their 14/1 and 14/8 events through here.
        _delegate.dispatch((com.briroto.android.api.Sink)com.briroto.android.hal.StringUtil.wrap(this), source, type, event_id, object);
    }

    @Override
    public void putAttribute(long timer, Object object)
    {
        // Forwards unchanged to the delegate's setAttribute.
        _delegate.setAttribute(timer, object);
    }
}
