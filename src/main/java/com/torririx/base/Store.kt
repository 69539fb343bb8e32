package com.torririx.base

/**
 * Holds the state a screen shows.
 */
abstract class Store<S> {
    abstract val state: S
}
