/*
 * Stores music rows in one SQLite table keyed by a ypid string, with title, artist and tracks text
 * plus a BLOB payload, and maps them to and from DBMusicData. getInstance hands out one shared
 * helper; insertMusic writes a row, queryAllMusic and queryMusicById read rows back, and
 * deleteDownLoad removes rows by ypid. Both read methods fetch columns by position 0 to 4, so they
 * depend on the column order declared in onCreate.
 */
package com.solbevik.lguitar.music.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevik.lguitar.music.model.DBMusicData;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper{
	/**
	 * Database file name and schema version given to SQLiteOpenHelper; raising VERSION makes
	 * SQLiteOpenHelper call onUpgrade on databases that already exist.
	 */
	private static String DBNAME = "geek.db";
	private static int VERSION = 1; 
	public static final String MUSIC_YPID = "music_ypid";
	public static final String MUSIC_TITLE = "music_title";
	public static final String MUSIC_ARTIST = "music_artist";
	public static final String MUSIC_TRACKS = "music_tracks";
	public static final String MUSIC_DATA = "music_data";
	private static DBHelper dbHelper;
    public static final String TABLE_MUSIC = "table_music";

    public DBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }  
    
    /**
     * The context of the first call builds the helper; later calls ignore their argument and
     * return the same object.
     */
    public static DBHelper getInstance(Context context){
    	if(dbHelper == null)
    		dbHelper = new DBHelper(context);
    	return dbHelper;
    }

    @Override  
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique constraint is declared, so inserting the same ypid twice stores
        // two rows.
        String sql = "CREATE TABLE " + TABLE_MUSIC 
        		+ " (" + MUSIC_YPID + " VARCHAR," +
        		MUSIC_TITLE + " VARCHAR," +
        		MUSIC_ARTIST + " VARCHAR," +
        		MUSIC_TRACKS + " VARCHAR," +
        		MUSIC_DATA + " BLOB" + ");";
        db.execSQL(sql);
    }  
  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    /**
     * The row id that insert returns is not passed back, so callers cannot tell whether the row
     * was stored.
     */
    public void insertMusic (DBMusicData data){
    	SQLiteDatabase database = getWritableDatabase();
    	ContentValues values =new ContentValues();  
        values.put(MUSIC_YPID, data.getYpid());  
        values.put(MUSIC_TITLE, data.getTitle());  
        values.put(MUSIC_ARTIST, data.getArtist());
        values.put(MUSIC_TRACKS, data.getTracks());
        values.put(MUSIC_DATA, data.getData());
        database.insert(TABLE_MUSIC, null, values);
    }
    
    public List<DBMusicData> queryAllMusic(){
    	List<DBMusicData> list = new ArrayList<DBMusicData>();
    	SQLiteDatabase database = getReadableDatabase();
    	// A null column list selects every column in table order, which is why the indices 0 to 4
    	// below line up with onCreate.
    	Cursor cursor = database.query(TABLE_MUSIC, null, null, null, null, null, null);
    	while(cursor.moveToNext()){
    		DBMusicData data = new DBMusicData();
    		data.setYpid(cursor.getString(0));
    		data.setTitle(cursor.getString(1));
    		data.setArtist(cursor.getString(2));
    		data.setTracks(cursor.getString(3));
    		data.setData(cursor.getBlob(4));
    		list.add(data);
    	}
    	cursor.close();
    	// Closing here means the next getReadableDatabase or getWritableDatabase call on the
    	// shared helper reopens the database.
    	database.close();
    	return list;
    }
    
    public DBMusicData queryMusicById(String ypid){
    	SQLiteDatabase database = getReadableDatabase();
    	Cursor cursor = database.query(TABLE_MUSIC,
										new String[]{MUSIC_YPID,MUSIC_TITLE,MUSIC_ARTIST,MUSIC_TRACKS,MUSIC_DATA},
										MUSIC_YPID + "=?",
										new String[]{ypid},
										null,null,null
									);
    	// On an empty result moveToFirst does nothing, so the count check below decides whether
    	// any column is read.
    	cursor.moveToFirst();
    	DBMusicData data = null;
    	// With no match the method returns null; with several rows for the same ypid only the
    	// first is used.
    	if(cursor.getCount() > 0){
    		data = new DBMusicData();
    		data.setYpid(cursor.getString(0));
    		data.setTitle(cursor.getString(1));
    		data.setArtist(cursor.getString(2));
    		data.setTracks(cursor.getString(3));
    		data.setData(cursor.getBlob(4));
    	}
    	cursor.close();
    	database.close();
    	
    	return data;
    }
    public void deleteDownLoad(String ypid)
	{
		SQLiteDatabase database = this.getWritableDatabase();
		// Removes every row whose ypid matches, not just one.
		database.delete(TABLE_MUSIC, MUSIC_YPID + "=?", new String[] { ypid });
	}
}
