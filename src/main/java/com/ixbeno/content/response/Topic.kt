package com.ixbeno.content.response

/** A Sugar Talks topic; one class with the talk the Sugar Talks tab lists. */
typealias Topic = SugarTalksItem
