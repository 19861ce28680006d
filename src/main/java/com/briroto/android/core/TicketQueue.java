package com.briroto.android.core;

/**
 * Holds assignments waiting for arrival and updates their distances from location fixes. Arrivals
 * are reported to the listener, and the queue polls every 5 seconds while anything is pending.
 */
final class TicketQueue implements com.briroto.android.common.Subject
{
    //----------------------------------
    //  DATA
    //----------------------------------

    //  Scheduler and timing
    private com.briroto.android.common.Scheduler _scheduler;
    private Runnable _timerTask;

    //  Components
    private com.briroto.android.common.Observer _listener;
    private com.briroto.android.common.Measure _locationSource;
    private com.briroto.android.hal.SortableVector _pending;

    //----------------------------------
    //  CREATION
    //----------------------------------

    public TicketQueue(com.briroto.android.common.Scheduler scheduler)
    {
        //  Initialize
        _scheduler = scheduler;
        _pending = new com.briroto.android.hal.SortableVector();
    }

    //----------------------------------
    //  Subject
    //----------------------------------

    @Override
    public void setListener(com.briroto.android.common.Observer listener)
    {
        _listener = listener;
    }

    @Override
    public void locationChanged(com.briroto.android.common.Measure locationSource)
    {
        //  Remember and use
        _locationSource = locationSource;
        if (_locationSource != null)
        {
            updateEstimates(_locationSource);
        }
    }

    @Override
    public void startMonitoring(com.briroto.android.common.Value item)
    {
        //  Queue and see if we can add them on
        _pending.addElement(item);
        // Distances are computed only once a location source is set. Until then new items wait
        // with their initial values.
        if (_locationSource != null)
        {
            updateEstimates(_locationSource);
        }

        //  If we have any pending items, make sure a timer is running
        if (_pending.size() > 0)
        {
            //  Start timer so the items in the queue are serviced
            startTimer();
        }
    }

    @Override
    public void startMonitoring(com.briroto.android.common.ItemList list)
    {
        //  Queue all items
        int count = list.count();
        for (int ii=0; ii<count; ++ii)
        {
            //  Grab current item
            com.briroto.android.common.Value assignment = (com.briroto.android.common.Value)list.at(ii);

            //  Queue it
            _pending.addElement(assignment);
        }

        //  See if we can add them on
        if (_locationSource != null)
        {
            updateEstimates(_locationSource);
        }

        //  If we have any pending items, make sure a timer is running
        if (_pending.size() > 0)
        {
            //  Start timer so the items in the queue are serviced
            startTimer();
        }
    }

    /**
     * Polling stops when the last item leaves.
     */
    @Override
    public void stopMonitoring(com.briroto.android.common.Value item)
    {
        //  Remove as we are done
        _pending.removeElement(item);

        //  Once the queue is empty, stop the timer
        if (_pending.size() == 0)
        {
            stopTimer();
        }
    }

    /**
     * Returns the pending items and starts an empty queue. No arrivals are reported for the
     * returned items afterwards.
     */
    @Override
    public com.briroto.android.common.ItemList stopMonitoringAll()
    {
        //  Stop the scheduler
        stopTimer();

        //  Extract the pending list and hand off
        com.briroto.android.hal.SortableVector abandoned = _pending;
        _pending = new com.briroto.android.hal.SortableVector();
        return abandoned;
    }

    //----------------------------------
    //  Implementation
    //----------------------------------

    private boolean updateEstimates(com.briroto.android.common.Measure locationSource)
    {
        //  Update all of the timer estimates
        long currentTime = System.currentTimeMillis();
        int count = _pending.size();
        for (int ii=0; ii<count; ++ii)
        {
            //  Grab current sample and compute its distance
            LocationSample assignment = (LocationSample)_pending.elementAt(ii);
            // The fix accuracy is added, so a poor fix reads as farther away.
            assignment.minDistance = locationSource.distanceTo(assignment);

            //  Add the source's accuracy when known
            if (locationSource.hasAccuracy())
            {
                assignment.minDistance += locationSource.getAccuracy();
            }

            //  If we are closer than before, see if we should set a new time or
            //  leave the old one
            if (assignment.minDistance < assignment.minAccuracy)
            {
                //  Update closest distance
                assignment.minAccuracy = assignment.minDistance;

                //  Reset the due time if it is far enough away or not yet moving
                if ((assignment.lastSeen - currentTime > 20000) || (!assignment.moving))
                {
                    // Reset only when the old due time is more than 20 s away or the item is not
                    // yet moving. The due time allows 1 s per 1.25 of distance plus 20 s; at a
                    // closest distance of 100 it is now + 80 s + 20 s = now + 100 s.
                    assignment.lastSeen = currentTime + 1000L * (long)(assignment.minAccuracy / 1.25) + 20000;
                }
            }
        }

        //  Process any with due notification
        return processDue(currentTime);
    }

