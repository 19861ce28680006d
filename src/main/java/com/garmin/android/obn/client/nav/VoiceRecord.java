/*
 * Holds one packed word plus four views of it, each created with the record.
 */
package com.garmin.android.obn.client.nav;

public final class VoiceRecord {
  public long word;
  public ClipRun clipRun = new ClipRun();
  public SubRecordList subRecords = new SubRecordList();
  public VariantGroup variants = new VariantGroup();
  public Rgb position = new Rgb();
}
