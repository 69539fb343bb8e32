package com.ixbeno.content.response

/** A sugar sent or received, with the other user's details; one class with the other generation's. */
typealias SugarModel = com.prilevio.app.model.ReceiverSugar

/** A page of sugars sent or received, and how many are unread; one class with the other generation's. */
typealias ReceivedSugarsModel = com.prilevio.app.model.SentSugarsModel
