/*
 * Builds the profile family and lifestyle row by mapping the living, children, smoking and
 * drinking answers from the user detail to localized labels, shown after the family icon. Values
 * that match no known answer become null and are left out, so the row can hold anywhere from zero
 * to four parts.
 */
package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.utils.extensions.toHeaderUppercase

class ItemProfileFrailyViewModel(detail: UserDetail) : BaseProfileViewModel() {

    private val model: ProfileRowModel

    init {
        val liveStatus = when (detail.live_status) {
            "Alone" -> DimenUtil.getString(R.string.live_by_myself)
            "With Family" -> DimenUtil.getString(R.string.living_with_family)
            "With Friends" -> DimenUtil.getString(R.string.living_with_friends)
            "With My Partner" -> DimenUtil.getString(R.string.living_with_my_partner)
            else -> null
        }

        // The values "3", "3+" and "4+" all share the more-children label.
        val childCount = when (detail.children_count) {
            "0" -> DimenUtil.getString(R.string.having_no_children)
            "1" -> DimenUtil.getString(R.string.having_one_child)
            "2" -> DimenUtil.getString(R.string.having_two_children)
            "3", "3+", "4+" -> DimenUtil.getString(R.string.having_more_children)
            else -> null
        }

        // Both spaced and hyphenated spellings are accepted for the smoking and drinking answers.
        val smoke = when (detail.smoking) {
            "Non-Smoker" -> DimenUtil.getString(R.string.non_smoker)
            "Heavy Smoker", "Heavy-Smoker" -> DimenUtil.getString(R.string.heavy_smoker)
            "Light Smoker", "Light-Smoker" -> DimenUtil.getString(R.string.light_smoker)
            else -> null
        }

        // Only the drinking labels are passed through toHeaderUppercase.
        val drink = when (detail.drinking) {
            "Social Drinker", "Light Drinker", "Light-Drinker" -> DimenUtil.getString(R.string.social_drinker).toHeaderUppercase()
            "Heavy Drinker", "Heavy-Drinker" -> DimenUtil.getString(R.string.heavy_drinker).toHeaderUppercase()
            "Non-Drinker" -> DimenUtil.getString(R.string.non_drinker).toHeaderUppercase()
            else -> null
        }

        // Parts are joined with the default comma separator, and each one longer than 11
        // characters is cut to 11 plus an ellipsis.
        model = ProfileRowModel(R.mipmap.ic_profile_detail_family, listOfNotNull(liveStatus, childCount, smoke, drink)
                .joinToString {
                    if (it.length > 11) "${it.take(11)}..." else it
                })
    }

    override fun initModel(): ProfileRowModel = model
}
