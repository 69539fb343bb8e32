package com.ixbeno.ui.find

/**
 * The (empty) state of the discover tab.
 */
class FindMainActions
