package com.ixbeno.utils

import com.belnovia.ActionSink

/**
 * The action of the story player's like button: like the story, or take the like back.
 */
object ToggleStoryLike : ActionSink
