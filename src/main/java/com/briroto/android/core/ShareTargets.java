/*
 * Builds the fixed list of share targets for the platform reported by DeviceInfo.getPlatform().
 * For "ios" it adds two targets whose command is "uri" and whose URI template, stored through
 * setLabel, carries tokens that ShareTargetHandler expands. For "android" it adds two "activity"
 * targets, each with a package, class, SEND action, text/plain type, flags and two text extras.
 * Any other platform yields an empty list, so the handler then announces and dispatches nothing.
 */
package com.briroto.android.core;

final class ShareTargets implements com.briroto.android.common.Item
{
    //----------------------------------
    //  CREATION
    //----------------------------------

    public static com.briroto.android.hal.SortableVector buildTargets(Session2 owner)
    {
        //  Create empty list
        com.briroto.android.hal.SortableVector targets = new com.briroto.android.hal.SortableVector();

        //  Create basic sharing targets
        String platform = com.briroto.android.hal.DeviceInfo.getPlatform();
        if (platform.equals("ios"))
        {
            Contact target;

            //  ChatOn
            target = new ShareTargetInfo();
            target.setName("chaton");
            target.setEmail("ChatOn");
            // createIconRef calls owner.getNotificationCenter(), so owner must be non-null here.
            target.setImage(createIconRef(owner, "https://icons.example/icons/chaton.png"));
            target.setAlias1("chaton:");
            target.setAlias2("http://itunes.com/apps/chaton");
            target.setImageUrl("uri");
            // %TEXT% and %URL% are replaced with the escaped profile text and URL when this target
            // is dispatched.
            target.setLabel("ChatON://sendTextMessage?text=%TEXT%&url=%URL%");
            targets.addElement(target);

            //  Kik
            target = new ShareTargetInfo();
            target.setName("kik");
            target.setEmail("Kik Messenger");
            target.setImage(createIconRef(owner, "https://icons.example/icons/kik.png"));
            target.setAlias1("card:");
            target.setAlias2("http://itunes.com/apps/kikmessenger");
            target.setImageUrl("uri");
            // %GLY_ARGS% is replaced with the unescaped ticket query only when dispatch receives a
            // ticket; otherwise it stays in the URI as written.
            target.setLabel("card://kik.share.example#%GLY_ARGS%");
            targets.addElement(target);
        }
        else if (platform.equals("android"))
        {
            Contact target;

            //  ChatOn
            target = new ShareTargetInfo();
            target.setName("chaton");
            target.setEmail("ChatOn");
            target.setImage(createIconRef(owner, "https://icons.example/icons/chaton.png"));
            target.setPhone("com.sec.chaton");
            target.setImageUrl("activity");
            target.setNote("com.sec.chaton");
            target.setAddress("com.sec.chaton.BootstrapActivity");
            target.setExtra("android.intent.action.SEND");
            target.setToken("text/plain");
            // Without reset the intent flags stay 0.
            target.reset();
            // Both extras use %TEXT%, which buildParams expands only when the field's getVersion()
            // returns 1.
            target.setAliases("android.intent.extra.TEXT", "%TEXT%");
            target.setAliases("sms_body", "%TEXT%");
            targets.addElement(target);

            //  Kik
            target = new ShareTargetInfo();
            target.setName("kik");
            target.setEmail("Kik Messenger");
            target.setImage(createIconRef(owner, "https://icons.example/icons/kik.png"));
            target.setPhone("kik.android");
            target.setImageUrl("activity");
            target.setNote("kik.android");
            target.setAddress("kik.android.chat.activity.KikPlatformLanding");
            target.setExtra("android.intent.action.SEND");
            target.setToken("text/plain");
            target.reset();
            target.setAliases("android.intent.extra.TEXT", "%TEXT%");
            target.setAliases("sms_body", "%TEXT%");
            targets.addElement(target);
        }

        //  Return list
        return targets;
    }

    /**
     * Wires the new ImageRequest to the owner's notification center through setListener before it
     * is returned.
     */
    private static com.briroto.android.api.Record createIconRef(Session2 owner, String icon)
    {
        //  Create new icon
        InternalRecord rec = new ImageRequest(icon);

        //  Hook up the image cache that loads it
        rec.setListener(owner.getNotificationCenter());

        //  Return initialized object
        return rec;
    }
}
