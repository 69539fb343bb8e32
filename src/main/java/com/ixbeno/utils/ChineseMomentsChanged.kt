package com.ixbeno.utils

/**
 * Posted when the China policy changes whether moments, stories and meetups are shown: one event
 * with the [Marker] PolicyConfig.setVip posts.
 */
typealias ChineseMomentsChanged = Marker
