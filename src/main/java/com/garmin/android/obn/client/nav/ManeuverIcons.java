/*
 * Maps a maneuver code to an icon number: codes 2, 3, 5, 6 and 7 each get their own value, and any
 * other code, such as 4 or -1, gets 20.
 */
package com.garmin.android.obn.client.nav;

public final class ManeuverIcons {
  public static int iconForCode(int code) {
    int iconRsc;
    switch(code) {
      case 2:
        iconRsc = 11;
        break;
      case 3:
        iconRsc = 15;
        break;
      case 5:
        iconRsc = 26;
        break;
      case 6:
        iconRsc = 31;
        break;
      case 7:
        iconRsc = 35;
        break;
      default:
        iconRsc = 20;
        break;
    }
    
    return iconRsc;
  }
}
