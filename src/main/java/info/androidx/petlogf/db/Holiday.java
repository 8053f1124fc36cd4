/*
 * Holds one row of the holiday table as a serializable object: a locale, a date string and content
 * text, along with the names of its columns. Unlike Daypet, setting the date stores the string
 * without parsing it.
 */
package info.androidx.petlogf.db;

import java.io.Serializable;

/**
 * 祝日テーブルクラス
 * Holiday.java
 */

public class Holiday implements Serializable {

	/** テーブル名とカラム定義　*/
    public static final String TABLE_NAME = "holiday";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_LOCALE = "locale";
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_CONTENT = "content";

    /**
     * The id and hiduke labels differ from the column names (calenid, date), so these cannot
     * replace the COLUMN_ constants in SQL.
     */
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_LOCALE_NAME = "locale";
    public static final String COLUMN_HIDUKE_NAME = "date";
    public static final String COLUMN_CONTENT_NAME = "content";


    /** 内容定義 */
    private Long rowid = null;
    private String locale = null;
    private String content = null;
    private String hiduke = null;


    /**
     *  コンストラクタ
     **/
    public Holiday(){
        ini();
    }

    /**
     * rowid is not reset, so it stays null on a new object.
     */
    public void ini(){
        locale = "";
        content = "";
        hiduke = "";

    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    /**
     * No null guard, unlike getContent and getHiduke, so a null locale is returned as null and
     * shows as null in toString.
     */
    public String getLocale(){return this.locale;}
    public void setLocale(String val){this.locale = val;}

    public String getContent(){
        if(content == null){content="";}
        return this.content;
    }
    public void setContent(String val){ this.content = val; }

    public String getHiduke(){
        if(hiduke == null){hiduke="";}
        return this.hiduke;
    }
    public void setHiduke(String val){
        this.hiduke = val;
    }


    @Override
    /** 表示用テスト　*/
    public String toString() {
    	String wk = "";
    	wk += getLocale()+getContent()+getHiduke();
        return wk;
    }

}
