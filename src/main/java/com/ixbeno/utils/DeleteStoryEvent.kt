package com.ixbeno.utils

/**
 * Posted once the server has deleted the story [storyId].
 */
data class DeleteStoryEvent(val storyId: String)
