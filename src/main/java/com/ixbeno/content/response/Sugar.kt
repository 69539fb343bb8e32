package com.ixbeno.content.response

/** A sugar a user can send (id, icon, coin value, function flag); one class with the other generation's. */
typealias Sugar = com.prilevio.app.model.Sugar
