/*
 * Holds one row of the daypet table as a serializable object, plus the table and column names that
 * DaypetDao uses to build queries. Values come in through the setters and go out through getters,
 * and many getters turn null into "" or a default and store it back, so reading an object can
 * change it. Setting a date string also splits it into integer year, month and day fields kept
 * beside the string. A new instance starts from ini, which sets the text fields to "" and the
 * priority to "3".
 */
package info.androidx.petlogf.db;

import java.io.Serializable;

/**
 *   daypetテーブルクラス
 *   Daypet.java
 **/
public class Daypet implements Serializable {

	/** テーブル名とカラム定義　*/
    public static final String TABLE_NAME = "daypet";
    /**
     * Names used in SQL: DaypetDao sorts by COLUMN_ID or COLUMN_HIDUKE and filters by
     * COLUMN_GROUP, but getRecord reads columns by position, so renaming a constant here does not
     * change which cursor index is read.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_IDPET = "idpet";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_JIKANFROM = "jikanfrom";
    public static final String COLUMN_JIKANTO = "jikanto";
    public static final String COLUMN_CHECK = "checkm";
    public static final String COLUMN_COMMENTA = "commenta";
    public static final String COLUMN_CHECKA = "checka";
    public static final String COLUMN_JIKANA = "jikana";
    public static final String COLUMN_COMMENTB = "commentb";
    public static final String COLUMN_CHECKB = "checkb";
    public static final String COLUMN_JIKANB = "jikanb";
    public static final String COLUMN_COMMENTC = "commentc";
    public static final String COLUMN_CHECKC = "checkc";
    public static final String COLUMN_JIKANC = "jikanc";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_RHIDUKE = "rhiduke";
    public static final String COLUMN_RJIKAN = "rjikan";
    public static final String COLUMN_BACKID = "backid";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_GROUP = "bunrui";
    public static final String COLUMN_GROUPNO = "bunruino";

    public static final String COLUMN_ID_NAME = "todoid";
    public static final String COLUMN_IDPET_NAME = "idpet";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_CONTENT_NAME = "todo";
    public static final String COLUMN_HIDUKE_NAME = "date";
    public static final String COLUMN_JIKANFROM_NAME = "jikanfrom";
    public static final String COLUMN_JIKANTO_NAME = "jikanto";
    public static final String COLUMN_CHECK_NAME = "checkm";
    public static final String COLUMN_COMMENTA_NAME = "commeta";
    public static final String COLUMN_CHECKA_NAME = "checka";
    public static final String COLUMN_JIKANA_NAME = "jikana";
    public static final String COLUMN_COMMENTB_NAME = "commetb";
    public static final String COLUMN_CHECKB_NAME = "checkb";
    public static final String COLUMN_JIKANB_NAME = "jikanb";
    public static final String COLUMN_COMMENTC_NAME = "commetc";
    public static final String COLUMN_CHECKC_NAME = "checkc";
    public static final String COLUMN_JIKANC_NAME = "jikanc";
    public static final String COLUMN_ICON_NAME = "icon";
    public static final String COLUMN_RHIDUKE_NAME = "rhiduke";
    public static final String COLUMN_RJIKAN_NAME = "rjikan";
    public static final String COLUMN_BACKID_NAME = "backid";
    public static final String COLUMN_PRIORITY_NAME = "priority";
    public static final String COLUMN_WEIGHT_NAME = "weight";
    public static final String COLUMN_GROUP_NAME = "bunrui";
    public static final String COLUMN_GROUPNO_NAME = "bunruino";

    /**
     * The setters accept any string, so nothing in this class limits a check field to these three
     * values.
     */
    public static final String YESNO_YES = "Y";
    public static final String YESNO_NO = "N";
    public static final String YESNO_UN = "U";


    /** 内容定義　*/
    private Long rowid = null;
    /**
     * Primitive int, so it can never be null; getIdpet treats 0 as unset.
     */
    private int idpet = 0;
    private String title = null;
    private String content = null;
    private String hiduke = null;
    private String jikanfrom = null;
    private String jikanto = null;
    private String checkm = null;
    private String commenta = null;
    private String checka = null;
    private String jikana = null;
    private String commentb = null;
    private String checkb = null;
    private String jikanb = null;
    private String commentc = null;
    private String checkc = null;
    private String jikanc = null;
    private String icon = null;
    private String rhiduke = null;
    private String rjikan = null;
    private Long backid = null;
    private String priority =null;
    private String weight  =null;
    private Long group = null;
    private int groupno =0;

