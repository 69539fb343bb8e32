package com.prilevio.app.events;

/** The likes the user has not seen changed in number (UnreadManager). */
public class FollowChangedEvent {
}
