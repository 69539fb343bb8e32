package com.prilevio.app.event;

/**
 * The app's one event bus under this package's name (events.RxBus).
 */
public class RxBus extends com.prilevio.app.events.RxBus {
}
