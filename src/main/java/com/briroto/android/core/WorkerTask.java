package com.briroto.android.core;

import com.briroto.android.common.Scheduler;

/**
 * Base task whose lifecycle hooks do nothing. It is not cancelable and is done only after
 * markDone().
 */
class WorkerTask implements Task
{
    /**
     *  Default constructor 
     */    
    public WorkerTask()
    {
        // Do nothing
    }

    /**
     *  Binds the job to its queue and scheduler 
     */    
    @Override
    public void bind(RouteList engine, Scheduler handler)
    {
        queue = engine;
        owner = handler;
        // bind() clears done, so a task rebound by dequeue() counts as not done even if it was
        // marked done earlier.
        done = false;
    }

    @Override
    public void onStart()
    {
        // To be implemented as needed
    }

    @Override
    public void onPause()
    {
        // To be implemented as needed
    }

    @Override
    public void onResume()
    {
        // To be implemented as needed
    }

    @Override
    public void onStop()
    {
        // To be implemented as needed
    }

    /**
     *  Check if the job is cancelable or not 
     */    
    @Override
    public boolean isCancelable()
    {
        return false;
    }

    /**
     *  Called if the job is being cancelled 
     */    
    @Override
    public void onCancel()
    {
        // To be implemented as needed
    }

    /**
     *  Check if the job is marked as done 
     */    
    @Override
    public boolean isDone()
    {
        return done;
    }

    /**
     *  Call to mark the job as completed 
     */    
    @Override
    public void markDone()
    {
        done = true;
    }

    protected RouteList queue = null;
    protected Scheduler owner = null;
    protected boolean done = false;
}
