package info.androidx.petlogf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the iconhistory table. Each method gets its own database from the helper and
 * closes it in finally, so no handle outlives a call.
 */
public class IconhistoryDao {
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 */
	public IconhistoryDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * テーブル項目の設定
	 */
	private ContentValues setValue(Iconhistory iconhistory) {
		// _id is left out, so insert lets SQLite assign it and update never changes it.
		ContentValues values = new ContentValues();
		values.put(Iconhistory.COLUMN_MARKID, iconhistory.getMarkid());
		values.put(Iconhistory.COLUMN_HIDUKEI, iconhistory.getHidukei());
		return values;
	}

	/**
	 * 登録
	 */
	public Iconhistory save(Iconhistory iconhistory) {
		// A null rowid means a new row. Otherwise the row with that _id is updated. Either way the
		// row is read back, so the result shows what was stored (null if the insert failed).
		Iconhistory retItem = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(iconhistory);
			Long rowid = iconhistory.getRowid();
			if (rowid == null) {
				rowid = db.insert(Iconhistory.TABLE_NAME, null, values);
			} else {
				db.update(Iconhistory.TABLE_NAME, values, Iconhistory.COLUMN_ID + "=?", new String[]{String.valueOf(rowid)});
			}

			retItem = load(rowid);
		} finally {
			db.close();
		}

		return retItem;
	}

	/**
	 * 単一検索
	 */
	private Iconhistory load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Iconhistory item = null;

		try {
			Cursor cursor = db.query(
					Iconhistory.TABLE_NAME, //テーブル名
					null, 			//項目(nullは全項目)
					Iconhistory.COLUMN_ID + "=?", 	//where句
					new String[]{String.valueOf(rowid)}, 		   //where値
					null,   //group by句
					null,	//having句
					null);  //order by句
			cursor.moveToFirst(); //カーソルを最初へ
			if (!cursor.isAfterLast()) {
				item = getRecord(cursor);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return item;
	}

	/**
	 * 全検索
	 */
	public List<Iconhistory> list(String where, String[] param, String sortstr) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null sortstr means ordering by _id. Any other value is used as the ORDER BY text as
		// given.
		if (sortstr == null) sortstr = Iconhistory.COLUMN_ID;

		// Errors are logged and the rows read so far are returned, so the list is never null.
		List<Iconhistory> items = new ArrayList<Iconhistory>();
		try {
			Cursor cursor = db.query(Iconhistory.TABLE_NAME, //テーブル名
					null, 			//項目(nullは全項目)
					where, 		//where句
					param, 		//where値
					null,   	//group by句
					null,		//having句
					sortstr);    //order by句
			cursor.moveToFirst(); //カーソルを最初へ
			while (!cursor.isAfterLast()) {
				items.add(getRecord(cursor));
				cursor.moveToNext(); //カーソル次へ
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return items;
	}

	/**
	 * 全項目
	 */
	private Iconhistory getRecord(Cursor cursor) {
		// Reads by position and relies on the table's column order _id, markid, hidukei, because
		// the query selects all columns.
		Iconhistory item = new Iconhistory();
		item.setRowid(cursor.getLong(0));
		item.setMarkid(cursor.getString(1));
		item.setHidukei(cursor.getLong(2));
		return item;
	}
}
