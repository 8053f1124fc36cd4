/*
 * Stores and reads daypet rows for Daypet objects through SQLite. Each public method gets a
 * database from the helper built in the constructor, runs one statement or query, and closes the
 * database in a finally block, so no connection is held between calls. Writes go through setValue,
 * which builds ContentValues from the Daypet's normalizing getters. Reads come back through
 * getRecord, which rebuilds a Daypet by column position. save finishes by calling load, so it
 * returns the row as stored rather than the object passed in.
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

/**
 *   daypetテーブルアクセスクラス
 *   DaypetDao.java
 **/

public class DaypetDao {

    /** データベースオープンヘルパークラス */
    private DatabaseOpenHelper helper = null;

    public DaypetDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Fills 22 columns by name but leaves out _id, bunrui and bunruino, so an update never changes
     * them and only updateGroupno writes bunruino. Defaults come from the getters: an idpet of 0
     * is written as 1, and an empty priority as "3".
     */
    public ContentValues setValue(Daypet calen){
        ContentValues val = new ContentValues();
        val.put("idpet", calen.getIdpet());
        val.put("title", calen.getTitle());
        val.put("content", calen.getContent());
        val.put("hiduke", calen.getHiduke());
        val.put("jikanfrom", calen.getJikanFrom());
        val.put("jikanto", calen.getJikanTo());
        val.put("checkm", calen.getCheckm());
        val.put("commenta", calen.getCommenta());
        val.put("checka", calen.getChecka());
        val.put("jikana", calen.getJikana());
        val.put("commentb", calen.getCommentb());
        val.put("checkb", calen.getCheckb());
        val.put("jikanb", calen.getJikanb());
        val.put("commentc", calen.getCommentc());
        val.put("checkc", calen.getCheckc());
        val.put("jikanc", calen.getJikanc());
        val.put("icon", calen.getIcon());
        val.put("rhiduke", calen.getRhiduke());
        val.put("rjikan", calen.getRjikan());
        val.put("backid", calen.getBackid());
        val.put("priority", calen.getPriority());
        val.put("weight", calen.getWeight());

        return val;
    }

    /**
     *   データの追加更新メソッド
     **/
    public Daypet save(final Daypet calen ){
        // A null rowid inserts and takes the new id from insert, which returns -1 on failure, so
        // load then finds nothing and save returns null. Otherwise the row with that _id is
        // updated; if none exists, nothing changes and the result is again null.
        SQLiteDatabase dbobj = helper.getWritableDatabase();
        Daypet ret = null;
        try {
            ContentValues val = setValue(calen);
            Long rowid = calen.getRowid();
            if( rowid == null ){
                rowid = dbobj.insert(Daypet.TABLE_NAME, null, val);
            } else {
                dbobj.update(Daypet.TABLE_NAME, val, "_id=?",
                        new String[]{String.valueOf(rowid)} );
            }
            ret = load(rowid);

        } finally {
            dbobj.close();
        }
        return ret;
    }

    /**
     *   データの削除メソッド
     **/
    public void delete(final Daypet calen){
        // A null rowid becomes the argument "null", which matches no _id, so nothing is deleted.
        SQLiteDatabase dbobj	= helper.getWritableDatabase();
        try {
        	dbobj.delete(Daypet.TABLE_NAME, "_id=?",
        			new String[] { String.valueOf(calen.getRowid()) });

        } finally {
            dbobj.close();
        }
    }

    public void DeleteIdCalen(final Long idcalen){
        // Removes every row with that idpet value, not a single record.
        SQLiteDatabase dbobj	= helper.getReadableDatabase();
        try {
        	dbobj.delete("daypet", "idpet=?",
            		new String[] { String.valueOf(idcalen) });

        } finally {
            dbobj.close();
        }
    }

