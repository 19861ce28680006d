/*
 * Collects the fields of an Envelope2 message and turns them into one. mergeFrom reads tagged
 * input into eleven private fields and marks each field it sets in bitField. buildPartial copies
 * every field, plus only the marked bits, into a new Envelope2. copy() replays such a snapshot
 * onto a fresh builder. The four overrides and clone() only route to mergeFrom or copy, so the
 * parsing rules and the copying rules each live in a single method.
 */
package com.garmin.mapdata;

public final class Envelope2Builder extends com.b.a.i {
  // Presence bits of the fields below, one per field in declaration order
  private int bitField;

  /**
   * Filled from tag 8 (field 1, varint wire type, since 1*8+0 = 8), with presence bit 0x1.
   */
  private int id_;

  /**
   * Starts at OK even while bit 0x2 is clear, and buildPartial copies it across regardless of the
   * bit, so an unset status still reaches the result as OK.
   */
  private StatusCode3 status_ = StatusCode3.OK;

  /**
   * Object-typed so it can hold either the String that copy() stores or whatever input.f() returns
   * in mergeFrom; buildPartial passes the object on unconverted. Filled from tag 26 (field 3).
   */
  private Object title_ = "";

  /**
   * Same mixed storage as title_, filled from tag 34 (field 4, 4*8+2).
   */
  private Object description_ = "";

  /**
   * This and the message fields after it start at their types' shared default instances. mergeFrom
   * seeds a sub-builder from the old value only once the field's bit is set, so an untouched
   * default is replaced rather than merged into.
   */
  private PlaceClassification header_ = PlaceClassification.getDefaultInstance();

  private Envelope3 payload_ = Envelope3.getDefaultInstance();

  private Result footer_ = Result.getDefaultInstance();

  private DeviceStatus config_ = DeviceStatus.getDefaultInstance();

  private DeviceStatus2 summary_ = DeviceStatus2.getDefaultInstance();

  private Envelope extra_ = Envelope.getDefaultInstance();

  private WrapperMessage trailer_ = WrapperMessage.getDefaultInstance();

  /**
   * Package-private factory, equivalent to calling the package-private constructor below.
   */
  static Envelope2Builder create() {
    return new Envelope2Builder();
  }