    /**
     * Filled by setHiduke; they stay 0 until a date string longer than 8 characters is set, and a
     * shorter string later does not clear them.
     */
    private int hidukey ;
    private int hidukem ;
    private int hiduked ;
    private int ry , rm, rd;

    /**
     * ini creates a new Osirase for every instance, so the field starts non-null, though
     * setMedicine can still set it to null.
     */
    private Osirase medicine = null;


    /**
     *  コンストラクタ
     **/
    public Daypet(){
        // Field initializers run before ini, so rowid and backid stay null, and a null rowid is
        // what makes DaypetDao.save insert rather than update.
        ini();
    }

    /**
     * Resets the text fields, priority, group, groupno, the parsed date parts and medicine, but
     * leaves rowid, backid and idpet alone, so calling it on a loaded record keeps its identity.
     */
    public void ini(){
        title = "";
        content = "";
        hiduke = "";
        jikanfrom = "";
        jikanto = "";
        checkm = "";
        commenta = "";
        checka = "";
        jikana = "";
        commentb = "";
        checkb = "";
        jikanb = "";
        commentc = "";
        checkc = "";
        jikanc = "";
        icon = "";
        rhiduke = "";
        rjikan = "";
        priority="3";
        weight = "";
        group =0L;
        groupno =0;
        hidukey = hidukem = hiduked = 0;
        ry = rm =rd =0;
        medicine = new Osirase();
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public Long getBackid() {
        return backid;
    }

    public void setBackid(Long val) {
        this.backid = val;
    }
    
    /**
     * Stores 1 when the field is 0, so a record built with idpet 0 is written with idpet 1,
     * because DaypetDao.setValue reads it through this getter.
     */
    public Integer getIdpet() {
        if(idpet==0){idpet=1;}
        return idpet;
    }

    /**
     * The Integer is unboxed on assignment, so null throws a NullPointerException.
     */
    public void setIdpet(Integer idcalen) {
        this.idpet = idcalen;
    }

    /**
     * Unlike most getters here, there is no null guard, so a null title is returned as null.
     */
    public String getTitle(){return this.title;}
    public void setTitle(String val){this.title = val;}

    public String getContent(){
        if(content == null){content="";}
        return this.content;
    }
    public void setContent(String val){ this.content = val; }

    public String getHiduke(){ return this.hiduke; }
    /**
     * Reads the year from positions 0-3, the month from 5-6 and the day from 8-9, without checking
     * the separators. A 9-character string passes the test but throws at substring(8,10),
     * non-digits throw NumberFormatException, and null throws at length().
     */
    public void setHiduke(String val){
        this.hiduke = val;
        if(hiduke.length() > 8){
            this.hidukey = Integer.parseInt(hiduke.substring(0,4));
            this.hidukem = Integer.parseInt(hiduke.substring(5,7));
            this.hiduked = Integer.parseInt(hiduke.substring(8,10));
        }
    }

    /**
     * Same pattern as the getters below: null is replaced by "" and kept, while the matching
     * setter stores whatever it gets, null included.
     */
    public String getJikanFrom(){
        if(jikanfrom==null){jikanfrom="";}
        return this.jikanfrom;
    }
    public void setJikanFrom(String val){ this.jikanfrom = val; }
    public String getJikanTo(){
        if(jikanto==null){jikanto="";}
        return this.jikanto;
    }
    public void setJikanTo(String val){ this.jikanto = val; }

    public String getCheckm(){
        if(checkm ==null){checkm = "";}
        return this.checkm;
    }
    public void setCheckm(String val){ this.checkm = val; }

    public String getCommenta(){
        if(commenta ==null){commenta = "";}
        return this.commenta;
    }
    public void setCommenta(String comment){ this.commenta = comment; }

    public String getChecka(){
        if(checka ==null){checka = "";}
        return this.checka;
    }
    public void setChecka(String val){ this.checka = val; }

    public String getJikana(){
        if(jikana ==null){jikana = "";}
        return this.jikana;
    }
    public void setJikana(String jikan){ this.jikana = jikan; }

    public String getCommentb(){
        if(commentb ==null){commentb = "";}
        return this.commentb;
    }
    public void setCommentb(String comment){ this.commentb = comment; }

    public String getCheckb(){
        if(checkb ==null){checkb = "";}
        return this.checkb;
    }
    public void setCheckb(String val){ this.checkb = val; }

    public String getJikanb(){
        if(jikanb ==null){jikanb = "";}
        return this.jikanb;
    }
    public void setJikanb(String val){ this.jikanb = val; }

    public String getCommentc(){
        if(commentc ==null){commentc = "";}
        return this.commentc;
    }
    public void setCommentc(String comment){ this.commentc = comment; }

    public String getCheckc(){
        if(checkc ==null){checkc = "";}
        return this.checkc;
    }
    public void setCheckc(String val){ this.checkc = val; }

    public String getJikanc(){
        if(jikanc ==null){jikanc = "";}
        return this.jikanc;
    }
    public void setJikanc(String val){ this.jikanc = val; }

    public String getIcon(){
        if(icon ==null){icon = "";}
        return this.icon;
    }
    public void setIcon(String val){ this.icon = val; }

    public String getRhiduke(){
        if(rhiduke ==null){rhiduke = "";}
        return this.rhiduke;
    }

    /**
     * Null is turned into "" before the length test, so a null argument skips parsing; otherwise
     * ry, rm and rd come from the same positions as in setHiduke, with the same failures.
     */
    public void setRhiduke(String val){
        if(val==null){val="";}
        this.rhiduke = val;
        if(rhiduke.length() > 8){
            this.ry = Integer.parseInt(rhiduke.substring(0,4));
            this.rm = Integer.parseInt(rhiduke.substring(5,7));
            this.rd = Integer.parseInt(rhiduke.substring(8,10));
        }
    }

    public String getRjikan(){
        if(rjikan ==null){rjikan = "";}
        return this.rjikan;
    }
    public void setRjikan(String val){ this.rjikan = val; }

    /**
     * Returns the held object itself, so changes made through it show up in this record.
     */
    public Osirase getMedicine(){ return this.medicine; }
    public void setMedicine(Osirase val){ this.medicine = val; }

    /**
     * Both null and "" read as "3", the default ini sets, so setValue never writes an empty
     * priority; any other string passes through unchecked.
     */
    public String getPriority(){
        if(priority == null){ priority = "3"; }
        if(priority.equals("")){ priority = "3"; }
        return this.priority;
    }
    public void setPriority(String val) { this.priority = val; }

    public String getWeight(){
        if(weight == null){ weight = ""; }
        return this.weight;
    }
    public void setWeight(String val) { this.weight = val; }
    
    /**
     * DaypetDao.setValue writes neither group nor groupno, so changes here are not saved by save.
     */
    public Long getGroup() {
    	if(group == null ){ group =0L;}
		return group;
	}
	public void setGroup(Long group) {
		this.group = group;
	}
	public int getGroupno() {
		return groupno;
	}
	public void setGroupno(int groupno) {
		this.groupno = groupno;
	}

    /**
     * Setting a part directly does not update the hiduke string, so the two can disagree.
     */
    public int getHidukey(){
        return this.hidukey;
    }

    public void setHidukey(int hidukey) {
        this.hidukey = hidukey;
    }

    public int getHidukem() {
        return this.hidukem;
    }

    public void setHidukem(int hidukem) {
        this.hidukem = hidukem;
    }

    public int getHiduked() {
        return this.hiduked;
    }

    public void setHiduked(int hiduked) {
        this.hiduked = hiduked;
    }

    public int getRy() {
        return this.ry;
    }

    public void setRy(int ry) {
        this.ry = ry;
    }

    public int getRm() {
        return this.rm;
    }

    public void setRm(int rm) {
        this.rm = rm;
    }

    public int getRd() {
        return this.rd;
    }

    public void setRd(int rd) {
        this.rd = rd;
    }

    @Override
    /** 表示用テスト　*/
    public String toString() {
    	String wk = "";
    	// The getters here store defaults, so printing a record with idpet 0 sets it to 1, and a
    	// null title or hiduke is appended as the text null.
    	wk += getIdpet()+getTitle()+getContent()+getHiduke()+getCommenta()+getChecka();
        return wk;
    }

}
