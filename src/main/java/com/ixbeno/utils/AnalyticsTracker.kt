// Stand-in for the app's analytics service, which is not rebuilt here: each call only writes
// the event's name to the log.
package com.ixbeno.utils

import util.log.Logger

object AnalyticsTracker {

    /**
     * Every public method below funnels through here, so each event becomes only a Logger line
     * prefixed "analytics: ". A new event needs one more one-line method with its own name string.
     */
    private fun track(event: String) = Logger.log("analytics: $event")

    /**
     * Method names and event strings do not always match. trackScreen logs "register_screen", and
     * trialShow logs "trial_show", so search logs by the string rather than by the method name.
     */
    fun trackLoginPage() = track("login_page")
    fun trackScreen() = track("register_screen")
    fun trackPurchaseClick() = track("purchase_click")
    fun trackPurchaseA() = track("purchase_a")
    fun trackPurchaseB() = track("purchase_b")
    fun trialShow() = track("trial_show")
    fun trialClose() = track("trial_close")
    fun trialPurchase() = track("trial_purchase")
    fun trackPopularityShown() = track("popularity_shown")
    fun onStoryPlay() = track("story_play")
    fun onStoryLike() = track("story_like")
    fun onStoryProfileOpen() = track("story_profile_open")
    fun logProfileContactUnlocked() = track("profile_contact_unlocked")
    fun logProfileContactBuyCoinsClick() = track("profile_contact_buy_coins_click")
    fun logMessageContactUnlocked() = track("message_contact_unlocked")
    fun logMessageContactDialogShown() = track("message_contact_dialog_shown")
    fun logMessageContactVerifyClick() = track("message_contact_verify_click")
    fun logMessageContactBuyCoinsClick() = track("message_contact_buy_coins_click")
    fun logMessageContactPremiumClick() = track("message_contact_premium_click")
    fun logProfileView() = track("profile_view")
    fun logViewContact() = track("view_contact")
}
