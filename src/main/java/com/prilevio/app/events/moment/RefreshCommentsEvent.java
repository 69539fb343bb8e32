package com.prilevio.app.events.moment;

/** Comments were blocked: lists of comments drop them. */
public class RefreshCommentsEvent {
}
