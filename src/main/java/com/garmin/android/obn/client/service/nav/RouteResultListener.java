/*
 * Receives a finished route calculation. When the RouteCalculator holds a route, the route and its
 * parameters go to the nav service's state handler as message 549, a nav event with code 11 is
 * sent with the current maneuver info, and the listener detaches from routeTask. A cancelled task,
 * a null route or a failed get changes nothing and leaves the listener attached.
 */
package com.garmin.android.obn.client.service.nav;

import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.TaskListener;

import java.util.concurrent.ExecutionException;

final class RouteResultListener implements TaskListener {
    final NavService navService;

    private RouteResultListener(NavService service) {
        this.navService = service;
    }

    RouteResultListener(NavService service, byte marker) {
        this(service);
    }

    @Override
    public final void onComplete(ListenableTask task) {
        if (!task.isCancelled()) {
            try {
                final RouteCalculator calculator = (RouteCalculator) task.get();

                final Route route = calculator.getRoute();
                if (route != null) {
                    final Object[] task2 = new Object[]{ route, calculator.getParams() };
                    navService.stateHandler.obtainMessage(549, task2).sendToTarget();
                    navService.notifyNavEvent(navService.stateHandler.maneuverInfo, 11);
                    navService.stateHandler.routeTask.removeListener(this);
                }
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {}
        }
    }
}