    public Daypet load(final Long rowid) {

        // Returns the first row with that _id, or null if there is none; exceptions are not caught
        // and reach the caller after the database is closed.
        SQLiteDatabase dbobj	= helper.getReadableDatabase();
        try {
            Cursor cursor = dbobj.query(Daypet.TABLE_NAME,
                    null, "_id=?", new String[] { String.valueOf(rowid) },
                    null, null, null);

            Daypet ret = null;
            cursor.moveToFirst();
            if ( !cursor.isAfterLast() ) {
                ret = getRecord(cursor);

            }
            cursor.close();
            return ret;

        } finally {
            dbobj.close();
        }
    }

    public List<Daypet> list(){

        // All rows in _id order; unlike the filtered overloads, an exception here reaches the
        // caller.
        SQLiteDatabase dbobj	= helper.getReadableDatabase();
        try {
            Cursor cursor = dbobj.query(Daypet.TABLE_NAME,
                    null, null, null, null, null,Daypet.COLUMN_ID);

            List<Daypet> valList = new ArrayList<Daypet>();
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                valList.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close(); 
            
            return valList;
        } finally {
            dbobj.close();
        }
    }

    /**
     *  where指定あり
     *
     * @param where
     * @return
     */
    public List<Daypet> list(String where , String[] param){

        // A null where selects every row, ordered by hiduke. An exception is logged, and the rows
        // read before it are returned, so an empty list can mean either no match or a failed
        // query.
        SQLiteDatabase dbobj	= helper.getReadableDatabase();
        List<Daypet> valList = new ArrayList<Daypet>();
        try {

            Cursor cursor = dbobj.query(Daypet.TABLE_NAME,
                    null, where, param, null, null ,Daypet.COLUMN_HIDUKE);
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                valList.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close(); 

        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);

        } finally {
            dbobj.close();
        }
        return valList;
    }

    /**
     *  where+sort指定あり
     *
     * @param where
     * @return
     */
    public List<Daypet> list(String where ,String[] param,String sort){

        SQLiteDatabase dbobj	= helper.getReadableDatabase();
        // A null sort falls back to hiduke, which makes this behave like the two-argument
        // overload; the string is used as the ORDER BY clause.
        if( sort == null ){
            sort = Daypet.COLUMN_HIDUKE;
        }
        List<Daypet> valList = new ArrayList<Daypet>();
        Cursor cursor = null;
        try {

            cursor = dbobj.query(Daypet.TABLE_NAME,
                    null, where, param, null, null, sort);
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                valList.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close(); 

        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);

        } finally {
            dbobj.close();
        }
        return valList;
    }

    public List<Daypet> listHidukeGroup(String key ){

        SQLiteDatabase dbobj = helper.getReadableDatabase();
        try{

            // key is the WHERE clause with no bound arguments, so any values must already be in
            // the string. One Daypet comes back per distinct hiduke, in ascending order, and
            // getRecHiduke reads only column 0, so the count is not kept.
            Cursor cursor = dbobj.query(Daypet.TABLE_NAME, new String[] {Daypet.COLUMN_HIDUKE, "count(*)"},  //列
                    key,  //検索条件
                    null, //選択パラメータ
                    Daypet.COLUMN_HIDUKE, //グループ化
                    null, //グループフィルター
                    Daypet.COLUMN_HIDUKE, //ソート順
                    null //表示制限
            );

            List<Daypet> list = new ArrayList<Daypet>();
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                Daypet rec = getRecHiduke(cursor);
                list.add( rec );
                cursor.moveToNext();
            }
            cursor.close();
            return list;

        }finally{
            dbobj.close();
        }

    }


    public int getMaxId() {
        SQLiteDatabase dbobj	= helper.getReadableDatabase();
        // Stays 0 if the query throws, because the exception is only logged; the id is read as an
        // int.
        int	ret = 0;
        String sql="select max("+Daypet.COLUMN_ID+")";
        sql += " from "+Daypet.TABLE_NAME;
        try {
            SQLiteCursor cursor = (SQLiteCursor)dbobj.rawQuery(sql,null);
            cursor.moveToFirst();
            if ( !cursor.isAfterLast() ) {
                ret = cursor.getInt(0);
            }
            cursor.close();

        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);

        } finally {
            dbobj.close();
        }
        return ret;

    }



    private Daypet getRecHiduke(final Cursor cursor) {

        // Only the date is set; setHiduke also fills the year, month and day parts, and a group
        // whose hiduke is null throws there.
        Daypet calen = new Daypet();
        calen.setHiduke(cursor.getString(0));
        return calen;
    }


    /**
     * レコードがあるかどうかを見る
     * @param where
     * @param param
     * @return
     */
    public boolean isData(String where , String[] param){

        SQLiteDatabase dbobj	= helper.getReadableDatabase();
        // True when at least one row matches; a failed query is logged and returns false.
        boolean ret = false;
        try {

            Cursor cursor = dbobj.query(Daypet.TABLE_NAME,
                    null, where, param, null, null ,Daypet.COLUMN_HIDUKE);
            cursor.moveToFirst();
            if ( !cursor.isAfterLast() ) {
                ret = true;
            }
            cursor.close(); 

        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);

        } finally {
            dbobj.close();
        }
        return ret;
    }

	public Daypet Load(String where , String[] param){
	
	    SQLiteDatabase dbobj	= helper.getReadableDatabase();
	    // Unlike load, this never returns null: with no match or a failed query the caller gets a
	    // default record with a null rowid, which save would insert. When several rows match, the
	    // earliest hiduke wins.
	    Daypet calen = new Daypet();
	    try {
	
	        Cursor cursor = dbobj.query(Daypet.TABLE_NAME,
	                null, where, param, null, null ,Daypet.COLUMN_HIDUKE);
            cursor.moveToFirst();
            if ( !cursor.isAfterLast() ) {
                calen = getRecord(cursor);
            }
            cursor.close(); 

	    }catch(Exception e){
	        Log.e("error -- ", e.toString(), e);
	
	    } finally {
	        dbobj.close();
	    }
	    return calen;
	}

    public void updateGroupno( Bunrui bunrui ){
        SQLiteDatabase dbobj	= helper.getWritableDatabase();

        try {
            // One update sets bunruino to bunrui.getNosort() on every row whose bunrui column
            // equals bunrui.getRowid().
            ContentValues values = new ContentValues();
            values.put(Daypet.COLUMN_GROUPNO, bunrui.getNosort());
            dbobj.update(Daypet.TABLE_NAME, values,
                    Daypet.COLUMN_GROUP+"=?",
                    new String[] { String.valueOf(bunrui.getRowid())  });

        } finally {
            dbobj.close();
        }
    }


    private Daypet getRecord(final Cursor cursor) {

        // Reads positions 0 to 22 and relies on the table having _id first and then the columns in
        // the same order as in setValue. Group and groupno are not read, so they keep the 0 from
        // ini, and a malformed stored date throws in setHiduke or setRhiduke while a list is being
        // built.
        Daypet calen = new Daypet();
        calen.setRowid(cursor.getLong(0));
        calen.setIdpet(cursor.getInt(1));
        calen.setTitle(cursor.getString(2));
        calen.setContent(cursor.getString(3));
        calen.setHiduke(cursor.getString(4));
        calen.setJikanFrom(cursor.getString(5));
        calen.setJikanTo(cursor.getString(6));
        calen.setCheckm(cursor.getString(7));
        calen.setCommenta(cursor.getString(8));
        calen.setChecka(cursor.getString(9));
        calen.setJikana(cursor.getString(10));
        calen.setCommentb(cursor.getString(11));
        calen.setCheckb(cursor.getString(12));
        calen.setJikanb(cursor.getString(13));
        calen.setCommentc(cursor.getString(14));
        calen.setCheckc(cursor.getString(15));
        calen.setJikanc(cursor.getString(16));
        calen.setIcon(cursor.getString(17));
        calen.setRhiduke(cursor.getString(18));
        calen.setRjikan(cursor.getString(19));
        calen.setBackid(cursor.getLong(20));
        calen.setPriority(cursor.getString(21));
        calen.setWeight(cursor.getString(22));
        return calen;
    }


}
