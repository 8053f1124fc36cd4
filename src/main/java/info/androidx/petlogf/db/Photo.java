/*
 * Holds one photo row as a serializable model: the photo table and column names as constants, the
 * row's stored fields, and year, month and day numbers that setHiduke splits out of the date
 * string. The constructor runs ini, which gives the text fields empty strings, zeroes the numeric
 * date parts and attaches a new Osirase as medicine, while the ids stay null. Several getters
 * replace missing values on read and write the default back into the field.
 */
package info.androidx.petlogf.db;

import java.io.Serializable;

public class Photo implements Serializable {

	public static final String TABLE_NAME = "photo";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDPET = "idpet";

	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_JIKANA = "jikana";
	public static final String COLUMN_BACKID= "backid";

	public static final String COLUMN_ID_NAME= "todoid";
	public static final String COLUMN_IDPET_NAME= "idpet";
	public static final String COLUMN_TITLE_NAME ="title";
	public static final String COLUMN_CONTENT_NAME = "todo";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_JIKANA_NAME = "jikana";
	public static final String COLUMN_BACKID_NAME= "backid";

	public static final int INISORT = 999;

	private int hidukey;
	private int hidukem;
	private int hiduked;
	private int ry;
	private int rm;
	private int rd;
	private Long rowid = null;
	private Long idosirase = null;
	private int idpet = 0;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String jikana = null;
	private Long backid = null;

	private Osirase medicine = null;


	public Photo(){
		ini();
	}

	public void ini() {
		this.title = "";
		this.content = "";
		this.hiduke = "";
		this.jikana = "";
		this.hidukey = 0;
		this.hidukem = 0;
		this.hiduked = 0;
		this.ry = 0;
		this.rm = 0;
		this.rd = 0;
		this.medicine = new Osirase();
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

	public void setBackid(Long backid) {
		this.backid = backid;
	}

	public Long getIdosirase() {
		// A missing value is reported, and stored, as -1 rather than null.
		if(idosirase == null){
			idosirase = new Long(-1);
		}
		return idosirase;
	}

	public void setIdosirase(Long idcalen) {
		this.idosirase = idcalen;
	}
	public Integer getIdpet() {
		// An id of 0, the field's starting value, is turned into 1 and kept; setIdpet with null
		// throws NullPointerException when the argument is unboxed.
		if(idpet == 0){
			this.idpet = 1;
		}
		return idpet;
	}

	public void setIdpet(Integer idcalen) {
		this.idpet = idcalen;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if(content == null){
			content ="";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		// Only values longer than 8 characters are split, by position and without checking the
		// separators: "1234x56y78" gives 1234, 56 and 78. A 9-character value throws
		// StringIndexOutOfBoundsException at the third substring, non-digit parts throw
		// NumberFormatException, a null value throws at length(), and shorter values leave the
		// earlier numbers unchanged.
		if(hiduke.length() > 8){
			hidukey = Integer.parseInt(hiduke.substring(0, 4));
			hidukem = Integer.parseInt(hiduke.substring(5, 7));
			hiduked = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	public String getJikana() {
		if(jikana == null){
			jikana ="";
		}
		return jikana;
	}

	public void setJikana(String jikan) {
		this.jikana = jikan;
	}


	public Osirase getMedicine() {
		return medicine;
	}

	public void setMedicine(Osirase medicine) {
		this.medicine = medicine;
	}

	public int getHidukey() {
		return hidukey;
	}

	public void setHidukey(int hidukey) {
		this.hidukey = hidukey;
	}

	public int getHidukem() {
		return hidukem;
	}

	public void setHidukem(int hidukem) {
		this.hidukem = hidukem;
	}

	public int getHiduked() {
		return hiduked;
	}

	public void setHiduked(int hiduked) {
		this.hiduked = hiduked;
	}

	public int getRy() {
		return ry;
	}

	public void setRy(int ry) {
		this.ry = ry;
	}

	public int getRm() {
		return rm;
	}

	public void setRm(int rm) {
		this.rm = rm;
	}

	public int getRd() {
		return rd;
	}

	public void setRd(int rd) {
		this.rd = rd;
	}

	/**
	 * テキストで見せるものをここに記述
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String st = "";
		// getIdpet returns an Integer, so + concatenates rather than adds; calling it here can
		// also change idpet from 0 to 1.
		st = getIdpet() + getTitle() + getContent() + getHiduke();
		return st;
	}
}
