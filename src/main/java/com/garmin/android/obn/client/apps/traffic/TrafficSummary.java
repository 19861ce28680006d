package com.garmin.android.obn.client.apps.traffic;

import java.util.Collections;
import java.util.List;

/**
 * This class provides a listing of Places that represent traffic issues,
 * together with a cost and the highest impact among them.
 */
public final class TrafficSummary {
  public final List items;
  public final int cost;
  public final int maxImpact;

  /**
   * The list is wrapped, not copied, so callers must not change it afterwards.
   */
  TrafficSummary(List errands, int cost, int maxImpact) {
    this.items = Collections.unmodifiableList(errands);
    this.cost = cost;
    this.maxImpact = maxImpact;
  }

  /**
   * Empty summary: no items, zero cost and zero impact.
   */
  TrafficSummary() {
    items = Collections.emptyList();
    cost = 0;
    maxImpact = 0;
  }
}
