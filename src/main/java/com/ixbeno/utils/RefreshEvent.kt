package com.ixbeno.utils

/**
 * Asks the lists that show other users to load again from their first page.
 */
object RefreshEvent
