package com.ixbeno.utils

/**
 * Posted when the China policy changes whether moments, stories and meetups are shown.
 */
object ChineseMomentsChanged
