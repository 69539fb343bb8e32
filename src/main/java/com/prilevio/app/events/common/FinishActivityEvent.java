package com.prilevio.app.events.common;

/**
 * Asks the open screens that listen for it to close.
 */
public class FinishActivityEvent {
}
