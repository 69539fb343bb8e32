package com.ixbeno.content.request

/** The Sugar Talks topics; one class with the talk list the Sugar Talks tab loads. */
typealias GetTopics = SugarTalksList
