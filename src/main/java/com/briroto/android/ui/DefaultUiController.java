package com.briroto.android.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;

import com.briroto.android.core.Session2;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.DeviceInfo;

/**
 * Keeps an ongoing notification up while the sharing service runs; touching it brings up the
 * app's ticket list (the service's "notification" action).
 */
public final class DefaultUiController implements UiController
{
    @Override
    public final void start(Service service, Session2 session)
    {
        m_service = service;
        PendingIntent content = PendingIntent.getService(service, 0, BrirotoService.createNotificationIntent(), 0);
        Notification notification = new Notification.Builder(service)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(DeviceInfo.getAppLabel(service))
            .setContentText("Sharing your location")
            .setContentIntent(content)
            .setOngoing(true)
            .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public final void stop()
    {
        if (null != m_service)
        {
            m_service.stopForeground(true);
            m_service = null;
        }
    }

    private static final int NOTIFICATION_ID = 0x6272;
    private Service m_service;
}