  /**
   * Both overloads that take an input and a registry delegate to mergeFrom, and both no-argument
   * overloads return copy().
   */
  @Override
  public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
 return mergeFrom(input, extensionRegistry); }

  @Override
  public final com.b.a.i b() {
 return copy(); }

  @Override
  public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
 return mergeFrom(input, extensionRegistry); }

  @Override
  public final com.b.a.b c() {
 return copy(); }

  /**
   * Copies all eleven fields into a new Envelope2 whether or not their bits are set, and carries
   * across only the bits that are set. Example: bitField 0x5 gives result.bitField 0x5 and
   * result.id set, while result.status is still OK. Message fields are assigned by reference, so
   * the result and this builder point at the same sub-message objects.
   */
  public final Envelope2 buildPartial() {
    Envelope2  result  =  new Envelope2('\0');
    int  from_bitField  =  bitField;
    int  to_bitField  =  0;
    if  ((from_bitField  &  0x00000001)  ==  0x00000001)
    {
 to_bitField  |=  0x00000001; }
    result.id = id_;
    if  ((from_bitField  &  0x00000002)  ==  0x00000002)
    { to_bitField  |=  0x00000002;  }
    result.status = status_;
    if  ((from_bitField  &  0x00000004)  ==  0x00000004)
    { to_bitField  |=  0x00000004;  }
    result.title = title_;
    if  ((from_bitField  &  0x00000008)  ==  0x00000008)
    { to_bitField  |=  0x00000008;  }
    result.description = description_;
    if  ((from_bitField  &  0x00000010)  ==  0x00000010)
    { to_bitField  |=  0x00000010;  }
    result.header = header_;
    if  ((from_bitField  &  0x00000020)  ==  0x00000020)
    { to_bitField  |=  0x00000020;  }
    result.payload = payload_;
    if  ((from_bitField  &  0x00000040)  ==  0x00000040)
    { to_bitField  |=  0x00000040;  }
    result.footer = footer_;
    if  ((from_bitField  &  0x00000080)  ==  0x00000080)
    { to_bitField  |=  0x00000080;  }
    result.config = config_;
    if  ((from_bitField  &  0x00000100)  ==  0x00000100)
    { to_bitField  |=  0x00000100;  }
    result.summary = summary_;
    if  ((from_bitField  &  0x00000200)  ==  0x00000200)
    { to_bitField  |=  0x00000200;  }
    result.extra = extra_;
    if  ((from_bitField  &  0x00000400)  ==  0x00000400)
    { to_bitField  |=  0x00000400;  }
    result.trailer = trailer_;
    // Setting the result's bits last means its presence state mirrors exactly the bits this
    // builder marked; only bits 0x1 through 0x400 are ever carried over.
    result.bitField = to_bitField;
    return result;
  }

  Envelope2Builder() {}
  /**
   * Goes through copy(), so the clone is rebuilt from a buildPartial snapshot rather than
   * duplicated field by field by Object.clone.
   */
  @Override
  public final Object clone() {
 return copy(); }

  /**
   * Snapshots this builder with buildPartial, then replays each field the snapshot reports as
   * present onto a new builder, setting the matching bit each time. Fields reported absent keep
   * the new builder's initial values. A null String or enum from a getter raises
   * NullPointerException before that field is stored.
   */
  private Envelope2Builder copy() {
    Envelope2Builder builder = new Envelope2Builder();
    Envelope2  value  =  buildPartial();
    if  (value  !=  Envelope2.getDefaultInstance())
    {
    if  (value.hasId()) { int id = value.getId(); builder.bitField |= 0x00000001; builder.id_ = id;  }
    if  (value.hasStatus()) { StatusCode3 status = value.getStatus(); if  (status  ==  null) { throw new NullPointerException(); } builder.bitField |= 0x00000002; builder.status_ = status;  }
    if  (value.hasTitle()) { String title = value.getTitle(); if  (title  ==  null) { throw new NullPointerException(); } builder.bitField |= 0x00000004; builder.title_ = title;  }
    if  (value.hasDescription()) { String description = value.getDescription(); if  (description  ==  null) { throw new NullPointerException(); } builder.bitField |= 0x00000008; builder.description_ = description;  }
    // For each message field, an already set, non-default value on the target builder is merged
    // with the incoming one; otherwise the incoming message is stored as is. The finishing call
    // used for each type (buildPartial, build or buildMessage) is the same one mergeFrom uses for
    // that type.
    if  (value.hasHeader()) { PlaceClassification header = value.getHeader(); if ((builder.bitField & 0x00000010) == 0x00000010 && builder.header_  !=  PlaceClassification.getDefaultInstance())  {  builder.header_ = PlaceClassification.newBuilder(builder.header_).mergeFrom(header).buildPartial();  }  else  {  builder.header_  =  header;  } builder.bitField |= 0x00000010;  }
    if  (value.hasPayload()) { Envelope3 payload = value.getPayload(); if ((builder.bitField & 0x00000020) == 0x00000020 && builder.payload_  !=  Envelope3.getDefaultInstance())  {  builder.payload_ = Envelope3.newBuilder(builder.payload_).mergeFrom(payload).build();  }  else  {  builder.payload_  =  payload;  } builder.bitField |= 0x00000020;  }
    if  (value.hasFooter()) { Result footer = value.getFooter(); if ((builder.bitField & 0x00000040) == 0x00000040 && builder.footer_  !=  Result.getDefaultInstance())  {  builder.footer_ = Result.newBuilder(builder.footer_).mergeFrom(footer).build();  }  else  {  builder.footer_  =  footer;  } builder.bitField |= 0x00000040;  }
    if  (value.hasConfig()) { DeviceStatus config = value.getConfig(); if ((builder.bitField & 0x00000080) == 0x00000080 && builder.config_  !=  DeviceStatus.getDefaultInstance())  {  builder.config_ = DeviceStatus.newBuilder(builder.config_).mergeFrom(config).buildMessage();  }  else  {  builder.config_  =  config;  } builder.bitField |= 0x00000080;  }
    if  (value.hasSummary()) { DeviceStatus2 summary = value.getSummary(); if ((builder.bitField & 0x00000100) == 0x00000100 && builder.summary_  !=  DeviceStatus2.getDefaultInstance())  {  builder.summary_ = DeviceStatus2.newBuilderFrom(builder.summary_).mergeFrom(summary).buildPartial();  }  else  {  builder.summary_  =  summary;  } builder.bitField |= 0x00000100;  }
    if  (value.hasExtra()) { Envelope extra = value.getExtra(); if ((builder.bitField & 0x00000200) == 0x00000200 && builder.extra_  !=  Envelope.getDefaultInstance())  {  builder.extra_ = Envelope.newBuilder(builder.extra_).mergeFrom(extra).build();  }  else  {  builder.extra_  =  extra;  } builder.bitField |= 0x00000200;  }
    if  (value.hasTrailer()) { WrapperMessage trailer = value.getTrailer(); if ((builder.bitField & 0x00000400) == 0x00000400 && builder.trailer_  !=  WrapperMessage.getDefaultInstance())  {  builder.trailer_ = WrapperMessage.newBuilderFrom(builder.trailer_).mergeFrom(trailer).build();  }  else  {  builder.trailer_  =  trailer;  } builder.bitField |= 0x00000400;  }
    }
    return builder;
  }

  // Reads tagged fields until end of input or an unskippable tag
  private Envelope2Builder mergeFrom(com.b.a.d input, com.b.a.g extensionRegistry) {
    // Each tag is field number*8 plus wire type. So 8 is field 1 varint, 26 is field 3
    // length-delimited, and 314 is field 39 length-delimited (39*8+2 = 314).
    while (true) {
      int tag = input.a();
      switch (tag) {
        // Tag 0, like a rejected unknown tag, uses break to leave the switch and reach the return
        // below. Every recognised field uses continue to fetch the next tag.
        case 0:
          break;
        case 8:
          bitField |= 0x00000001;
          id_ = input.g();
          continue;
        // A number that forNumber does not know leaves status_ and bit 0x2 as they were, so an
        // earlier valid status survives a later unknown one.
        case 16: {
          StatusCode3 status = StatusCode3.forNumber(input.h());
          if (status != null) {
            bitField |= 0x00000002;
            status_ = status;
          }
          continue;
        }
        case 26:
          bitField |= 0x00000004;
          title_ = input.f();
          continue;
        case 34:
          bitField |= 0x00000008;
          description_ = input.f();
          continue;
        // Repeated occurrences of a message field merge. When bit 0x10 is already set, the
        // previous header_ seeds the sub-builder and the new bytes are read on top of it; without
        // that seeding, a second occurrence would replace the first.
        case 314: {
          PlaceClassificationBuilder subBuilder = PlaceClassification.newBuilder();
          if ((bitField & 0x00000010) == 0x00000010) {
            subBuilder.mergeFrom(header_);
          }
          input.a(subBuilder, extensionRegistry);
          PlaceClassification header = subBuilder.buildPartial();
          if (header == null) {
            throw new NullPointerException();
          }
          header_ = header;
          bitField |= 0x00000010;
          continue;
        }
        // Tag 378 is field 47 (47*8+2); same merge pattern. The bit is set only after a non-null
        // result has been stored.
        case 378: {
          Envelope3Builder subBuilder = Envelope3.newBuilder();
          if ((bitField & 0x00000020) == 0x00000020) {
            subBuilder.mergeFrom(payload_);
          }
          input.a(subBuilder, extensionRegistry);
          Envelope3 payload = subBuilder.build();
          if (payload == null) {
            throw new NullPointerException();
          }
          payload_ = payload;
          bitField |= 0x00000020;
          continue;
        }
        // Tags 410, 554, 610 and 642 (fields 51, 69, 76 and 80) repeat the header pattern; only
        // the sub-builder type and its finishing call change.
        case 410: {
          ResultBuilder subBuilder = Result.newBuilder();
          if ((bitField & 0x00000040) == 0x00000040) {
            subBuilder.mergeFrom(footer_);
          }
          input.a(subBuilder, extensionRegistry);
          Result footer = subBuilder.build();
          if (footer == null) {
            throw new NullPointerException();
          }
          footer_ = footer;
          bitField |= 0x00000040;
          continue;
        }
        // DeviceStatus is finished with buildMessage, matching the call copy() uses for config.
        case 554: {
          DeviceStatusBuilder subBuilder = DeviceStatus.newBuilder();
          if ((bitField & 0x00000080) == 0x00000080) {
            subBuilder.mergeFrom(config_);
          }
          input.a(subBuilder, extensionRegistry);
          DeviceStatus config = subBuilder.buildMessage();
          if (config == null) {
            throw new NullPointerException();
          }
          config_ = config;
          bitField |= 0x00000080;
          continue;
        }
        case 610: {
          DeviceStatus2Builder subBuilder = DeviceStatus2.newBuilder();
          if ((bitField & 0x00000100) == 0x00000100) {
            subBuilder.mergeFrom(summary_);
          }
          input.a(subBuilder, extensionRegistry);
          DeviceStatus2 summary = subBuilder.buildPartial();
          if (summary == null) {
            throw new NullPointerException();
          }
          summary_ = summary;
          bitField |= 0x00000100;
          continue;
        }
        case 642: {
          EnvelopeBuilder subBuilder = Envelope.newBuilder();
          if ((bitField & 0x00000200) == 0x00000200) {
            subBuilder.mergeFrom(extra_);
          }
          input.a(subBuilder, extensionRegistry);
          Envelope extra = subBuilder.build();
          if (extra == null) {
            throw new NullPointerException();
          }
          extra_ = extra;
          bitField |= 0x00000200;
          continue;
        }
        // Tag 650 (field 81, 81*8+2) is parsed through a ResponseBuilder, the type
        // WrapperMessage.newBuilder returns, and finished with build.
        case 650: {
          ResponseBuilder subBuilder = WrapperMessage.newBuilder();
          if ((bitField & 0x00000400) == 0x00000400) {
            subBuilder.mergeFrom(trailer_);
          }
          input.a(subBuilder, extensionRegistry);
          WrapperMessage trailer = subBuilder.build();
          if (trailer == null) {
            throw new NullPointerException();
          }
          trailer_ = trailer;
          bitField |= 0x00000400;
          continue;
        }
        // Unknown tags are offered to input.b. A false result ends the parse, and the fields read
        // so far stay in this builder.
        default:
          if (!input.b(tag)) {
            break;
          }
          continue;
      }
      // Reached only through break, so the builder is returned after partial input as well; no
      // presence or completeness check runs here.
      return this;
    }
  }
}
