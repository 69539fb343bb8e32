package com.ixbeno.utils

/**
 * Posted when the user deletes one of their stories.
 */
object StoryDeleted
