package com.ixbeno.items.talks

import com.belnovia.recyclerviewmodel.h_2

class TalksPlaceholderViewModel : h_2<com.belnovia.h_2>() {

    /**
     * One PlaceholderItem is created per view model and returned on every call.
     */
    private val model: com.belnovia.h_2 = PlaceholderItem()

    override fun d(): com.belnovia.h_2 {
        return model
    }
}
