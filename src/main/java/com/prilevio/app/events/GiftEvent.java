package com.prilevio.app.events;

/** The gifts changed: gift panels show them again. */
public class GiftEvent {
}
