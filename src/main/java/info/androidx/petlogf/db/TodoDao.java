package info.androidx.petlogf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 	TODO DBアクセスクラス
 * 処理種別により、メソッドを分ける
 * 
 */
public class TodoDao {
	/**
	 * Each method asks this helper for a database and closes it before returning, so no connection
	 * stays open between calls.
	 */
	private DatabaseOpenHelper helper = null;

	public TodoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}
	public ContentValues setValue(Todo calen){
		ContentValues values = new ContentValues();
		values.put("idpet",calen.getIdpet());
		values.put("idosirase",calen.getIdosirase());
		values.put("title",calen.getTitle());
		values.put("content",calen.getContent());
		values.put("hiduke",calen.getHiduke());
		values.put("jikanfrom",calen.getJikanFrom());
		values.put("jikanto",calen.getJikanTo());
		values.put("checkm",calen.getCheckm());
		values.put("commenta",calen.getCommenta());
		values.put("checka",calen.getChecka());
		values.put("jikana",calen.getJikana());
		values.put("commentb",calen.getCommentb());
		values.put("checkb",calen.getCheckb());
		values.put("jikanb",calen.getJikanb());
		values.put("commentc",calen.getCommentc());
		values.put("checkc",calen.getCheckc());
		values.put("jikanc",calen.getJikanc());
		values.put("icon",calen.getIcon());
		values.put("rhiduke",calen.getRhiduke());
		values.put("rjikan",calen.getRjikan());
		values.put("backid",calen.getBackid());
		values.put("priority",calen.getPriority());
		
		return values;
	}
	public Todo save(Todo calen) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		Todo result = null;
		try{
			ContentValues values = setValue(calen);
	
			Long rowid = calen.getRowid();
			if (rowid == null) {
				rowid = db.insert("todo", null, values);
			} else {
				db.update("todo", values, "_id=?", new String[]{ String.valueOf(rowid) });
			}
			result = load(rowid);	
		}catch(Exception ex){
			Log.e("save","save",ex);
		}finally {
			db.close();
		}
		return result;
	}
	
	/**
	 * A null row id becomes the text "null", which matches no _id.
	 */
	public void delete(Todo calen) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		try {
			db.delete("todo", "_id=?", new String[] {String.valueOf(calen.getRowid())});
		}
		finally {
			db.close();
		}
	}
	
	public void DeleteIdCalen(Long idcalen){
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String whereClause = "idpet=?";
			String[] whereArgs = new String[]{ String.valueOf(idcalen) };
			
			db.delete("todo",whereClause , whereArgs);
		}
		finally {
			db.close();
		}
	}
	
	
	/**
	 * Returns null when no row has this _id.
	 */
	public Todo load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Todo calen = null;
		try {
			Cursor cur = db.query("todo", null, "_id=?",
					new String[]{
						String.valueOf(rowid)
					 }, null, null, null);
			
			cur.moveToFirst();
			
			if (!cur.isAfterLast()) {
				calen = getRecord(cur);
			}
			
			cur.close();
		}
		finally {
			db.close();
		}
		
		return calen;
	}

	
	/**
	 * Returns all rows ordered by _id; exceptions are not caught here.
	 */
	public List<Todo> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cur = db.query("todo", null, null, null, null, null, "_id");
			
			List<Todo> list = new ArrayList<Todo>();
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				list.add(getRecord(cur));
				cur.moveToNext();
			}
			
			cur.close();
			return list;
		}
		finally {
			db.close();
		}
	}
	
	/**
	 * The ? marks in where are filled from param. An error is logged, and whatever rows were
	 * collected before it are returned.
	 */
	public List<Todo> list(String where,String[] param) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> list = new ArrayList<Todo>();
		try {
						
			Cursor cur = db.query("todo", null, where,param,null, null, "hiduke");
			
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				list.add(getRecord(cur));
				cur.moveToNext();
			}
			cur.close();
		} catch (Exception e) {
			Log.e("error -- ",e.toString(),e);
		} finally {
			db.close();
		}
		
		return list ;
	}
	
	/**
	 * Same as the two-argument list, but with a caller-chosen ORDER BY; null falls back to hiduke.
	 */
	public List<Todo> list(String where,String[] param,String sort) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (sort==null){
			sort = "hiduke";
		}
			
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor cur = db.query("todo", null, where,param,null, null, sort);
			
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				list.add(getRecord(cur));
				cur.moveToNext();
			}
			cur.close();
		} catch (Exception e) {
			Log.e("error -- ",e.toString(),e);
		} finally {
			db.close();
		}

		return list;
	}
	
	
	public List<Todo> listHidukeGroup(String where) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
						
			Cursor cur = db.query("todo", new String[]{"hiduke","count(*)" }, where,null
					,"hiduke", null, "hiduke");
			
			List<Todo> list = new ArrayList<Todo>();
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				list.add(getRecHiduke(cur));
				cur.moveToNext();
			}
			
			cur.close();
			return list;
		}
		finally {
			db.close();
		}
	}
	
	/**
	 * Errors are logged and leave the 0 default.
	 */
	public int getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		
		int maxrowid = 0; 
		String sqlString ="select max(backid)";
		sqlString += " from todo";

		try {
			 SQLiteCursor cur = (SQLiteCursor)db.rawQuery(sqlString, null);
			 cur.moveToFirst();
			 if(!cur.isAfterLast()){
				 maxrowid = cur.getInt(0);
			 }
			 cur.close();
		} catch (Exception e) {
			Log.e("error -- ",e.toString(),e);
		
		} finally {
			db.close();
		}
		return maxrowid;
	}
	
	private Todo getRecHiduke(Cursor cur) {
		Todo calen = new Todo();
		
		int idx = 0;
		calen.setHiduke(cur.getString(idx++));
		
		return calen;
	}
	
	/**
	 * A query error is logged and reported as false.
	 */
	public boolean isData(String where,String[] param) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean ret = false;	
		try {
			Cursor cur = db.query("todo", null, where,param,null, null, "hiduke");
			
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				ret = true;
			}
			cur.close();
		} catch (Exception e) {
			Log.e("error -- ",e.toString(),e);
		} finally {
			db.close();
		}
		return ret;
	}
	
	public Todo Load(String where,String[] param) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Todo calen = new Todo();
		try {
			Cursor cur = db.query("todo", null, where,param,null, null, "hiduke");
			
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				calen = getRecord(cur);
			}
			cur.close();
		} catch (Exception e) {
			Log.e("error -- ",e.toString(),e);
		} finally {
			db.close();
		}
		return calen;
	}
	
	/**
	 * Reads columns by index in the order the setters run, so it relies on the table's columns, as
	 * returned by a query with no column list, being in exactly this order; moving or adding a
	 * column shifts every later field.
	 */
	private Todo getRecord(Cursor cur) {
		Todo calen = new Todo();
		
		int idx = 0;
		calen.setRowid(cur.getLong(idx++));
		calen.setIdpet(cur.getInt(idx++));
		calen.setIdosirase(cur.getLong(idx++));
		calen.setTitle(cur.getString(idx++));
		calen.setContent(cur.getString(idx++));
		calen.setHiduke(cur.getString(idx++));
		calen.setJikanFrom(cur.getString(idx++));
		calen.setJikanTo(cur.getString(idx++));
		calen.setCheckm(cur.getString(idx++));
		calen.setCommenta(cur.getString(idx++));
		calen.setChecka(cur.getString(idx++));
		calen.setJikana(cur.getString(idx++));
		calen.setCommentb(cur.getString(idx++));
		calen.setCheckb(cur.getString(idx++));
		calen.setJikanb(cur.getString(idx++));
		calen.setCommentc(cur.getString(idx++));
		calen.setCheckc(cur.getString(idx++));
		calen.setJikanc(cur.getString(idx++));
		calen.setIcon(cur.getString(idx++));
		calen.setRhiduke(cur.getString(idx++));
		calen.setRjikan(cur.getString(idx++));
		calen.setBackid(cur.getLong(idx++));
		calen.setPriority(cur.getString(idx++));
		
		return calen;
	}

}
