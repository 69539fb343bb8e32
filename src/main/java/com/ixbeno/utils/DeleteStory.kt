package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Identifies the story by its id alone.
 */
data class DeleteStory(val storyId: String): i_2
