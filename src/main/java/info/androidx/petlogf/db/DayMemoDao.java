/*
 * Reads and writes daymemo rows as DayMemo objects. Each method opens the database through the
 * helper and closes it in a finally block, so no connection is held between calls. Writes go
 * through setValue, which maps an object to ContentValues. Full reads go through getRecord, which
 * maps a row back by column position; the grouped summary queries use getRecTitle and getRecHiduke
 * instead. save writes the row and then reloads it with load(Long), so the caller gets the stored
 * state with its _id.
 */
package info.androidx.petlogf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * メモテーブルクラス 基本のEntity Controller CRUD
 * 
 */
public class DayMemoDao {

	/**
	 * One helper per DAO instance, created from the Context given to the constructor.
	 */
	private DatabaseOpenHelper helper = null;

	public DayMemoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so an update never changes the key and an insert lets autoincrement assign
	 * it. Title and checka can be null and are then stored as SQL null. The other fields go
	 * through null-guarding getters, and idpet 0 is stored as 1.
	 */
	public ContentValues setValue(DayMemo hand) {
		ContentValues values = new ContentValues();
		values.put(DayMemo.COLUMN_IDPET, hand.getIdpet());
		values.put(DayMemo.COLUMN_TITLE, hand.getTitle());
		values.put(DayMemo.COLUMN_CONTENT, hand.getContent());
		values.put(DayMemo.COLUMN_HIDUKE, hand.getHiduke());
		values.put(DayMemo.COLUMN_CHECK, hand.getChecka());
		values.put(DayMemo.COLUMN_MARK, hand.getMark());
		values.put(DayMemo.COLUMN_MARK2, hand.getMark2());
		values.put(DayMemo.COLUMN_MARKID, hand.getMarkid());
		values.put(DayMemo.COLUMN_MARK2ID, hand.getMark2id());
		return values;
	}

	public String getDirectInsert(DayMemo hand) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into daymemo(");
		sql.append("_id,");
		sql.append("idpet,");
		sql.append("title,");
		sql.append("content,");
		sql.append("hiduke,");
		sql.append("mark,");
		sql.append("checka,");
		sql.append("mark2,");
		sql.append("markid,");
		sql.append("mark2id");
		sql.append(") VALUES (");
		sql.append(hand.getRowid() + ",");
		sql.append("'" + hand.getIdpet() + "',");
		sql.append("'" + hand.getTitle() + "',");
		sql.append("'" + hand.getContent() + "',");
		sql.append("'" + hand.getHiduke() + "',");
		sql.append("'" + hand.getChecka() + "',");
		sql.append("'" + hand.getMark() + "',");
		sql.append("'" + hand.getMark2() + "',");
		sql.append("'" + hand.getMarkid() + "',");
		sql.append("'" + hand.getMark2id() + "'");
		sql.append(")");
		String insertsql = sql.toString();
		insertsql = "insert into dayMemoder (_id,title) values (99,'aaa')";
		return insertsql;
	}

