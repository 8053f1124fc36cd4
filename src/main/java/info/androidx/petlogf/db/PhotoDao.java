/*
 * Reads and writes rows of the "photo" table through a DatabaseOpenHelper and maps each row to a
 * Photo object. Every method opens its own database handle and closes it in a finally block, so no
 * connection is held between calls. Writes go through setValue to build the column values, and
 * reads go through getRecord (full rows) or getRecHiduke (date-only rows) to rebuild Photo
 * objects. save() inserts or updates and then calls load() to return the stored row.
 */
package info.androidx.petlogf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**写真テーブルのデータアクセス用クラス。　**/

public class PhotoDao {

    /**
     * Created once in the constructor; each method below gets a fresh database from it and closes
     * that database before returning.
     */
    private DatabaseOpenHelper helper = null;

    /**
     * コンストラクタ
     * @param context
     */
    public PhotoDao(Context context) {
    	helper = new DatabaseOpenHelper(context);
    }


    // ContentValues の setter
    public ContentValues setValue(Photo calen) {
    	// The rowid is not put into the values, so an update never rewrites _id and an insert lets
    	// SQLite assign it.
    	ContentValues values = new ContentValues();
    	values.put("idpet", calen.getIdpet());
    	values.put("title", calen.getTitle());
    	values.put("content", calen.getContent());
    	values.put("hiduke", calen.getHiduke());
    	values.put("jikana", calen.getJikana());
    	values.put("backid", calen.getBackid());
    	return values;
    }

    /**
     * 新規データ登録又はデータ更新を行う。
     * @param calen 対象データ
     */
    public Photo save(Photo calen) {
    	Photo result = null;
    	SQLiteDatabase db = helper.getWritableDatabase();

    	try {
    		ContentValues values = setValue(calen);
    		Long rowid = calen.getRowid();
    		// A null rowid marks a new Photo; any other value updates the row whose _id matches
    		// it.
    		if (rowid == null) {
    			rowid = db.insert("photo", null, values);
    		} else {
    			db.update("photo", values, "_id=?", new String[] { String.valueOf(rowid) });
    		}
    		// Reloads the row so the caller gets what the table now holds, including the _id
    		// assigned by insert.
    		result = load(rowid);
    	} finally {
    		db.close();
    	}
    	return result;
    }

