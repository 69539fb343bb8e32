/*
 * Opens a named SQLite database and, the first time only, loads it from a bundled tab-separated
 * text resource. open reads the database's user version, and fill runs in one transaction: it
 * creates the three tables, inserts a row into each for every line, then sets version 1 before
 * marking success. If reading fails, the work is rolled back and the version stays 0, so the next
 * open loads again.
 */
package com.prilevio.app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prilevio.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The place database that the address picker reads: tables country(name), state(name, country) and
 * city(name, country, state), filled on first use from res/raw/address.txt, whose lines are
 * "country TAB state TAB city" (an empty state for a country without states).
 */
public class AddressDatabase {

    public static SQLiteDatabase open(Context context, String name) {
        SQLiteDatabase database = context.openOrCreateDatabase(name, 0, null);
        // Version 0 means never loaded; a completed fill leaves 1, so later opens skip the load.
        if (database.getVersion() == 0) {
            fill(context, database);
        }
        return database;
    }

    private static void fill(Context context, SQLiteDatabase database) {
        database.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.address), StandardCharsets.UTF_8))) {
            database.execSQL("create table country (name text)");
            database.execSQL("create table state (name text, country text)");
            database.execSQL("create table city (name text, country text, state text)");
            for (String line; (line = reader.readLine()) != null; ) {
                // Appending two tabs and splitting with limit -1 gives at least three fields, so
                // "France" becomes ["France", "", ""] and a missing state or city is an empty
                // string rather than an out-of-range index.
                String[] place = (line + "\t\t").split("\t", -1);
                if (place[0].trim().isEmpty()) continue;
                // Every line adds one row to each table, so a country listed on several lines gets
                // several rows.
                database.execSQL("insert into country values (?)", new Object[]{place[0].trim()});
                database.execSQL("insert into state values (?, ?)", new Object[]{place[1].trim(), place[0].trim()});
                database.execSQL("insert into city values (?, ?, ?)", new Object[]{place[2].trim(), place[0].trim(), place[1].trim()});
            }
            // Reached only after every line is inserted.
            database.setVersion(1);
            database.setTransactionSuccessful();
        } catch (IOException e) {
            // Wrapped unchecked; success was never marked, so endTransaction in the finally block
            // discards the partial load.
            throw new IllegalStateException(e);
        } finally {
            database.endTransaction();
        }
    }
}
