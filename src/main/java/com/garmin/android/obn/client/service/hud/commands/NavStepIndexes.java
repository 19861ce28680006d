package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.LaneAssistantCommand;
import com.garmin.android.obn.client.service.nav.NavStep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Create a lane assistant command from nav step data.
 * Lane numbers in the nav step data start at 1, while the command stores
 * them starting at 0, so convert that here.
 */
public final class NavStepIndexes extends LaneAssistantCommand {
    public NavStepIndexes(List<NavStep> steps) {
        super();
        activeLanes = new ArrayList<Integer>();
        Iterator<NavStep> stepsIter = steps.iterator();
        while(stepsIter.hasNext()) {
            NavStep step = stepsIter.next();
            if(step.isActive()) {
                activeLanes.add(Integer.valueOf(step.getLaneNumber() - 1));
            }
        }
        // laneCount counts all steps, active or not. For example, lanes 1..3 with lane 2 active
        // give activeLanes [1] and laneCount 3.
        laneCount = steps.size();
    }
    
    /**
     * No lanes and no active lanes.
     */
    public NavStepIndexes() {
        super();
        activeLanes = new ArrayList<Integer>();
        laneCount = 0;
    }
}
