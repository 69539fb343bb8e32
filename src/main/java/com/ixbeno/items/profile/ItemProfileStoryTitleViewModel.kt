package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R

/**
 * The title over the user's stories.
 */
class ItemProfileStoryTitleViewModel : ItemProfileTextViewModel(ProfileTextModel(DimenUtil.getString(R.string.sugar_stories), heading = true))