    /**
     * 対象データを削除する。
     * @param calen
     */
    public void delete(Photo calen) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	try {
    		// Removes at most the single row whose _id equals the Photo's rowid.
    		String[] args = new String[] { String.valueOf(calen.getRowid()) };
    		db.delete("photo", "_id=?", args);
    	} finally {
    		db.close();
    	}
    }
    /**
     * 対象データを削除する。
     * @param idcalen カレンダーid
     */
    public void DeleteIdCalen(Long idcalen) {

    	SQLiteDatabase db = helper.getReadableDatabase();
    	try {
    		String[] args = new String[] { String.valueOf(idcalen) };
    		// Removes every photo row whose idpet equals the given id, not a single row.
    		db.delete("photo", "idpet=?", args);
    	} finally {
    		db.close();
    	}
    }

    /**
     * 対象データを取得する。
     * @param rowid レコード番号
     * @return Photo データ
     */
    public Photo load(Long rowid) {
    	Photo photo = null;
    	SQLiteDatabase db = helper.getReadableDatabase();
    	try {
    		Cursor cursor = db.query("photo", null,
    				"_id=?", new String[] { String.valueOf(rowid) },
    				null, null, null);
    		// On an empty cursor moveToFirst leaves it after the last row, so the isAfterLast
    		// check stands for "no match" and photo stays null.
    		cursor.moveToFirst();
    		if (!cursor.isAfterLast()) {
    			photo = getRecord(cursor);
    		}
    		cursor.close();
    	} finally {
    		db.close();
    	}
    	return photo;
    }

    /**
     * 一覧データを取得する。
     * @return データリスト
     */
    public List<Photo> list() {
    	SQLiteDatabase db = helper.getReadableDatabase();
    	try {
    		// Returns all rows in ascending _id order, with no filter.
    		Cursor cursor = db.query("photo", null, null, null, null, null, "_id");
    		List<Photo> photoList = new ArrayList<Photo>();

    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			photoList.add(getRecord(cursor));
    			cursor.moveToNext();
    		}
    		cursor.close();

    		return photoList;
    	} finally {
    		db.close();
    	}
    }

    /**
     * 一覧データを取得する。
     * @return データリスト
     */
    public List<Photo> list(String where, String[] param) {

    	SQLiteDatabase db = helper.getReadableDatabase();
    	// Created before the try so that a failed query still returns an empty list instead of
    	// throwing.
    	List<Photo> photoList = new ArrayList<Photo>();	// エラー時は空のリストを返す
    	try {
    		// Unlike list(), rows are ordered by hiduke and filtered by the caller's where clause
    		// and its "?" parameters.
    		Cursor cursor = db.query("photo", null, where, param, null, null,"hiduke");

    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			photoList.add(getRecord(cursor));
    			cursor.moveToNext();
    		}
    		cursor.close();
    	} catch (Exception e) {
			Log.e( "error -- ", e.toString(), e );
    	} finally {
    		db.close();
    	}
    	return photoList;
    }

    /**
     * 一覧データを取得する。ソート指定可能
     * @return データリスト
     */
    public List<Photo> list(String where, String[] param, String sort ) {

    	SQLiteDatabase db = helper.getReadableDatabase();
    	// A null sort falls back to the same hiduke ordering that list(where, param) uses.
    	if( sort == null ) sort = "hiduke";
    	List<Photo> list = new ArrayList<Photo>();	// エラー時は空のリストを返す
    	try {
    		Cursor cursor = db.query("photo", null, where, param, null, null,sort);

    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
	 			list.add(getRecord(cursor));
    			cursor.moveToNext();
    		}
    		cursor.close();
    	} catch (Exception e) {
			Log.e( "error -- ", e.toString(), e );
    	} finally {
    		db.close();
    	}
    	return list;
    }

    /**
     * 日付別のリスト表示
     * @param where 条件に合致する行が対象になる
     * @return リスト
     */
    public List<Photo> listHidukeGroup(String where) {

    	SQLiteDatabase db = helper.getReadableDatabase();
    	try {
    		// Groups rows by hiduke, so three photos on one date give one result row for that
    		// date; the count column is not read.
    		Cursor cursor = db.query("photo", new String[] { "hiduke", "count(*)" }, where, null, "hiduke",null,"hiduke");
    		List<Photo> list = new ArrayList<Photo>();

    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			list.add(getRecHiduke(cursor));
    			cursor.moveToNext();
    		}
    		cursor.close();

    		return list;
    	} finally {
    		db.close();
    	}
    }

   /**
     * 写真テーブルの最終行の_idを取得する。
     * @return 最終の_id
     */
    public int getMaxId() {
    	SQLiteDatabase db = helper.getReadableDatabase();
    	int maxrowid = 0;
			// Asks SQLite for the largest _id in the table; maxrowid stays 0 if an error is logged
			// or no row comes back.
			String sql = "select max(_id)" ;
			sql += " from photo";

    	try {
    		SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(sql, null);

    		cursor.moveToFirst();
    		if (!cursor.isAfterLast()) {
    			maxrowid = cursor.getInt(0) ;
    		}
    		cursor.close();
    	} catch (Exception e) {
			Log.e( "error -- ", e.toString(), e );
    	} finally {
    		db.close();
    	}
    	return maxrowid;
    }

    /**
     * DB上の表現をJavaクラス上の表現に変換します。　　日付のみ
     * @param cursor カーソルインスタンス
     * @return Photo データ
     */
    private Photo getRecHiduke(Cursor cursor) {
    	Photo photo = new Photo();
    	// Column 0 is hiduke because the grouped query selects hiduke first.
    	photo.setHiduke(cursor.getString(0));

    	return photo;
    }

    /**
     * 条件に合致するデータがあるかどうかを返す。
     * @return データの有無
     */
    public boolean isData(String where, String[] param) {

    	SQLiteDatabase db = helper.getReadableDatabase();
    	boolean ret = false;
    	try {
    		// Only checks whether the cursor has a first row; the rows themselves are not read.
    		Cursor cursor = db.query("photo", null, where, param, null, null,"hiduke");

    		cursor.moveToFirst();
    		if (!cursor.isAfterLast()){
    			ret = true;
    		}
    		cursor.close();
    	} catch (Exception e) {
			Log.e( "error -- ", e.toString(), e );
    	} finally {
    		db.close();
    	}
    	return ret;
    }

    /**
     * 対象データを取得する。
     * @return Photo データ
     */
    public Photo Load(String where, String[] param) {
    	// Starts with an empty Photo, so no match or a logged error returns an empty object rather
    	// than null, unlike load(Long).
    	Photo photo = new Photo();
    	SQLiteDatabase db = helper.getReadableDatabase();
    	try {
    		// With several matches, the row with the earliest hiduke is returned.
    		Cursor cursor = db.query("photo", null, where, param, null, null,"hiduke");
    		cursor.moveToFirst();
    		if (!cursor.isAfterLast()) {
    			photo = getRecord(cursor);
    		}
    		cursor.close();
    	} catch (Exception e) {
			Log.e( "error -- ", e.toString(), e );
    	} finally {
    		db.close();
    	}
    	return photo;
    }

    /**
     * DB上の表現をJavaクラス上の表現に変換します。
     * @param cursor カーソルインスタンス
     * @return Photo データ
     */
    private Photo getRecord(Cursor cursor) {

    	Photo calen = new Photo();

    	// Reads columns by position, assuming the table order _id, idpet, title, content, hiduke,
    	// jikana, backid that the null-projection queries return.
    	int idx=0;
    	calen.setRowid(cursor.getLong(idx));
    	idx++;
    	calen.setIdpet(cursor.getInt(idx));
    	idx++;
    	calen.setTitle(cursor.getString(idx));
    	idx++;
    	calen.setContent(cursor.getString(idx));
    	idx++;
    	calen.setHiduke(cursor.getString(idx));
    	idx++;
    	calen.setJikana(cursor.getString(idx));
    	idx++;
    	calen.setBackid(cursor.getLong(idx));

    	return calen;
    }
}
