/*
 * Accumulates the parts of a ResponseBody: a Status and two lists, one of Subscription and one of
 * Note. These can be filled by parsing tagged input or by merging another ResponseBody. build
 * hands the lists to the message after making any list the builder owns unmodifiable. After that,
 * the next append copies the list, so built messages are not changed later.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResponseBodyBuilder extends com.b.a.i {
   /**
    * Bits: 1 status set, 2 alerts is a private ArrayList, 4 notes is a private ArrayList.
    */
   private int flags;
   private Status status;
   private List alerts;
   private List notes;

   @Override
   public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
      return this.readFrom(input, registry);
   }

   @Override
   public final com.b.a.i b() {
      return this.copy();
   }

   @Override
   public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
      return this.readFrom(input, registry);
   }

   @Override
   public final com.b.a.b c() {
      return this.copy();
   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   ResponseBodyBuilder() {
      this.status = Status.OK;
      this.alerts = Collections.emptyList();
      this.notes = Collections.emptyList();
   }

   /**
    * Builds a snapshot and merges it into a fresh builder, so list references are shared until one
    * side appends.
    */
   private ResponseBodyBuilder copy() {
      return (new ResponseBodyBuilder()).mergeFrom(this.build());
   }

   public final ResponseBody build() {
      ResponseBody result = new ResponseBody('\0');
      int resultBits = 0;
      if((this.flags & 1) == 1) {
         resultBits = 1;
      }

      result.status = this.status;
      // Wraps an owned list and clears its ownership bit; a later append then copies it through
      // ensureAlertsMutable instead of changing the built message.
      if((this.flags & 2) == 2) {
         this.alerts = Collections.unmodifiableList(this.alerts);
         this.flags &= -3;
      }

      result.items = this.alerts;
      if((this.flags & 4) == 4) {
         this.notes = Collections.unmodifiableList(this.notes);
         this.flags &= -5;
      }

      result.extras = this.notes;
      result.bits = resultBits;
      return result;
   }

   public final ResponseBodyBuilder mergeFrom(ResponseBody other) {
      // Merging the default instance changes nothing and returns this builder.
      if(other == ResponseBody.getDefaultInstance()) {
         return this;
      } else {
         if(other.hasStatus()) {
            Status otherStatus = other.getStatus();
            if(otherStatus == null) {
               throw new NullPointerException();
            }

            this.flags |= 1;
            this.status = otherStatus;
         }

         if(!other.items.isEmpty()) {
            // An empty local list adopts the other message's list without copying and marks it as
            // not owned. Example: with alerts empty and other holding [s1], alerts becomes that
            // list, and a later add copies it into a new ArrayList first.
            if(this.alerts.isEmpty()) {
               this.alerts = other.items;
               this.flags &= -3;
            } else {
               this.ensureAlertsMutable();
               this.alerts.addAll(other.items);
            }
         }

         if(!other.extras.isEmpty()) {
            if(this.notes.isEmpty()) {
               this.notes = other.extras;
               this.flags &= -5;
            } else {
               this.ensureNotesMutable();
               this.notes.addAll(other.extras);
            }
         }

         return this;
      }
   }

   private ResponseBodyBuilder readFrom(com.b.a.d input, com.b.a.g registry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         // A number that forNumber does not know, such as 5, gives null. It is skipped, leaving
         // status and bit 1 unchanged.
         case 8:
            int number = input.h();
            Status parsedStatus = Status.forNumber(number);
            if(parsedStatus != null) {
               this.flags |= 1;
               this.status = parsedStatus;
            }
            break;
         case 18:
            SubscriptionBuilder subscriptionBuilder = Subscription.newBuilder();
            input.a(subscriptionBuilder, registry);
            // Subscriptions go through buildPartial, while notes below go through build.
            Subscription subscription = subscriptionBuilder.buildPartial();
            if(subscription == null) {
               throw new NullPointerException();
            }

            this.ensureAlertsMutable();
            this.alerts.add(subscription);
            break;
         case 26:
            NoteBuilder noteBuilder = Note.newBuilder();
            input.a(noteBuilder, registry);
            Note note = noteBuilder.build();
            if(note == null) {
               throw new NullPointerException();
            }

            this.ensureNotesMutable();
            this.notes.add(note);
            break;
         default:
            // When input.b returns false for an unhandled tag, parsing stops and returns what has
            // been read so far.
            if(!input.b(tag)) {
               return this;
            }
         }
      }
   }

   /**
    * Copies the current list at most once per ownership period, so shared or unmodifiable lists
    * are never appended to directly.
    */
   private void ensureAlertsMutable() {
      if((this.flags & 2) != 2) {
         this.alerts = new ArrayList(this.alerts);
         this.flags |= 2;
      }

   }

   private void ensureNotesMutable() {
      if((this.flags & 4) != 4) {
         this.notes = new ArrayList(this.notes);
         this.flags |= 4;
      }

   }
}
