/*
 * Plain holder of one Voice; since it is not a data class, equality is by identity.
 */
package com.ixbeno.utils

import com.ixbeno.content.response.Voice

class VoiceWrapper(val voice: Voice)
