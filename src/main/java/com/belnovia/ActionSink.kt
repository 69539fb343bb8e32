package com.belnovia

/**
 * An action sent to a view model through its actions() subject; mutate turns it into mutations.
 */
interface ActionSink
