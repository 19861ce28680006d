package com.briroto.android.common;

public interface Controller extends Item
{
    void start();

    /**
     * Receivers are added through this method; Channel.setController takes the controller.
     */
    void addReceiver(Receiver client);

    void setViewport(Viewport viewport);

    void stop();

    Measure getMeasure();
}
