/*
 * Nested shape of an explore result. Groups hold items, each item holds one venue, and each venue
 * has a name and a location.
 */
package com.prilevio.app.model;

import java.util.ArrayList;

public class FoursquareExplore extends BaseContent {
    public ArrayList<Group> groups;

    public static class Group extends BaseContent {
        public ArrayList<Item> items;
    }

    public static class Item extends BaseContent {
        public Venue venue;
    }

    public static class Venue extends BaseContent {
        public String name;
        public Location location;
    }

    public static class Location extends BaseContent {
        public double lng;
        public double lat;
        /**
         * distance is an int and the coordinates are doubles, unlike the String fields used by
         * most of these models.
         */
        public int distance;
        public String address;
    }
}
