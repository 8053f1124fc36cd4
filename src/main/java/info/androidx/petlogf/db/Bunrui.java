/*
 * Holds one row of the bunrui table as a Serializable value object, along with the column-name
 * constants that the DAO's queries use. Its getters turn null text into empty strings, and a
 * missing backid falls back to the row id, so values written from it are filled in.
 */
package info.androidx.petlogf.db;

import java.io.Serializable;

public class Bunrui implements Serializable {

    /**
     * Default nosort that ini() gives every new instance.
     */
    public static final int INISORT = 999;

    public static final String TABLE_NAME = "bunrui";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "itemid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NOSORT = "nosort";
    public static final String COLUMN_NOSORT_NAME = "nosort";
    public static final String COLUMN_CDCOLOR = "cdcolor";
    public static final String COLUMN_CDCOLOR_NAME = "cdcolor";
    public static final String COLUMN_BACKID = "backid";
    public static final String COLUMN_BACKID_NAME = "backid";

    private Long rowid = null;
    private String name = null;
    private int nosort  = 0;
    private String cdcolor  = null;  //色コード
    private Long backid = null;

    /**
     * Not a table column, so setValue never writes it; only the grouped name query fills it, from
     * count(*).
     */
    private int count = 0;


    public Bunrui() {
        ini();
    }

    /**
     * Resets the content fields but leaves rowid and backid as they are.
     */
    public void ini() {
        name = "";
        nosort = INISORT;
        cdcolor = "";
        count = 0;
    }


    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getName() {
        if (name == null) name = "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNosort() {
        return nosort;
    }

    public void setNosort(int nosort) {
        this.nosort = nosort;
    }

    public String getCdcolor() {
        if (cdcolor == null) cdcolor = "";
        return cdcolor;
    }

    public void setCdcolor(String cdcolor) {
        this.cdcolor = cdcolor;
    }

    /**
     * With no backid, adopts the current rowid and keeps it. A loaded row with id 7 and a NULL
     * backid reports 7, while on an unsaved object both stay null.
     */
    public Long getBackid() {
        if (backid == null) backid = rowid;
        return backid;
    }

    public void setBackid(Long backid) {
        this.backid = backid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Concatenates id and name: id 7 with "Cat" gives "7Cat", and an unsaved object gives
        // "nullCat".
        return getRowid() + getName();
    }

}
