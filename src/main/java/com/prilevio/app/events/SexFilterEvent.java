package com.prilevio.app.events;

/**
 * The signed-in user changed whom they are interested in (their sex_filter).
 */
public class SexFilterEvent {
}
