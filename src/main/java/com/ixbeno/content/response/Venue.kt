package com.ixbeno.content.response

/** A place near a location: its name and where it is; one class with the other generation's. */
typealias Venue = com.prilevio.app.model.FoursquareExplore.Venue
