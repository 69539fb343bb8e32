package com.ixbeno.ui.base

import com.belnovia.ListItem

/**
 * What a list screen shows over its rows: that a finished load found nothing, that the first page
 * is loading, that the last load failed with no rows shown (error) or with rows shown (retry).
 */
data class ListState(
    val isEmpty: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isRetry: Boolean = false
) : ListItem
