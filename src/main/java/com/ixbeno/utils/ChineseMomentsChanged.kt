package com.ixbeno.utils

/**
 * Posted on EventBus by PolicyConfig.setVip whenever the vip flag changes.
 * That flag is the China policy's switch for showing moments, stories and meetups.
 */
object ChineseMomentsChanged
