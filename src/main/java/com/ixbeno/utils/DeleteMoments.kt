package com.ixbeno.utils

import com.ixbeno.items.moments.ItemMomentsModel

/**
 * Posted when the user deletes the moment [model].
 */
class DeleteMoments(val model: ItemMomentsModel)
