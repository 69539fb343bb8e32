/*
 * Picks an update entry's text through Translator: net assets when isDaddy returns true, education
 * otherwise.
 */
package com.ixbeno.ui.me

import com.ixbeno.UserService
import com.ixbeno.content.request.UpdateInfo
import com.ixbeno.utils.Translator

object UpdateInfoTextMapper : (UpdateInfo) -> String {
    override fun invoke(updateInfo: UpdateInfo): String {
        return if (UserService.isDaddy()) Translator.netAssets(updateInfo.net_assets) else Translator.translateEducation(updateInfo.education)
    }
}
