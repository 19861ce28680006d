/*
 * Builder for Query that accumulates values, period, count and order until build() turns them into
 * a Query. Its bits use 0x1 to mark that values is a private ArrayList it may modify, and 0x2, 0x4
 * and 0x8 for period, count and order; build() shifts these down to the message's 0x1, 0x2 and
 * 0x4. mergeFields parses encoded input, accepting field 2 both unpacked and packed and passing
 * registry on to the nested period and order reads. copy() rebuilds the current state and merges
 * it into a fresh builder.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QueryBuilder extends com.b.a.i
{
    private int bits;
    private List values;
    private Route2 period;
    private int count;
    private Point order;
    @Override
    public final com.b.a.b a(final com.b.a.d input, final com.b.a.g registry) {
        return this.mergeFields(input, registry);
    }
    
    @Override
    public final com.b.a.i b() {
        return this.copy();
    }
    
    @Override
    public final com.b.a.p b(final com.b.a.d input, final com.b.a.g registry) {
        return this.mergeFields(input, registry);
    }
    
    @Override
    public final com.b.a.b c() {
        return this.copy();
    }
    
    @Override
    public final Object clone() {
        return this.copy();
    }
    
    /**
     * Starts from the shared empty list, which ensureValuesMutable copies before the first add,
     * and from the Route2 and Point default instances, which build() carries into a Query when
     * period or order is unset.
     */
    QueryBuilder() {
        this.values = Collections.emptyList();
        this.period = Route2.getDefaultInstance();
        this.order = Point.getDefaultInstance();
    }
    
    /**
     * Copies by building first, so the copy picks up only fields whose presence bits are set and
     * shares the built, unmodifiable values list.
     */
    private QueryBuilder copy() {
        final QueryBuilder queryBuilder = new QueryBuilder();
        final Query build = this.build();
        if (build != Query.getDefaultInstance()) {
            if (!build.values.isEmpty()) {
                if (queryBuilder.values.isEmpty()) {
                    queryBuilder.values = build.values;
                    // Clearing 0x1 marks the shared list as not owned, so the first later add
                    // copies it through ensureValuesMutable.
                    queryBuilder.bits &= ~0x1;
                }
                else {
                    queryBuilder.ensureValuesMutable();
                    queryBuilder.values.addAll(build.values);
                }
            }
            if (build.hasPeriod()) {
                final Route2 period = build.getPeriod();
                if ((queryBuilder.bits & 0x2) == 0x2 && queryBuilder.period != Route2.getDefaultInstance()) {
                    queryBuilder.period = Route2.newBuilder(queryBuilder.period).mergeFrom(period).build();
                }
                else {
                    queryBuilder.period = period;
                }
                queryBuilder.bits |= 0x2;
            }
            if (build.hasCount()) {
                final int count = build.getCount();
                queryBuilder.bits |= 0x4;
                queryBuilder.count = count;
            }
            if (build.hasOrder()) {
                final Point order = build.getOrder();
                if ((queryBuilder.bits & 0x8) == 0x8 && queryBuilder.order != Point.getDefaultInstance()) {
                    queryBuilder.order = Point.newBuilder(queryBuilder.order).mergeFrom(order).buildPartial();
                }
                else {
                    queryBuilder.order = order;
                }
                queryBuilder.bits |= 0x8;
            }
        }
        return queryBuilder;
    }
    
    public final Query build() {
        final Query query = new Query('\0');
        final int bits = this.bits;
        // Worked example: builder bits 0xA (period and order set) give result 1, then 1 | 0x4 =
        // 0x5, so hasPeriod and hasOrder are true and hasCount is false.
        int result = 1;
        // The values list is frozen once it is handed to a message.
        if ((this.bits & 0x1) == 0x1) {
            // With 0x1 cleared, a later add on this builder copies into a new ArrayList instead of
            // changing the list the built Query holds.
            this.values = Collections.unmodifiableList(this.values);
            this.bits &= ~0x1;
        }
        query.values = this.values;
        if ((bits & 0x2) != 0x2) {
            result = 0;
        }
        query.period = this.period;
        if ((bits & 0x4) == 0x4) {
            result |= 0x2;
        }
        query.count = this.count;
        if ((bits & 0x8) == 0x8) {
            result |= 0x4;
        }
        query.order = this.order;
        query.bits = result;
        return query;
    }
    
    // Reads fields until the end of input or a field that cannot be skipped.
    private QueryBuilder mergeFields(final com.b.a.d input, final com.b.a.g registry) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                default: {
                    if (input.b(tag)) {
                        continue;
                    }
                    return this;
                }
                case 0: {
                    return this;
                }
                // Tag 16 is field 2 with wire type 0 and carries one unpacked value, appended in
                // arrival order.
                case 16: {
                    this.ensureValuesMutable();
                    this.values.add(input.d());
                    continue;
                }
                case 18: {
                    // Packed values
                    final int limit = input.c(input.j());
                    // Tag 18 is field 2 with wire type 2: values are appended while input.m()
                    // stays positive, then the saved limit is handed back to input.d.
                    while (input.m() > 0) {
                        final int value = input.d();
                        this.ensureValuesMutable();
                        this.values.add(value);
                    }
                    input.d(limit);
                    continue;
                }
                case 26: {
                    // Tag 26 is field 3; when a period is already held it is loaded into builder2
                    // first, so input.a gets a builder that starts from the earlier period rather
                    // than an empty one.
                    final RouteBuilder builder2 = Route2.newBuilder();
                    if ((this.bits & 0x2) == 0x2) {
                        builder2.mergeFrom(this.period);
                    }
                    input.a(builder2, registry);
                    final Route2 build = builder2.build();
                    if (build == null) {
                        throw new NullPointerException();
                    }
                    this.period = build;
                    this.bits |= 0x2;
                    continue;
                }
                // Tag 32 is field 4 with wire type 0; a later count replaces an earlier one.
                case 32: {
                    this.bits |= 0x4;
                    this.count = input.g();
                    continue;
                }
                case 42: {
                    // Tag 42 is field 5, handled like the period but finished with buildPartial.
                    final PointBuilder builder = Point.newBuilder();
                    if ((this.bits & 0x8) == 0x8) {
                        builder.mergeFrom(this.order);
                    }
                    input.a(builder, registry);
                    final Point buildPartial = builder.buildPartial();
                    if (buildPartial == null) {
                        throw new NullPointerException();
                    }
                    this.order = buildPartial;
                    this.bits |= 0x8;
                    continue;
                }
            }
        }
    }
    
    /**
     * Copies values into a new ArrayList the first time an add needs it and sets 0x1, so the empty
     * default list or a list already handed to a built Query is not changed in place; later calls
     * see 0x1 and reuse the copy.
     */
    private void ensureValuesMutable() {
        if ((this.bits & 0x1) != 0x1) {
            this.values = new ArrayList<Object>(this.values);
            this.bits |= 0x1;
        }
    }
}
