package com.prilevio.app.events;

/** The signed-in user was loaded again, so its VIP state may have changed. */
public class ReloadEvent {
}
