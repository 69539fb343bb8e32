package com.prilevio.app.fragments.kotlin.base.views

/**
 * Mapper to provide title stream.
 */
internal object TitleMapper : (ItemMomentsModel) -> String {
    /**
     * The title is read from baseInfo, not from a field named title.
     */
    override fun invoke(model: ItemMomentsModel): String {
        return model.baseInfo
    }
}
