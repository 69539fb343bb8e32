package com.prilevio.app.events.common;

/** The screens that listen for it (a user's moments) close. */
public class CloseEvent2 {
}
