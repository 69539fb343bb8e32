/*
 * Search result as a flat list of venues, reusing the venue type from the explore model.
 */
package com.prilevio.app.model;

import java.util.ArrayList;

public class FoursquareSearch extends BaseContent {
    public ArrayList<FoursquareExplore.Venue> venues;
}
