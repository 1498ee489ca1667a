/*
 * Opens a SQLite database shipped as an app asset through SQLiteAssetHelper, then reads or writes
 * a per-song flag in one table, where each row is keyed by an integer id and holds "Y" or "N".
 * Every method works through the static handle, so a call made through any instance uses the
 * handle opened by the most recently constructed one.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import cylezo.islamicsongs.islammusic.freeislamicringtone.data.IntHolder;

import java.util.ArrayList;

public class FavouriteDatabase extends SQLiteAssetHelper{
	
	private static String nameColumn="name";
	private static String idColumn="id";
	private static String favouriteColumn="fav";
	private static String tableName="islamicavourite";
	private static String databaseName="islamicfavourite.db";
	private static int databaseVersion=1;
	public static SQLiteDatabase database;

	public FavouriteDatabase(Context context) {
		super(context, databaseName, null, databaseVersion);
		// The static handle is shared by every instance, and each new instance closes and replaces it.
		if(database!=null){
			database.close();
		}
		database=getReadableDatabase();
		database=getWritableDatabase();
	}
	
	/**
	 * Updates only the rows whose id matches. An id with no row changes nothing and raises no
	 * error.
	 */
	public void setFavourite(int id){
		String where=idColumn+"=" +id;
		ContentValues values=new ContentValues();
		values.put(favouriteColumn,"Y");
		database.update(tableName, values,where, null);
		
	}
	
	public void removeFavourite(int id){
		String where=idColumn+"=" +id;
		ContentValues values=new ContentValues();
		values.put(favouriteColumn,"N");
		database.update(tableName, values,where, null);
	}
	
	/**
	 * Returns the fav value of the last matching row, or "" when no row matches.
	 */
	public String getFavourite(int id){
		String where=idColumn+"=" +id;
		String idcolumn[]={idColumn,favouriteColumn};
		Cursor cursor=database.query(tableName, idcolumn, where, null, null, null, null,null);
		ArrayList<IntHolder> values=new ArrayList<IntHolder>();
		String fav="";
		while(cursor.moveToNext()){
			IntHolder holder=new IntHolder();
			holder.value=cursor.getInt(cursor.getColumnIndex(idColumn));
			fav=cursor.getString(cursor.getColumnIndex(favouriteColumn));
			values.add(holder);
		}
		cursor.close();
		
		return fav;
	}

}
