package com.belnovia

/**
 * A model that a view model holds and a list shows: the state of a screen or of one list row.
 */
interface ListItem
