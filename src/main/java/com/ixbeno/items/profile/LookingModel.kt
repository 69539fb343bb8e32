package com.ixbeno.items.profile

/**
 * The sentence telling what the user is looking for.
 */
class LookingModel(text: String) : ProfileTextModel(text = text)
