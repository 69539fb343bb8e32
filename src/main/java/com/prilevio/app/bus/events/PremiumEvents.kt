package com.prilevio.app.bus.events

import com.ixbeno.utils.PurchaseVipSuccess

/** The upgrade button was tapped: the paywall opens, with its [option] offer. */
class ClickUpgradePremium(val option: Boolean)

/** A purchase made through the paywall: the same event as the main generation's. */
typealias PurchasePremium = PurchaseVipSuccess
