package com.briroto.android.core;

//####################################################################################################################
//     History Refresh Task
//
// Internal task which applies history once the engine is running.
//

/**@hide*/
final class HistoryRefreshTask implements Runnable
{
    public HistoryRefreshTask(Session2 engine)
    {
        this.engine = engine;
    }

    /**
     * Task launcher via Scheduler. Applies an empty history state and flushes pending requests.
     */
    @Override
    public final void run()
    {
        // Does nothing if the engine stopped before the task ran. Otherwise an empty state
        // completes the boot branch of applyHistory without fetched tickets.
        if (engine.isStarted()) {
            ((InternalModel)engine.getModel()).applyHistory(new ListenerState());
            engine.getRequestConfig().flushPendingFlags();
        }
    }

    private Session2 engine;

}
