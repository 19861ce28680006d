/*
 * Collects Section elements into one list and hands it to a new SectionList on build. bitField bit
 * 1 records whether sections is an ArrayList this builder owns. ensureListMutable copies before
 * any add while the bit is clear, and build wraps an owned list as unmodifiable and clears the
 * bit, so later additions never reach a list already given to a message. mergeFrom adopts or
 * appends another list's sections. mergeFromStream reads tag 10 elements until a zero tag or a tag
 * input.b rejects.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for SectionList
 */
public final class SectionListBuilder extends com.b.a.i {
    /**
     * Starts as the immutable empty list with bit 1 clear, so the first add copies it into an
     * ArrayList.
     */
    private List sections = Collections.emptyList();
    private int bitField;

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    SectionListBuilder() {}

    /**
     * Afterwards this builder and the copy share the unmodifiable list, and each copies it before
     * its own next add.
     */
    private SectionListBuilder copy() {
        return new SectionListBuilder().mergeFrom(build());
    }

    /**
     * With bit 1 set, for example after three stream reads, the list is wrapped and the bit
     * cleared. A second build with no changes in between passes the same wrapper, so both
     * SectionLists share it.
     */
    public final SectionList build() {
        SectionList sectionList = new SectionList('\0');
        if ((bitField & 1) == 1) {
            sections = Collections.unmodifiableList(sections);
            bitField &= ~1;
        }
        sectionList.sections = sections;
        return sectionList;
    }

    public final SectionListBuilder mergeFrom(SectionList sectionList) {
        // Skips the default instance and any empty list. An empty builder adopts the incoming list
        // by reference with bit 1 cleared; otherwise the sections are appended to an owned copy.
        if (sectionList != SectionList.getDefaultInstance() && !sectionList.sections.isEmpty()) {
            if (sections.isEmpty()) {
                sections = sectionList.sections;
                bitField &= ~1;
            } else {
                ensureListMutable();
                sections.addAll(sectionList.sections);
            }
        }
        return this;
    }

    private SectionListBuilder mergeFromStream(com.b.a.d input, com.b.a.g extensionRegistry) {
        do {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 matches field 1 (1 × 8 + 2). Each occurrence is built with buildPartial
                // and appended in input order.
                case 10:
                    SectionBuilder sectionBuilder = Section.newBuilder();
                    input.a(sectionBuilder , extensionRegistry);
                    Section section = sectionBuilder.buildPartial();
                    if (section == null) {
                        throw new NullPointerException();
                    }
                    ensureListMutable();
                    sections.add(section);
                    break;
                default:
                    if (!input.b(tag)) {
                        return this;
                    }

            }
        } while (true);
    }

    /**
     * Runs before every add or addAll on sections.
     */
    private void ensureListMutable() {
        if ((bitField & 1) != 1) {
            sections = new ArrayList(sections);
            bitField |= 1;
        }
    }

}
