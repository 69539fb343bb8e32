/*
 * A Mutation carrying one story id, and equal whenever the ids match.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class DeleteStory(val storyId: String): Mutation
