// Stand-in for the helper library that the app names (not served here): it hands on to
// SQLiteAssetHelper, which opens assets/databases/<name>, copied on first use.
package com.sqlite.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper extends SQLiteAssetHelper {
    public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
