package com.ixbeno.ui.base

/**
 * The (empty) state of an [ActivityState].
 */
class ActivityController
