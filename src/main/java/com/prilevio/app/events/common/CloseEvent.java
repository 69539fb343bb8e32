package com.prilevio.app.events.common;

/** The screens that listen for it close. */
public class CloseEvent {
}
