/*
 * Builds the "seeking" row from user.sex, the detail's sex_filter and relationship status. These
 * are joined with ", " into one ProfileRowModel at construction.
 */
package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.utils.extensions.toHeaderUppercase

class ItemProfileSeekingViewModel(user: UserProfile, detail: UserDetail) : BaseProfileViewModel() {
    private val info: ProfileRowModel

    init {
        // sex_filter "3" with sex "0", or "2" with "1", gives the gay label; "2" with "0", or "3"
        // with "1", gives straight. Every other pair, including unknown values, falls to bisexual,
        // so this part is never null.
        val orientation = when {
            "3" == detail.sex_filter && "0" == user.sex ||
                    "2" == detail.sex_filter && "1" == user.sex -> DimenUtil.getString(R.string.gay).toHeaderUppercase()

            "0" == user.sex && "2" == detail.sex_filter ||
                    "1" == user.sex && "3" == detail.sex_filter -> DimenUtil.getString(R.string.straight).toHeaderUppercase()

            else -> DimenUtil.getString(R.string.bisexual).toHeaderUppercase()
        }

        // Several statuses collapse onto slots 0, 1 and 2 of relationship_arr, so that array needs
        // at least three entries. Unlisted statuses give null and are left out.
        val relationship = when (detail.relationship) {
            "Single" -> DimenUtil.getStringArray(R.array.relationship_arr)[0].toHeaderUppercase()
            "Widowed" -> DimenUtil.getStringArray(R.array.relationship_arr)[0].toHeaderUppercase()
            "Divorced" -> DimenUtil.getStringArray(R.array.relationship_arr)[0].toHeaderUppercase()
            "Married" -> DimenUtil.getStringArray(R.array.relationship_arr)[2].toHeaderUppercase()
            "Separated" -> DimenUtil.getStringArray(R.array.relationship_arr)[2].toHeaderUppercase()
            "Married But Looking" -> DimenUtil.getStringArray(R.array.relationship_arr)[2].toHeaderUppercase()
            "Relationship" -> DimenUtil.getStringArray(R.array.relationship_arr)[1].toHeaderUppercase()
            "In a relationship" -> DimenUtil.getStringArray(R.array.relationship_arr)[1].toHeaderUppercase()
            else -> null
        }

        // Because orientation is always set, the row text is never empty.
        info = ProfileRowModel(R.mipmap.ic_profile_detail_seeking, listOfNotNull(orientation, relationship).joinToString(transform = { it }))
    }

    override fun getInfo(): ProfileRowModel = info
}