	/**
	 * 情報登録、編集保存
	 * 
	 * @param hand
	 * @return
	 */
	public DayMemo save(DayMemo hand) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(hand);
			Long rowid = hand.getRowid();
			// With no rowid, the row is inserted. db.insert returns the new _id, or -1 on failure;
			// load(-1) then finds no row, so save returns null. An update whose _id matches no row
			// changes nothing, and its load also returns null.
			if (rowid == null) {
				rowid = db.insert(DayMemo.TABLE_NAME, null, values);
			} else {
				String where = (new StringBuilder(DayMemo.COLUMN_ID))
						.append("=?").toString();
				String params[] = { String.valueOf(rowid) };
				db.update("daymemo", values, where, params);
			}
			return load(rowid);
		} finally {
			db.close();
		}
	}

	/**
	 * 情報削除
	 * 
	 * @param hand
	 */
	public void delete(DayMemo hand) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null rowid becomes the string null, which matches no integer _id, so nothing is
			// deleted.
			db.delete(DayMemo.TABLE_NAME, "_id=?", new String[] { String.valueOf(hand.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * ID指定情報取得
	 * 
	 * @param rowid
	 * @return
	 */
	public DayMemo load(Long rowid) {
		// Returns null when no row has this _id. load(where, param) below returns an empty DayMemo
		// instead.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(DayMemo.TABLE_NAME, null, "_id=?",
					new String[] { String.valueOf(rowid) }, null, null, null);
			cursor.moveToFirst();
			DayMemo dayMemoder = null;
			if (!cursor.isAfterLast()) {
				dayMemoder = getRecord(cursor);
			}
			return dayMemoder;
		} finally {
			if (cursor != null) cursor.close();
			db.close();
		}
	}

	/**
	 * 条件対象１レコード取得
	 * 
	 * @param where
	 * @param param
	 * @return
	 */
	public DayMemo load(String where, String[] param) {
		// The ? marks in where are filled from param in order, and only the first matching row is
		// used. When nothing matches, or the query throws, the fresh empty DayMemo created above
		// is returned rather than null.
		SQLiteDatabase db = helper.getReadableDatabase();
		DayMemo hand = new DayMemo();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, where,
					param, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				hand = getRecord(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return hand;
	}

	/**
	 * 全件リスト、ID昇順
	 * 
	 * @return
	 */
	public List<DayMemo> list() {
		// Every row, ordered by _id ascending.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<DayMemo> dayMemoderList = new ArrayList<DayMemo>();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null, null,
					null, null, null, "_id");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dayMemoderList.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return dayMemoderList;
		} finally {
			db.close();
		}
	}

	/**
	 * 条件対象リスト
	 * 
	 * @param where
	 * @param param
	 * @return
	 */
	public List<DayMemo> list(String where, String[] param) {
		// Sorted by hiduke. An exception is logged and the rows collected so far are returned, so
		// the caller may get a partial or empty list instead of an error.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<DayMemo> dayMemoderList = new ArrayList<DayMemo>();
		Cursor cursor = null;
		try {
			cursor = db.query(DayMemo.TABLE_NAME, null, where,
					param, null, null, "hiduke");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dayMemoderList.add(getRecord(cursor));
				cursor.moveToNext();
			}
			return dayMemoderList;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			if (cursor != null) cursor.close();
			db.close();
		}
		return dayMemoderList;
	}

	/**
	 * 条件対象リスト
	 * 
	 * @param where
	 * @param param
	 * @return
	 */
	public List<DayMemo> list(String where, String[] param,
			String order) {
		// order is placed as raw ORDER BY text, for example hiduke desc. Null falls back to hiduke
		// ascending.
		SQLiteDatabase db = helper.getReadableDatabase();
		if (order == null) {
			order = DayMemo.COLUMN_HIDUKE;
		}
		List<DayMemo> dayMemoderList = new ArrayList<DayMemo>();
		Cursor cursor = null;
		try {
			cursor = db.query(DayMemo.TABLE_NAME, null, where,
					param, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dayMemoderList.add(getRecord(cursor));
				cursor.moveToNext();
			}
			return dayMemoderList;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			if (cursor != null) cursor.close();
			db.close();
		}
		return dayMemoderList;
	}

	/**
	 * 一覧表示
	 *
	 * @return
	 */
	public List<DayMemo> listTitleGroup(String where) {
		// Returns one entry per distinct title, sorted by title. count(*) is selected, but
		// getRecTitle reads only column 0, so the count is dropped. No selection arguments are
		// passed, so where must be complete SQL without ? marks.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String[] colStr = new String[]{DayMemo.COLUMN_TITLE, "count(*)"};
			Cursor cursor = db.query(DayMemo.TABLE_NAME, colStr,
					where, null, DayMemo.COLUMN_TITLE, null, DayMemo.COLUMN_TITLE);
			List<DayMemo> dayMemoList = new ArrayList<DayMemo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dayMemoList.add(getRecTitle(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return dayMemoList;
		} finally {
			db.close();
		}
	}

	/**
	 * Same as listTitleGroup but grouped on hiduke. Because getRecHiduke goes through setHiduke,
	 * each entry also gets fromy, fromm and fromd parsed from a date longer than 8 characters.
	 */
	public List<DayMemo> listHidukeGroup(String where) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String[] colStr = new String[]{DayMemo.COLUMN_HIDUKE, "count(*)"};
			Cursor cursor = db.query(DayMemo.TABLE_NAME, colStr,
					where, null, DayMemo.COLUMN_HIDUKE, null, DayMemo.COLUMN_HIDUKE);
			List<DayMemo> dayMemoList = new ArrayList<DayMemo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dayMemoList.add(getRecHiduke(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return dayMemoList;
		} finally {
			db.close();
		}
	}

	/**
	 * グループ化レコード取得
	 *
	 * @param cursor
	 * @return
	 */
	private DayMemo getRecTitle(Cursor cursor) {
		DayMemo hand = new DayMemo();
		int index = 0;
		hand.setTitle((cursor.getString(index++)));
		return hand;
	}

	private DayMemo getRecHiduke(Cursor cursor) {
		DayMemo hand = new DayMemo();
		int index = 0;
		hand.setHiduke((cursor.getString(index++)));
		return hand;
	}

	/**
	 * レコード取得
	 * 
	 * @param cursor
	 * @return
	 */
	private DayMemo getRecord(Cursor cursor) {
		DayMemo hand = new DayMemo();
		int index = 0;
		hand.setRowid(cursor.getLong(index++));
		hand.setIdpet(cursor.getInt(index++));
		hand.setTitle((cursor.getString(index++)));
		hand.setContent(cursor.getString(index++));
		hand.setHiduke(cursor.getString(index++));
		hand.setChecka(cursor.getString(index++));
		hand.setMark(cursor.getString(index++));
		hand.setMark2(cursor.getString(index++));
		hand.setMarkid(cursor.getString(index++));
		hand.setMark2id(cursor.getString(index++));
		return hand;
	}
}
