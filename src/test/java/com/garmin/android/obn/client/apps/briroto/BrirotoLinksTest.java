package com.garmin.android.obn.client.apps.briroto;

import static com.garmin.android.obn.client.apps.briroto.Sharing.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.briroto.android.api.Ticket;
import com.briroto.android.core.InternalModel;
import com.briroto.android.api.Registry;
import com.briroto.android.hal.BrirotoService;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.settings2.BrirotoSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import stubs.sharing.SharingServer;

/**
 * What reaches the sharing engine from outside the share screen: a share link in an incoming SMS
 * (the engine reads the phone's SMS store) and the avatar picked on the sharing settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrirotoLinksTest {
  @Rule
  public final Sharing sharing = new Sharing();
  private final SharingServer server = sharing.server;

  /** The phone's SMS store (the telephony provider), in memory. */
  public static class Sms extends ContentProvider {
    private SQLiteDatabase db;

    @Override public boolean onCreate() {
      db = SQLiteDatabase.create(null);
      db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, type INTEGER, date INTEGER, address TEXT, body TEXT)");
      return true;
    }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      return db.query("sms", projection, selection, args, null, null, order);
    }
    @Override public Uri insert(Uri uri, ContentValues values) {
      Uri row = ContentUris.withAppendedId(uri, db.insert("sms", null, values));
      getContext().getContentResolver().notifyChange(row, null);
      return row;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** The share screen starts the engine, then an SMS with the body arrives. */
  private static void receiveSms(String body) {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    Robolectric.setupContentProvider(Sms.class, "sms");
    Robolectric.buildActivity(BrirotoEditorActivity.class).setup();

    ContentValues sms = new ContentValues();
    sms.put("type", 1);
    sms.put("date", System.currentTimeMillis());
    sms.put("address", "+15550100");
    sms.put("body", body);
    app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
  }

  @Test
  public void groupLinkInIncomingSmsJoinsTheGroup() throws Exception {
    String code = server.groupInvite("Hikers", "Ann");
    receiveSms("Join Hikers: http://briroto.me/?group=" + code + "&screen=k1");
    // the app's invite job puts the group the answer names into its registry, which fetches it
    String group = (String) Sharing.field(sharing.table("invites").get(code), "groupId");
    Registry registry = BrirotoService.briroto.getRegistry();
    waitFor(() -> registry.findGroupByName(group) != null && registry.findGroupByName(group).getState() == 4);
    assertEquals(4, registry.findGroupByName(group).getState());
    assertEquals(2, server.groupMembers(code).size());
  }

  @Test
  public void viewerLinkInIncomingSmsBringsTheSharedTicket() throws Exception {
    String code = server.ticketInvite("Dee", "At the lake by six", 5400000L);
    receiveSms("Watch me: " + server.link(code));
    waitFor(() -> BrirotoService.briroto.getModel().getTicket(code) != null);
    Ticket ticket = BrirotoService.briroto.getModel().getTicket(code);
    assertEquals("At the lake by six", ticket.getMessage());
    assertEquals(1, Sharing.field(sharing.table("invites").get(code), "viewers"));
    // the next sync of the user's own tickets (users/self/tickets) keeps it
    boolean[] synced = {false};
    BrirotoService.briroto.addListener((e, type, event, o) -> synced[0] |= type == 1 && event == 0x100000);
    ((InternalModel) BrirotoService.briroto.getModel()).requestRefresh();
    waitFor(() -> synced[0]);
    assertSame(ticket, BrirotoService.briroto.getModel().getTicket(code));
  }

  @Test
  public void avatarPickedInSettingsIsUploaded() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    ResolveInfo cropApp = new ResolveInfo();
    cropApp.activityInfo = new ActivityInfo();
    cropApp.activityInfo.packageName = "com.example.gallery";
    cropApp.activityInfo.name = "com.example.gallery.Crop";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);

    BrirotoSettingsActivity settings = Robolectric.buildActivity(BrirotoSettingsActivity.class).setup().get();
    settings.findViewById(ViewIds.briroto_avatar_image).performClick();
    ShadowActivity screen = shadowOf(settings);
    screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("file:///sdcard/Pictures/pick.jpg")));
    Bitmap picked = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
    picked.eraseColor(0xff2080c0);
    screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().putExtra("data", picked));
    // kept on the device too: the screen offers to restore the default
    assertEquals(View.VISIBLE, settings.findViewById(ViewIds.briroto_restore_avatar_button).getVisibility());

    // the share screen starts the engine; once signed in it pushes the pending avatar
    Robolectric.buildActivity(BrirotoEditorActivity.class).setup();
    waitFor(() -> server.avatarOf("u1") != null);
    assertNotNull(server.avatarOf("u1"));
  }
}
