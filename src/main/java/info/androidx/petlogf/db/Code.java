/*
 * Holds one row of the code table as a Serializable value object: a numbered, named entry with
 * text fields syurui, seibetu, tanjyobi, tanjyobia, tanjyobiitu, microchip and memo. Column-name
 * constants feed the DAO's queries. The getters normalize values before they are written: null
 * text becomes "" and a zero nocode becomes 1, and each getter stores the replacement in the
 * field. ini() sets these defaults on construction and can be called again to blank an instance
 * while keeping its rowid.
 */
package info.androidx.petlogf.db;

import java.io.Serializable;

public class Code implements Serializable {

    public static final int INISORT = 999;

    /**
     * Each *_NAME constant repeats its column name, except COLUMN_ID_NAME, which is "itemid".
     * COLUMN_TANJYOBII maps to the column "tanjyobiitu".
     */
    public static final String TABLE_NAME = "code";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "itemid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NOCODE= "nocode";
    public static final String COLUMN_NOCODE_NAME = "nocode";
    public static final String COLUMN_SYURUI = "syurui";
    public static final String COLUMN_SYURUI_NAME = "syurui";
    public static final String COLUMN_SEIBETU = "seibetu";
    public static final String COLUMN_SEIBETU_NAME = "seibetu";
    public static final String COLUMN_TANJYOBI = "tanjyobi";
    public static final String COLUMN_TANJYOBI_NAME = "tanjyobi";
    public static final String COLUMN_TANJYOBIA = "tanjyobia";
    public static final String COLUMN_TANJYOBIA_NAME = "tanjyobia";
    public static final String COLUMN_TANJYOBII = "tanjyobiitu";
    public static final String COLUMN_TANJYOBII_NAME = "tanjyobiitu";
    public static final String COLUMN_MICROCHIP = "microchip";
    public static final String COLUMN_MICROCHIP_NAME = "microchip";
    public static final String COLUMN_MEMO = "memo";
    public static final String COLUMN_MEMO_NAME = "memo";

    private Long rowid = null;
    private int  nocode  = 0;
    private String name = null;
    private String syurui  = null;
    private String seibetu  = null;
    private String tanjyobi   = null;
    private String tanjyobia   = null;
    private String tanjyobiitu   = null;
    private String microchip   = null;
    private String memo   = null;

    private int count = 0;


    public Code() {
        ini();
    }

    /**
     * nocode starts at 1 rather than 0, matching what getNocode would substitute anyway. rowid is
     * left unchanged.
     */
    public void ini() {
        name = "";
        nocode = 1;
        syurui = "";
        seibetu = "";
        tanjyobi = "";
        tanjyobia = "";
        tanjyobiitu = "";
        microchip = "";
        memo = "";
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

    /**
     * Treats 0 as unset: a Code with nocode 0 reports and is saved as 1, and the field itself
     * becomes 1. Negative values pass through unchanged.
     */
    public int getNocode() {
        if (nocode == 0) nocode = 1;
        return nocode;
    }

    public void setNocode(int nocode) {
        this.nocode = nocode;
    }

    /**
     * Like the other String getters, it replaces a null field with "" and keeps it. So
     * setSyurui(null) followed by getSyurui() returns "", and setValue never writes NULL for these
     * columns.
     */
    public String getSyurui() {
        if (syurui == null) syurui = "";
        return syurui;
    }

    public void setSyurui(String syurui) {
        this.syurui = syurui;
    }

    public String getSeibetu() {
        if (seibetu == null) seibetu = "";
        return seibetu;
    }

    public void setSeibetu(String seibetu) {
        this.seibetu = seibetu;
    }


    public String getTanjyobi() {
        if (tanjyobi == null) tanjyobi = "";
        return tanjyobi;
    }

    public void setTanjyobi(String tanjyobi) {
        this.tanjyobi = tanjyobi;
    }

    public String getTanjyobia() {
        if (tanjyobia == null) tanjyobia = "";
        return tanjyobia;
    }

    public void setTanjyobia(String tanjyobia) {
        this.tanjyobia = tanjyobia;
    }

    public String getTanjyobiitu() {
        if (tanjyobiitu == null) tanjyobiitu = "";
        return tanjyobiitu;
    }

    public void setTanjyobiitu(String tanjyobiitu) {
        this.tanjyobiitu = tanjyobiitu;
    }

    public String getMicrochip() {
        if (microchip == null) microchip = "";
        return microchip;
    }

    public void setMicrochip(String microchip) {
        this.microchip = microchip;
    }

    public String getMemo() {
        if (memo == null) memo = "";
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public String toString() {
        // Concatenates id and name, so id 3 with "Pochi" gives "3Pochi", and an unsaved entry
        // gives "nullPochi".
        return getRowid() + getName();
    }

}
