/*
 * A Mutation carrying a whole MeState value, compared by that value.
 */
package com.ixbeno.utils

import com.belnovia.Mutation
import com.ixbeno.ui.me.MeState

data class UpdateMeModel(val model: MeState): Mutation
