package com.prilevio.app.activities.kotlin.email

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.utils.SetVerifyCode
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.kotlin.EmailVerifyCodeInfo
import com.prilevio.app.model.kotlin.GetEmailVerifyCodeInfo
import com.prilevio.app.utils.kotlin.InitAction
import com.prilevio.app.utils.kotlin.ex.ResponseChecker
import io.reactivex.Observable

/**
 * The address to mail and the code to put in the mail, which the server issues for the signed-in
 * user's email once the screen is bound.
 */
class SendEmailViewModel : ViewModel<SendEmailState>() {

    override fun initModel() = SendEmailState()

    override fun mutate(event: ActionSink): Observable<Mutation> =
        if (event is InitAction) RxApiClient.request(GetEmailVerifyCodeInfo(), EmailVerifyCodeInfo::class.java)
            .filter(ResponseChecker::check).map { SetVerifyCode(it.data) }
        else Observable.empty()

    override fun reduce(model: SendEmailState, mutation: Mutation) =
        if (mutation is SetVerifyCode) SendEmailState(mutation.info.sudy_email, mutation.info.code) else model
}

data class SendEmailState(val email: String = "", val code: String = "") : ListItem
