/*
 * Reads and writes the bunrui table through a DatabaseOpenHelper. Every public method opens its
 * own database handle, runs one statement and closes the handle in a finally block, so no
 * connection is kept between calls. setValue turns a Bunrui into column values for insert and
 * update. getRecord rebuilds a full Bunrui from a cursor row by column position, and getRecName
 * builds the reduced form used by the grouped name query. save chooses insert or update from
 * whether rowid is set and then reads the row back through load, so callers get the stored state.
 */
package info.androidx.petlogf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BunruiDao {
    /**
     * Created once per DAO. The methods only ask it for readable or writable handles, which they
     * close themselves.
     */
    private DatabaseOpenHelper helper = null;

    /**
     * コンストラクタ
     */
    public BunruiDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /*
     * Dao共通
     */
    /**
     * テーブル項目の設定
     */
    public ContentValues setValue(Bunrui bunruider) {
        // Leaves _id out, so an insert lets SQLite assign it and an update never changes it. The
        // getters supply "" for null text and rowid for a null backid, so none of these values is
        // null unless both ids are null. count is not stored.
        ContentValues values = new ContentValues();
        values.put("name", bunruider.getName());
        values.put("nosort", bunruider.getNosort());
        values.put("cdcolor", bunruider.getCdcolor());
        values.put("backid", bunruider.getBackid());
        return values;
    }

    /**
     * 直接insert文
     */
    public String getDirectInsert(Bunrui bunruider) {
        StringBuilder createSql = new StringBuilder();
        createSql.append("insert into bunrui(");
        createSql.append("_id,");
        createSql.append("name,");
        createSql.append("nosort,");
        createSql.append("cdcolor,");
        createSql.append("backid");

        createSql.append(") VALUES (");
        createSql.append(bunruider.getRowid() + ",");
        createSql.append("'" + bunruider.getName() + "',");
        createSql.append("'" + String.valueOf(bunruider.getNosort()) + "',");
        createSql.append("'" + bunruider.getCdcolor() + "',");
        createSql.append("'" + bunruider.getBackid() + "'");

        createSql.append(")");
        return "insert into bunruider (_id,title) values (99,'aaa')";
    }

    /**
     * 登録
     */
    public Bunrui save(Bunrui bunruider) {
        // A null rowid means a new record. db.insert returns the new row id, which replaces rowid
        // so the read-back finds the row. If insert fails, the returned -1 matches no row and load
        // yields null, and an update of an id with no row also ends in null.
        Bunrui retItem = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(bunruider);
            Long rowid = bunruider.getRowid();
            if (rowid == null) {
                rowid = db.insert(Bunrui.TABLE_NAME, null, values);
            } else {
                db.update(Bunrui.TABLE_NAME, values, Bunrui.COLUMN_ID + "=?", new String[]{String.valueOf(rowid)});
            }

            // Re-reads the row so the result carries database values, such as the assigned _id and
            // the backid written by setValue.
            retItem = load(rowid);
        } finally {
            db.close();
        }

        return retItem;
    }

    /**
     * Renames every row whose name equals name, not just one, so duplicate names are all changed
     * together.
     */
    public void updateName(String name, String toname) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", toname);
            db.update(Bunrui.TABLE_NAME, values, Bunrui.COLUMN_NAME + "=?", new String[]{name});
        } finally {
            db.close();
        }
    }

    /**
     * 削除
     */
    public void delete(Bunrui bunruider) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(Bunrui.TABLE_NAME, Bunrui.COLUMN_ID + "=?", new String[]{String.valueOf(bunruider.getRowid())});
        } finally {
            db.close();
        }
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null where clause removes every row of the table.
            db.delete(Bunrui.TABLE_NAME, null, null);
        } finally {
            db.close();
        }
    }
    public void deleteName(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Deletes all rows carrying this exact name, however many share it.
            db.delete(Bunrui.TABLE_NAME, Bunrui.COLUMN_NAME + "=?", new String[]{name});
        } finally {
            db.close();
        }
    }

    /**
     * 単一検索
     */
    public Bunrui load(Long rowid) {
        // Returns null when no row has this id. On an empty cursor moveToFirst fails and
        // isAfterLast is true, so getRecord is skipped.
        SQLiteDatabase db = helper.getReadableDatabase();
        Bunrui itemDero = null;

        try {
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, //テーブル名
                    null, 			//項目(nullは全項目)
                    Bunrui.COLUMN_ID + "=?", 	//where句
                    new String[]{String.valueOf(rowid)}, 		   //where値
                    null,   //group by句
                    null,	//having句
                    null);  //order by句
            cursor.moveToFirst(); //カーソルを最初へ
            if (!cursor.isAfterLast()) {
                // 取得したレコードの該当Column値の取得
                itemDero = getRecord(cursor);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return itemDero;
    }

    /**
     * 単一検索
     */
    public Bunrui loadBackId(Long rowid) {
        // Matches on the backid column instead of _id. With no order by, if several rows share the
        // backid, the first one SQLite returns is used and the rest are ignored.
        SQLiteDatabase db = helper.getReadableDatabase();
        Bunrui itemDero = null;

        try {
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, //テーブル名
                    null, 			//項目(nullは全項目)
                    Bunrui.COLUMN_BACKID + "=?", 	//where句
                    new String[]{String.valueOf(rowid)}, 		   //where値
                    null,   //group by句
                    null,	//having句
                    null);  //order by句
            cursor.moveToFirst(); //カーソルを最初へ
            if (!cursor.isAfterLast()) {
                // 取得したレコードの該当Column値の取得
                itemDero = getRecord(cursor);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return itemDero;
    }


    /**
     * 指定検索
     */
    public Bunrui load(String where, String[] param) {
        // Unlike load(Long), it never returns null. When nothing matches, or the query throws, the
        // caller gets a fresh default Bunrui whose rowid is null, and the exception is only
        // logged.
        SQLiteDatabase db = helper.getReadableDatabase();
        Bunrui item = new Bunrui();
        try {
            Cursor cursor = db.query(Bunrui.TABLE_NAME, //テーブル名
                    null, 			 //項目(nullは全項目)
                    where,  		 //where句
                    param,			 //where値
                    null,   		 //group by句
                    null,			 //having句
                    null);    		 //order by句
            cursor.moveToFirst(); //カーソルを最初へ
            if (!cursor.isAfterLast()) {
                item = getRecord(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return item;
    }

    /**
     * 全検索
     */
    public List<Bunrui> list() {
        // Ordered by _id. There is no catch here, so a query error propagates to the caller after
        // the finally block closes the database.
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Bunrui> bunruiderList = new ArrayList<Bunrui>();
        try {
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, 		   //テーブル名
                    null, 			//項目(nullは全項目)
                    null, 			//where句
                    null, 			//where値
                    null,   		//group by句
                    null,			//having句
                    Bunrui.COLUMN_ID); //order by句
            cursor.moveToFirst(); //カーソルを最初へ

            while (!cursor.isAfterLast()) {
                //コンテンツを繰り返し取得する
                bunruiderList.add(getRecord(cursor));
                cursor.moveToNext(); //カーソル次へ
            }

            cursor.close();
            return bunruiderList;
        } finally {
            db.close();
        }
    }

    /**
     * 全検索
     */
    public List<Bunrui> list(String where, String[] param) {
        // Ordered by name. An exception is logged and swallowed, so the caller gets whatever rows
        // were collected before the failure, possibly an empty list.
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Bunrui> items = new ArrayList<Bunrui>();
        try {
            Cursor cursor = db.query(Bunrui.TABLE_NAME, //テーブル名
                    null, 			//項目(nullは全項目)
                    where, 		//where句
                    param, 		//where値
                    null,   	//group by句
                    null,		//having句
                    Bunrui.COLUMN_NAME);    //order by句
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
     * 全検索
     */
    public List<Bunrui> list(String where, String[] param, String sortstr) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // sortstr goes into the ORDER BY clause as raw text, so it may name several columns, e.g.
        // "nosort, name". Null falls back to name order.
        if (sortstr == null) sortstr = Bunrui.COLUMN_NAME;

        List<Bunrui> items = new ArrayList<Bunrui>();
        try {
            Cursor cursor = db.query(Bunrui.TABLE_NAME, //テーブル名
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
     * １項目全検索 Grouping
     */
    public List<Bunrui> listBunruiGroup(String where) {
        // Returns one entry per distinct name with its row count and largest _id. For rows
        // (1,"Cat"), (4,"Cat") and (2,"Dog"), it gives Cat with count 2 and rowid 4, then Dog with
        // count 1 and rowid 2. The where text is used as-is with no bound arguments.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(Bunrui.TABLE_NAME,
                    new String[]{Bunrui.COLUMN_NAME, "count(*)", "max(" + Bunrui.COLUMN_ID + ")"},
                    where,
                    null,
                    Bunrui.COLUMN_NAME,
                    null,
                    Bunrui.COLUMN_NAME);

            List<Bunrui> itemList = new ArrayList<Bunrui>();
            cursor.moveToFirst(); //カーソルを最初へ
            while (!cursor.isAfterLast()) {
                itemList.add(getRecName(cursor));
                cursor.moveToNext(); //カーソル次へ
            }
            cursor.close();
            return itemList;
        } finally {
            db.close();
        }
    }

    /**
     * 名称のみ
     */
    private Bunrui getRecName(Cursor cursor) {
        // Column positions follow the projection above: 0 is name, 1 is count(*) and 2 is
        // max(_id). nosort, cdcolor and backid keep their defaults.
        Bunrui bunruider = new Bunrui();
        bunruider.setName(cursor.getString(0));
        bunruider.setCount(cursor.getInt(1));
        bunruider.setRowid(cursor.getLong(2));
        // 取得したレコードから値の取得
        return bunruider;
    }

    /**
     * 全項目
     */
    private Bunrui getRecord(Cursor cursor) {
        // With a null projection the cursor holds the table's columns in their defined order,
        // which this mapping assumes is _id, name, nosort, cdcolor, backid.
        Bunrui itemBunrui = new Bunrui();
        itemBunrui.setRowid(cursor.getLong(0));
        itemBunrui.setName(cursor.getString(1));
        itemBunrui.setNosort(cursor.getInt(2));
        itemBunrui.setCdcolor(cursor.getString(3));
        // Keeps a NULL backid as null instead of reading 0, so getBackid can fall back to rowid.
        itemBunrui.setBackid(cursor.isNull(4) ? null : cursor.getLong(4));

        // 取得したレコードから値の取得
        return itemBunrui;
    }
}
