package com.prilevio.app.activities.kotlin.moments

/**
 * Empty strings count as unset, but whitespace-only code or value still passes.
 */
internal object CodeAndValueValid : (ItemUserTalkAnswerModel) -> Boolean {
    // both must be set, and the code "999999999" does not count as valid
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean =
        model.code.isNotEmpty() && model.value.isNotEmpty() && model.code != "999999999"
}
