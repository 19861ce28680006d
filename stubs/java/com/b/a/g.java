/*
 * Stand-in for the protobuf-lite runtime the messages in com.garmin.mapdata are written against
 * (outside code under obfuscated names). A thin layer that hands on to protobuf-java 2.6.1.
 */
package com.b.a;

/** ExtensionRegistryLite: the messages declare no extensions, so it is only handed along. */
public class g
{
}
