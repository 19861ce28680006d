/*
 * Maps four result states to fixed numbers, and forNumber maps a number back to its constant,
 * returning null for any value outside 0 to 3.
 */
package com.garmin.mapdata;

import com.b.a.k;

public enum ResultCode {
   OK(0),
   ERROR(1),
   UNSUPPORTED_VERSION(2),
   SECURITY_CHECK_FAILED(3);

   private static k converter = new ResultCodeConverter();
   private final int number;

   public final int getNumber() {
      return this.number;
   }

   /**
    * ResultMessageBuilder relies on the null return to skip status numbers it does not know.
    */
   public static ResultCode forNumber(int number) {
      switch(number) {
      case 0:
         return OK;
      case 1:
         return ERROR;
      case 2:
         return UNSUPPORTED_VERSION;
      case 3:
         return SECURITY_CHECK_FAILED;
      default:
         return null;
      }
   }

   private ResultCode(int number) {
      this.number = number;
   }
}
