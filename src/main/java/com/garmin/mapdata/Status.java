/*
 * Maps response status codes 0 and 1 to OK and ERROR.
 */
package com.garmin.mapdata;

public enum Status {
   OK(0),
   ERROR(1);

   private static com.b.a.k internalValueMap = new StatusValueMap();
   private final int value;

   public final int getNumber() {
      return this.value;
   }

   /**
    * Any number other than 0 or 1, for example 2, returns null.
    */
   public static Status forNumber(int number) {
      Status result;
      switch(number) {
      case 0:
         result = OK;
         break;
      case 1:
         result = ERROR;
         break;
      default:
         result = null;
      }

      return result;
   }

   private Status(int value) {
      this.value = value;
   }

}