    public boolean processDue(long currentTime)
    {
        //  Track if anything changed
        boolean anyChanged = false;

        //  Update all of the timer estimates
        int count;
        int ii;
        // Reported items are collected first and notified after the scan, so a listener that
        // dequeues does not disturb the loop over _pending.
        com.briroto.android.hal.SortableVector questionable = null;
        count = _pending.size();
        for (ii=0; ii<count; ++ii)
        {
            //  Grab current sample
            LocationSample assignment = (LocationSample)_pending.elementAt(ii);

            //  Attempt to update the status of this assignment
            if (!assignment.moving)
            {
                //  Check each of the 8 distance bands against its dwell time
                for (int jj=0; jj<8; ++jj)
                {
                    //  Dwell time required for this band
                    long elapsed = (long)(300000.0f - jj * 42857.145f);

                    //  Within this band's distance?
                    if (assignment.minDistance <= 1000 - (jj * 135.71428f))
                    {
                        //  Set start time if not already set
                        if (0 == assignment.history[jj])
                        {
                            // history records when the item entered each band. 0 means it is not
                            // inside, so leaving a band restarts that band's dwell.
                            assignment.history[jj] = currentTime;
                        }

                        //  See if the time stamp exceeds the limit
                        if (currentTime - assignment.history[jj] >= elapsed)
                        {
                            // Once any band's dwell is met the item counts as moving and the bands
                            // are no longer checked.
                            assignment.moving = true;
                            break;
                        }
                    }
                    else
                    {
                        assignment.history[jj] = 0;
                    }
                }
            }

            //  Report once the due time has passed or the distance grew
            //  by 500 over the closest one
            if (assignment.moving && ((assignment.lastSeen <= currentTime) || (assignment.minDistance >= assignment.minAccuracy + 500)))
            {
                //  Mark this assignment as stopped
                assignment.stopped = true;

                //  Track that at least one changed
                anyChanged = true;

                //  Push onto list and look for more
                if (questionable == null)
                {
                    questionable = new com.briroto.android.hal.SortableVector();
                }
                questionable.addElement((com.briroto.android.common.Value)assignment);
            }
        }

        //  Notify the listener of each collected assignment
        if (questionable != null)
        {
            count = questionable.size();
            for (ii=0; ii<count; ++ii)
            {
                com.briroto.android.common.Value pending = (com.briroto.android.common.Value)questionable.elementAt(ii);
                if (_listener != null)
                {
                    // Reported items stay pending until dequeued, so they are reported again on
                    // each tick until then.
                    _listener.regionEntered(pending);
                }
            }
        }
        return anyChanged;
    }

    /**
     * At most one tick task exists, so repeated enqueues do not add timers.
     */
    private void startTimer()
    {
        //  If we don't already have one going, start it up
        if (_timerTask == null)
        {
            //  Create task
            _timerTask = new TickRunnable((TicketQueue)com.briroto.android.hal.StringUtil.wrap(this));

            //  Initialize timer
            _scheduler.postDelayed(_timerTask, 5000);
        }
    }

    private void stopTimer()
    {
        //  If we have a task, make sure to clean it up
        if (_timerTask != null)
        {
            //  Cancel timer
            _scheduler.cancel(_timerTask);
            // Clearing the task also ends rescheduling, since tick only reschedules while a task
            // is set.
            _timerTask = null;
        }
    }

    public void tick()
    {
        //  If a timer is still active, schedule the next one.
        if (_timerTask != null)
        {
            // The same task is rescheduled 5 s after each run.
            _scheduler.postDelayed(_timerTask, 5000);
        }
    }
}
