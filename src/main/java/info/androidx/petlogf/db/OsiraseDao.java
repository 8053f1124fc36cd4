/*
 * Reads and writes rows of the osirase table through an SQLite database from DatabaseOpenHelper,
 * converting between Osirase objects and rows. Writes pass through setValue, which turns a model
 * into ContentValues keyed by column name. Reads pass through getRecord, which rebuilds a model
 * from a cursor by column position. Each public method opens its own database handle and closes it
 * in a finally block, so no connection is kept between calls. save ends by calling load, so the
 * caller gets back the row as the database holds it.
 */
package info.androidx.petlogf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OsiraseDao {
	/**
	 * One helper is created per DAO instance, and every method asks it for a fresh readable or
	 * writable handle that it closes before returning.
	 */
	private DatabaseOpenHelper helper = null;

	public OsiraseDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * ContentValuesにデータをセットします
	 * 
	 * @param calen
	 *            : Osiraseモデルクラス
	 * @return
	 */
	public ContentValues setValue(Osirase calen) {
		// Keys must match osirase column names exactly. The row id is never put here, so an insert
		// lets SQLite assign _id and an update leaves the existing _id untouched. The order of the
		// puts has no effect; only getRecord depends on column order.
		ContentValues values = new ContentValues();
		values.put("idpet", calen.getIdpet());
		values.put("title", calen.getTitle());
		values.put("content", calen.getContent());
		values.put("hidukefrom", calen.getHidukeFrom());
		values.put("hiduketo", calen.getHidukeTo());
		values.put("jikanfrom", calen.getJikanFrom());
		values.put("jikanto", calen.getJikanTo());
		values.put("sun", calen.getSun());
		values.put("mon", calen.getMon());
		values.put("tue", calen.getTue());
		values.put("wed", calen.getWed());
		values.put("thu", calen.getThu());
		values.put("fri", calen.getFri());
		values.put("sat", calen.getSat());
		values.put("sortno", calen.getSort());
		values.put("icon", calen.getIcon());
		values.put("filepath", calen.getFilepath());
		values.put("btday", calen.getBtday());
		values.put("btyear", calen.getBtyear());
		values.put("shiteibi", calen.getShiteibi());
		values.put("getumatu", calen.getGetumatu());
		values.put("weekkbn", calen.getWeekkbn());
		values.put("week1", calen.getWeek1());
		values.put("week2", calen.getWeek2());
		values.put("week3", calen.getWeek3());
		values.put("week4", calen.getWeek4());
		values.put("week5", calen.getWeek5());
		values.put("week6", calen.getWeek6());
		values.put("alarma", calen.getAlarma());
		values.put("alarmb", calen.getAlarmb());
		values.put("alarmc", calen.getAlarmc());
		values.put("jikana", calen.getJikana());
		values.put("jikanb", calen.getJikanb());
		values.put("jikanc", calen.getJikanc());
		values.put("daya", calen.getDaya());
		values.put("dayb", calen.getDayb());
		values.put("dayc", calen.getDayc());
		values.put("eata", calen.getEata());
		values.put("eatb", calen.getEatb());
		values.put("eatc", calen.getEatc());
		values.put("days", calen.getDays());
		values.put("backid", calen.getBackid());
		values.put("tuki", calen.getTuki());
		values.put("priority", calen.getPriority());
		values.put("birthdayk", calen.getBirthdayk());
		values.put("kakusyu", calen.getKakusyu());
		return values;
	}

	/**
	 * SQL Insertの直呼び
	 * 
	 * @param calen
	 *            : Osiraseモデルクラス
	 * @return
	 */
	public String getDirectInsert(Osirase calen) {
		// 挿入内容を作成する
    	StringBuilder createSql = new StringBuilder();
        createSql.append("insert into osirase(");
        createSql.append("_id,");
        createSql.append("title,");
        createSql.append("content,");
        createSql.append("hidukefrom,");
        createSql.append("hiduketo,");
        createSql.append("jikanfrom,");
        createSql.append("jikanto,");
        createSql.append("sun,");
        createSql.append("mon,");
        createSql.append("tue,");
        createSql.append("wed,");
        createSql.append("thu,");
        createSql.append("fri,");
        createSql.append("sat,");
        createSql.append("sortno,");
        createSql.append("icon,");
        createSql.append("filepath,");
        createSql.append("btday,");
        createSql.append("btyear,");
        createSql.append("shiteibi,");
        createSql.append("getumatu,");
        createSql.append("weekkbn,");
        createSql.append("week1,");
        createSql.append("week2,");
        createSql.append("week3,");
        createSql.append("week4,");
        createSql.append("week5,");
        createSql.append("week6,");
        createSql.append("alarma,");
        createSql.append("alarmb,");
        createSql.append("alarmc,");
        createSql.append("jikana,");
        createSql.append("jikanb,");
        createSql.append("jikanc,");
        createSql.append("daya,");
        createSql.append("dayb,");
        createSql.append("dayc,");
        createSql.append("eata,");
        createSql.append("eatb,");
        createSql.append("eatc,");
        createSql.append("days,");
        createSql.append("backid,");
        createSql.append("tuki");
        createSql.append(") VALUES (");
    	createSql.append("'" + calen.getRowid() + "',");
    	createSql.append("'" + calen.getTitle() + "',");
    	createSql.append("'" + calen.getContent() + "',");
    	createSql.append("'" + calen.getHidukeFrom() + "',");
    	createSql.append("'" + calen.getHidukeTo() + "',");
    	createSql.append("'" + calen.getJikanFrom() + "',");
    	createSql.append("'" + calen.getJikanTo() + "',");
    	createSql.append("'" + calen.getSun() + "',");
    	createSql.append("'" + calen.getMon() + "',");
    	createSql.append("'" + calen.getTue() + "',");
    	createSql.append("'" + calen.getWed() + "',");
    	createSql.append("'" + calen.getThu() + "',");
    	createSql.append("'" + calen.getFri() + "',");
    	createSql.append("'" + calen.getSat() + "',");
    	createSql.append(calen.getSort() + ",");
    	createSql.append("'" + calen.getIcon() + "',");
    	createSql.append("'" + calen.getFilepath() + "',");
    	createSql.append("'" + calen.getBtday() + "',");
    	createSql.append("'" + calen.getBtyear() + "',");
    	createSql.append("'" + calen.getShiteibi() + "',");
    	createSql.append("'" + calen.getGetumatu() + "',");
    	createSql.append("'" + calen.getWeekkbn() + "',");
    	createSql.append("'" + calen.getWeek1() + "',");
    	createSql.append("'" + calen.getWeek2() + "',");
    	createSql.append("'" + calen.getWeek3() + "',");
    	createSql.append("'" + calen.getWeek4() + "',");
    	createSql.append("'" + calen.getWeek5() + "',");
    	createSql.append("'" + calen.getWeek6() + "',");
    	createSql.append("'" + calen.getAlarma() + "',");
    	createSql.append("'" + calen.getAlarmb() + "',");
    	createSql.append("'" + calen.getAlarmc() + "',");
    	createSql.append("'" + calen.getJikana() + "',");
    	createSql.append("'" + calen.getJikanb() + "',");
    	createSql.append("'" + calen.getJikanc() + "',");
    	createSql.append("'" + calen.getDaya() + "',");
    	createSql.append("'" + calen.getDayb() + "',");
    	createSql.append("'" + calen.getDayc() + "',");
    	createSql.append("'" + calen.getEata() + "',");
    	createSql.append("'" + calen.getEatb() + "',");
    	createSql.append("'" + calen.getEatc() + "',");
    	createSql.append("'" + calen.getDays() + "',");
    	createSql.append("'" + calen.getBackid() + "',");
    	createSql.append("'" + calen.getTuki() + "'");
        createSql.append(")");
		return "insert into calender (_id,title) values (99,'aaa')";
	}

	/**
	 * 保存を行います。
	 * 
	 * @param calen
	 *            : Osiraseモデルクラス
	 * @return
	 */
	public Osirase save(Osirase calen) {
		// A writable handle serves both the insert and the update branch, and it is closed in the
		// finally block even if insert, update or load throws.
		SQLiteDatabase db = helper.getWritableDatabase();

		try { // 保存
			ContentValues values = setValue(calen);
			Long rowId = calen.getRowid();
			// A null row id marks a model never stored, so it is inserted and the new _id that
			// insert returns is kept. insert returns -1 on failure, and load(-1) then finds no
			// row, so save returns null. Any other id updates that row in place; if no row has
			// that id, nothing changes and load again returns null.
			if (rowId == null) {
				rowId = db.insert("osirase", null, values);
			} else {
				String whereClause = "_id=?";
				String[] whereArgs = new String[] { String.valueOf(rowId) };
				db.update("osirase", values, whereClause, whereArgs);
			}
			// 保存したモデルを取得
			calen = load(rowId);
		} finally {
			db.close();
		}

		return calen;
	}

	/**
	 * 行の削除
	 * 
	 * @param calen
	 *            : 削除対象のOsirase
	 */
	public void delete(Osirase calen) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String whereClause = "_id=?";
			// Deletes by _id only; a null row id becomes the argument "null", which matches no
			// row.
			String[] whereArgs = new String[] { String.valueOf(calen.getRowid()) };
			db.delete("osirase", whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * IDで絞り込みロードします。
	 * 
	 * @param id
	 *            : ID
	 * @return
	 */
	public Osirase load(Long id) {
		// Unlike the where-clause overload, this one does not catch exceptions, and it returns
		// null rather than an empty model when no row has the id.
		SQLiteDatabase db = helper.getReadableDatabase();
		Osirase osirase = null;
		try {
			String[] columns = null;
			String selection = "_id=?";
			// String.valueOf turns a null id into the text "null", so load(null) finds no row and
			// returns null.
			String[] selectionArgs = new String[] { String.valueOf(id) };
			String groupBy = null;
			String having = null;
			String orderBy = null;
			Cursor cursor = db.query("osirase", columns, selection,
					selectionArgs, groupBy, having, orderBy);
			// The loop body runs at most once: break keeps only the first row, and an empty cursor
			// is already after last, which leaves osirase null.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				osirase = getRecord(cursor);
				break;
			}
			cursor.close();
		} finally {
			db.close();
		}
		return osirase;
	}

	/**
	 * モデルをロードします。
	 * 
	 * @param selectionStr
	 *            : where句
	 * @param selection
	 *            : where句のパラメーター
	 * @return
	 */
	public Osirase load(String selectionStr, String[] selection) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starts as a blank model, so when no row matches, or when the query throws and the error
		// is only logged, the caller receives this empty Osirase rather than null.
		Osirase calen = new Osirase();
		try {
			String[] columns = null;
			String selection2 = selectionStr;
			String[] selectionArgs = selection;
			String groupBy = null;
			String having = null;
			String orderBy = null;
			// selectionStr becomes the WHERE clause and each ? in it is bound in order to the next
			// entry of selection; a null selectionStr matches every row, of which only the first
			// is kept.
			Cursor cursor = db.query("osirase", columns, selection2,
					selectionArgs, groupBy, having, orderBy);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				calen = getRecord(cursor);
				break;
			}
			cursor.close();
		} catch (Exception ee) {
			Log.e("error -- ", ee.toString(), ee);
		} finally {
			db.close();
		}
		return calen;

	}

	/**
	 * モデルをリストでロードします。
	 * 
	 * @return
	 */
	public List<Osirase> list() {
		// Returns every row ordered by _id. There is no catch here, so a query failure reaches the
		// caller, while the finally block still closes the database.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String[] columns = null;
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			String orderBy = "_id";
			Cursor cursor = db.query("osirase", columns, selection,
					selectionArgs, groupBy, having, orderBy);
			List<Osirase> calenderList = new ArrayList<Osirase>();
			cursor.moveToFirst();
			// The moveToNext at the end of each pass is what advances the loop; an empty table
			// leaves the cursor after last at once and yields an empty list.
			while (cursor.isAfterLast() == false) {
				Osirase calender = getRecord(cursor);
				calenderList.add(calender);
				cursor.moveToNext();
			}
			cursor.close();
			return calenderList;
		} finally {
			db.close();
		}
	}

	/**
	 * モデルをリストでロードします。
	 * 
	 * @param selectionStr
	 *            : where条件
	 * @param selection
	 *            : where句パラメーター
	 * @return
	 */
	public List<Osirase> list(String selectionStr, String[] selection) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows come back sorted by hidukefrom. Errors are logged and the rows added before the
		// failure are returned, so an empty list can mean either no match or a failed query.
		List<Osirase> calenderList = new ArrayList<Osirase>();
		try {
			String[] columns = null;
			String selection2 = selectionStr;
			String[] selectionArgs = selection;
			String groupBy = null;
			String having = null;
			String orderBy = "hidukefrom";
			Cursor cursor = db.query("osirase", columns, selection2,
					selectionArgs, groupBy, having, orderBy);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Osirase calender = getRecord(cursor);
				calenderList.add(calender);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception ee) {
			Log.e("error -- ", ee.toString(), ee);
		} finally {
			db.close();
		}
		return calenderList;
	}
	
	/**
	 * モデルをリストでロードします。
	 * 
	 * @param selectionStr
	 *            : where条件
	 * @param selection
	 *            : where句パラメーター
	 * @param orderby
	 *            : orderby句
	 * @return
	 */
	public List<Osirase> list(String selectionStr, String[] selection,String orderby) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String orderbystr = orderby;
		// A null orderby falls back to hidukefrom, as in the two-argument overload; any other
		// value is used as the ORDER BY text, for example "sortno, _id".
		if (orderby == null) {
			orderbystr = "hidukefrom";
		}
		List<Osirase> calenderList = new ArrayList<Osirase>();
		try {
			String[] columns = null;
			String selection2 = selectionStr;
			String[] selectionArgs = selection;
			String groupBy = null;
			String having = null;
			Cursor cursor = db.query("osirase", columns, selection2,
					selectionArgs, groupBy, having, orderbystr);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Osirase calender = getRecord(cursor);
				calenderList.add(calender);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception ee) {
			Log.e("error -- ", ee.toString(), ee);
		} finally {
			db.close();
		}
		return calenderList;
	}
	
	/**
	 * Cursorの項目からモデルのフィールドに詰め替えます。
	 * 
	 * @param cursor
	 *            : Cursor
	 * @return: Osirase
	 */
	private Osirase getRecord(Cursor cursor) {
		// Reads by position, not by name, with intindex incremented before each read, so the query
		// must return all columns in the table's declared order: _id at 0, idpet at 1, title at 2
		// and so on up to kakusyu at 46, 47 columns in all. Adding, removing or reordering a table
		// column, or passing a column list other than null to query, shifts every later field onto
		// the wrong setter.
		int intindex = 0;
		Osirase calen = new Osirase();

		calen.setRowid(cursor.getLong(intindex));
		calen.setIdpet(cursor.getInt(++intindex));
		calen.setTitle(cursor.getString(++intindex));
		calen.setContent(cursor.getString(++intindex));
		calen.setHidukeFrom(cursor.getString(++intindex));
		calen.setHidukeTo(cursor.getString(++intindex));
		calen.setJikanFrom(cursor.getString(++intindex));
		calen.setJikanTo(cursor.getString(++intindex));
		calen.setSun(cursor.getString(++intindex));
		calen.setMon(cursor.getString(++intindex));
		calen.setTue(cursor.getString(++intindex));
		calen.setWed(cursor.getString(++intindex));
		calen.setThu(cursor.getString(++intindex));
		calen.setFri(cursor.getString(++intindex));
		calen.setSat(cursor.getString(++intindex));
		calen.setSort(cursor.getInt(++intindex));
		calen.setIcon(cursor.getString(++intindex));
		calen.setFilepath(cursor.getString(++intindex));
		calen.setBtday(cursor.getString(++intindex));
		calen.setBtyear(cursor.getString(++intindex));
		calen.setShiteibi(cursor.getString(++intindex));
		calen.setGetumatu(cursor.getString(++intindex));
		calen.setWeekkbn(cursor.getString(++intindex));
		calen.setWeek1(cursor.getString(++intindex));
		calen.setWeek2(cursor.getString(++intindex));
		calen.setWeek3(cursor.getString(++intindex));
		calen.setWeek4(cursor.getString(++intindex));
		calen.setWeek5(cursor.getString(++intindex));
		calen.setWeek6(cursor.getString(++intindex));
		calen.setAlarma(cursor.getString(++intindex));
		calen.setAlarmb(cursor.getString(++intindex));
		calen.setAlarmc(cursor.getString(++intindex));
		calen.setJikana(cursor.getString(++intindex));
		calen.setJikanb(cursor.getString(++intindex));
		calen.setJikanc(cursor.getString(++intindex));
		calen.setDaya(cursor.getString(++intindex));
		calen.setDayb(cursor.getString(++intindex));
		calen.setDayc(cursor.getString(++intindex));
		calen.setEata(cursor.getString(++intindex));
		calen.setEatb(cursor.getString(++intindex));
		calen.setEatc(cursor.getString(++intindex));
		calen.setDays(cursor.getString(++intindex));
		calen.setBackid(cursor.getLong(++intindex));
		calen.setTuki(cursor.getString(++intindex));
		calen.setPriority(cursor.getString(++intindex));
		calen.setBirthdayk(cursor.getString(++intindex));
		calen.setKakusyu(cursor.getString(++intindex));

		return calen;
	}
}
