package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * A profile section: a title over a text. An empty title shows the text alone; a section whose
 * text is empty is hidden, unless it is a [heading] that only titles the rows below it.
 */
open class ProfileTextModel(val title: String = "", val text: String = "", val heading: Boolean = false) : ListItem
