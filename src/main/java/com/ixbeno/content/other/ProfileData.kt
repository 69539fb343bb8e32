package com.ixbeno.content.other

import com.ixbeno.content.BaseContent
import com.ixbeno.content.response.Moments
import com.ixbeno.content.response.Story
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

/**
 * One part of a user's profile page: the profile itself, the user's stories, or one of their
 * moments; the others are null.
 */
class ProfileData(
    val profile: Pair<UserProfile, UserDetail>? = null,
    val stories: List<Story>? = null,
    val moments: Moments? = null
) : BaseContent()
