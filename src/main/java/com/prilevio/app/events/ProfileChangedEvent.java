package com.prilevio.app.events;

/**
 * The signed-in user's profile was changed.
 */
public class ProfileChangedEvent {
}
