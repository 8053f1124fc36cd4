/*
 * Reads and writes the code table through a DatabaseOpenHelper. Each public method opens its own
 * handle, runs one statement and closes the handle in finally. setValue maps a Code to column
 * values. getRecord rebuilds a full Code from a cursor row by position, and getRecName builds the
 * reduced form returned by the grouped name query. save inserts or updates depending on rowid and
 * then reads the row back through load. getMaxNocode reports the highest nocode stored, and
 * returns 0 when it cannot read one.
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

public class CodeDao {

    /**
     * Shared by every method in this DAO. Each call gets its own handle from it and closes that
     * handle before returning.
     */
    private DatabaseOpenHelper helper = null;

    /**
     * コンストラクタ
     */
    public CodeDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /*
     * Dao共通
     */
    /**
     * テーブル項目の設定
     */
    public ContentValues setValue(Code codeder) {
        // Writes every column except _id, so SQLite assigns the id on insert and update leaves it
        // alone. The getters give "" for null text and 1 for a zero nocode. ContentValues is keyed
        // by column name, so the order of these puts does not matter.
        ContentValues values = new ContentValues();
        values.put("nocode", codeder.getNocode());
        values.put("name", codeder.getName());
        values.put("syurui", codeder.getSyurui());
        values.put("seibetu", codeder.getSeibetu());
        values.put("tanjyobi", codeder.getTanjyobi());
        values.put("tanjyobia", codeder.getTanjyobia());
        values.put("tanjyobiitu", codeder.getTanjyobiitu());
        values.put("microchip", codeder.getMicrochip());
        values.put("memo", codeder.getMemo());

        return values;
    }

    /**
     * 直接insert文
     */
    public String getDirectInsert(Code codeder) {
        StringBuilder createSql = new StringBuilder();
        createSql.append("insert into code(");
        createSql.append("_id,");
        createSql.append("nocode,");
        createSql.append("name,");
        createSql.append("syurui,");
        createSql.append("seibetu,");
        createSql.append("tanjyobi,");
        createSql.append("tanjyobia,");
        createSql.append("tanjyobiitu,");
        createSql.append("microchip,");
        createSql.append("memo");

        createSql.append(") VALUES (");
        createSql.append(codeder.getRowid() + ",");
        createSql.append("'" + String.valueOf(codeder.getNocode()) + "',");
        createSql.append("'" + codeder.getName() + "',");
        createSql.append("'" + codeder.getSyurui() + "',");
        createSql.append("'" + codeder.getSeibetu() + "',");
        createSql.append("'" + codeder.getTanjyobi() + "',");
        createSql.append("'" + codeder.getTanjyobia() + "',");
        createSql.append("'" + codeder.getTanjyobiitu() + "',");
        createSql.append("'" + codeder.getMicrochip() + "',");
        createSql.append("'" + codeder.getMemo() + "'");
        createSql.append(")");
        return "insert into codeder (_id,title) values (99,'aaa')";
    }

    /**
     * 登録
     */
    public Code save(Code codeder) {
        // A null rowid means insert. db.insert returns the new id, which is then used for the
        // read-back. A failed insert returns -1, and an update of an id with no row leaves nothing
        // to load, so in both cases the result is null.
        Code retItem = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(codeder);
            Long rowid = codeder.getRowid();
            if (rowid == null) {
                rowid = db.insert(Code.TABLE_NAME, null, values);
            } else {
                db.update(Code.TABLE_NAME, values, Code.COLUMN_ID + "=?", new String[]{String.valueOf(rowid)});
            }

            // Reloads the row so the caller holds the database's view of it, including the
            // assigned _id.
            retItem = load(rowid);
        } finally {
            db.close();
        }

        return retItem;
    }

    /**
     * Changes the name on every row that currently has it, so all duplicates are renamed at once.
     */
    public void updateName(String name, String toname) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("name", toname);
            db.update(Code.TABLE_NAME, values, Code.COLUMN_NAME + "=?", new String[]{name});
        } finally {
            db.close();
        }
    }
    /**
     * 削除
     */
    public void delete(Code codeder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes the single row whose _id equals the object's rowid.
            db.delete(Code.TABLE_NAME, Code.COLUMN_ID + "=?", new String[]{String.valueOf(codeder.getRowid())});
        } finally {
            db.close();
        }
    }

    /**
     * 削除
     */
    public void deleteName(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Deletes all rows with exactly this name.
            db.delete(Code.TABLE_NAME, Code.COLUMN_NAME + "=?", new String[]{name});
        } finally {
            db.close();
        }
    }

    /**
     * 単一検索
     */
    public Code load(Long rowid) {
        // Returns null when no row has this id, because an empty cursor is already after the last
        // row once moveToFirst has been called.
        SQLiteDatabase db = helper.getReadableDatabase();
        Code itemDero = null;

        try {
            Cursor cursor = db.query(
                    Code.TABLE_NAME, //テーブル名
                    null, 			//項目(nullは全項目)
                    Code.COLUMN_ID + "=?", 	//where句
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
    public Code load(String where, String[] param) {
        // Never returns null. When nothing matches, or the query throws and the exception is
        // logged and swallowed, the result is a default Code with a null rowid and nocode 1.
        SQLiteDatabase db = helper.getReadableDatabase();
        Code item = new Code();
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, //テーブル名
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
    public List<Code> list() {
        // Ordered by _id. Without a catch block, query errors reach the caller once finally has
        // closed the database.
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Code> codederList = new ArrayList<Code>();
        try {
            Cursor cursor = db.query(
                    Code.TABLE_NAME, 		   //テーブル名
                    null, 			//項目(nullは全項目)
                    null, 			//where句
                    null, 			//where値
                    null,   		//group by句
                    null,			//having句
                    Code.COLUMN_ID); //order by句
            cursor.moveToFirst(); //カーソルを最初へ

            while (!cursor.isAfterLast()) {
                //コンテンツを繰り返し取得する
                codederList.add(getRecord(cursor));
                cursor.moveToNext(); //カーソル次へ
            }

            cursor.close();
            return codederList;
        } finally {
            db.close();
        }
    }

    /**
     * 全検索
     */
    public List<Code> list(String where, String[] param) {
        // Ordered by name. A failure part way through is logged, and the rows read so far are
        // returned.
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Code> items = new ArrayList<Code>();
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, //テーブル名
                    null, 			//項目(nullは全項目)
                    where, 		//where句
                    param, 		//where値
                    null,   	//group by句
                    null,		//having句
                    Code.COLUMN_NAME);    //order by句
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
    public List<Code> list(String where, String[] param, String sortstr) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // sortstr is raw ORDER BY text such as "nocode desc". Null falls back to ordering by name.
        if (sortstr == null) sortstr = Code.COLUMN_NAME;

        List<Code> items = new ArrayList<Code>();
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, //テーブル名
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
    public List<Code> listCodeGroup(String where) {
        // Groups rows by name and gives one Code per distinct name, carrying the largest _id in
        // that group. For rows (2,"Momo") and (5,"Momo"), this returns one Momo with rowid 5. The
        // where text is used without bound arguments.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {

            Cursor cursor = db.query(Code.TABLE_NAME,
                    new String[]{Code.COLUMN_NAME, "count(*)", "max(" + Code.COLUMN_ID + ")"},
                    where,
                    null,
                    Code.COLUMN_NAME,
                    null,
                    Code.COLUMN_NAME);

            List<Code> itemList = new ArrayList<Code>();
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
     * Max
     */
    public int getMaxNocode() {
        // Builds "select max(nocode) from code".
        SQLiteDatabase db = helper.getReadableDatabase();
        SQLiteCursor cursor = null;
        int maxrowid = 0;
        String sql = "";
        sql = "select max(";
        sql = sql + Code.COLUMN_NOCODE + ")";
        sql = sql + " from " + Code.TABLE_NAME;
        try {
            cursor = (SQLiteCursor) db.rawQuery(sql, null);
            cursor.moveToFirst();
            // An aggregate with no group by still returns one row on an empty table. Its value is
            // NULL, and getInt reads it as the result.
            if (!cursor.isAfterLast()) {
                maxrowid = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        // Stays 0 when the query throws, since the exception is only logged.
        return maxrowid;
    }

    /**
     * 名称のみ
     */
    private Code getRecName(Cursor cursor) {
        // count is read into nothing here, so the returned Code keeps its default count. nocode
        // and the text fields keep their defaults from ini().
        Code codeder = new Code();
        codeder.setName(cursor.getString(0));
        // 列1はcount(*)、列2がmax(_id)
        codeder.setRowid(cursor.getLong(2));
        // 取得したレコードから値の取得
        return codeder;
    }

    /**
     * 全項目
     */
    private Code getRecord(Cursor cursor) {
        Code itemCode = new Code();
        // Reads columns strictly in table order: _id, nocode, name, syurui, seibetu, tanjyobi,
        // tanjyobia, tanjyobiitu, microchip, memo. A column added or moved anywhere but the end of
        // the table would shift every later field.
        int col=0;
        itemCode.setRowid(cursor.getLong(col++));
        itemCode.setNocode(cursor.getInt(col++));
        itemCode.setName(cursor.getString(col++));
        itemCode.setSyurui(cursor.getString(col++));
        itemCode.setSeibetu(cursor.getString(col++));
        itemCode.setTanjyobi(cursor.getString(col++));
        itemCode.setTanjyobia(cursor.getString(col++));
        itemCode.setTanjyobiitu(cursor.getString(col++));
        itemCode.setMicrochip(cursor.getString(col++));
        itemCode.setMemo(cursor.getString(col++));

        // 取得したレコードから値の取得
        return itemCode;
    }
}
