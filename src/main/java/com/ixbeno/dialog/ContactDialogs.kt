package com.ixbeno.dialog

import android.content.Context
import com.ixbeno.content.response.ContactInfo
import io.reactivex.disposables.CompositeDisposable

/**
 * Offers a member without VIP the contact info of [userId]: for coins, or with premium.
 * [alreadyUnlocked] skips the payment; [delayCoins] waits before the balance is fetched again.
 */
fun Context.showContactDialog(
    type: NoVipContactType,
    userId: String,
    contacts: List<ContactInfo>,
    alreadyUnlocked: Boolean,
    disposable: CompositeDisposable,
    delayCoins: Boolean
) = NovipContactDialog(this, userId, contacts, alreadyUnlocked, type, delayCoins, disposable).show()
