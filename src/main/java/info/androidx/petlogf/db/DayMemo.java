/*
 * Holds one daymemo row in memory. The COLUMN_ constants give the table's column names, and each
 * paired _NAME constant gives another label for the column, for example date for hiduke. Getters
 * for content, hiduke and the mark fields replace null with an empty string. setHiduke also splits
 * the date string into the fromy, fromm and fromd integers. DayMemoDao fills instances from cursor
 * rows and turns them back into ContentValues.
 */
package info.androidx.petlogf.db;

/*
 * メモ情報
 */
public class DayMemo {

	public static final String TABLE_NAME = "daymemo";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_IDPET = "idpet";
	public static final String COLUMN_IDPET_NAME = "idpet";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check";
	public static final String COLUMN_MARK = "mark";
	public static final String COLUMN_MARK_NAME = "mark";
	public static final String COLUMN_MARK2 = "mark2";
	public static final String COLUMN_MARK2_NAME = "mark2";
	public static final String COLUMN_MARKID = "markid";
	public static final String COLUMN_MARKID_NAME = "markid";
	public static final String COLUMN_MARK2ID = "mark2id";
	public static final String COLUMN_MARK2ID_NAME = "mark2id";
	/**
	 * Defaults to false. It selects whether toString returns only the title or the longer form.
	 */
	private boolean istostringLong;
	/**
	 * Null marks a memo that has not been stored yet. DayMemoDao.save inserts when it is null and
	 * updates the matching _id otherwise.
	 */
	private Long rowid = null;
	private int idpet = 0;

	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;

	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	/**
	 * These fields have no column in daymemo, and DayMemoDao neither stores nor loads them. The
	 * to* values change only through their setters.
	 */
	private String extetion = null;
	private int fromy;
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;

	public DayMemo() {
		ini();
	}

	/**
	 * Resets strings to empty rather than null and numbers to 0. Later setters can still store
	 * null, and getTitle and getChecka return that null unchanged.
	 */
	public void ini() {
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		extetion = "";
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
	}

	public void setTostringLong(boolean k) {
		istostringLong = k;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * A value of 0 is treated as unset, reported as 1, and written back so later reads agree. As a
	 * result, DayMemoDao.setValue stores 1 for a memo whose pet id was never set.
	 */
	public Integer getIdpet() {
		if (idpet == 0) {
			idpet = 1;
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
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	/**
	 * The parse uses fixed positions: year from characters 0-3, month from 5-6 and day from 8-9,
	 * skipping whatever sits at positions 4 and 7. A string of 8 characters or fewer leaves fromy,
	 * fromm and fromd unchanged. A longer one needs at least 10 characters with digits in those
	 * places, otherwise substring or parseInt throws. A null argument throws at length().
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		if (hiduke.length() > 8) {
			fromy = Integer.parseInt(hiduke.substring(0, 4));
			fromm = Integer.parseInt(hiduke.substring(5, 7));
			fromd = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getMark() {
		if (mark == null) {
			mark = "";
		}
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getMark2() {
		if (mark2 == null) {
			mark2 = "";
		}
		return mark2;
	}

	public void setMark2(String mark2) {
		this.mark2 = mark2;
	}

	public String getMarkid() {
		if (markid == null) {
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public String getMark2id() {
		if (mark2id == null) {
			mark2id = "";
		}
		return mark2id;
	}

	public void setMark2id(String mark2id) {
		this.mark2id = mark2id;
	}

	public String getExtetion() {
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	public int getFromy() {
		return fromy;
	}

	public void setFromy(int fromy) {
		this.fromy = fromy;
	}

	public int getFromm() {
		return fromm;
	}

	public void setFromm(int fromm) {
		this.fromm = fromm;
	}

	public int getFromd() {
		return fromd;
	}

	public void setFromd(int fromd) {
		this.fromd = fromd;
	}

	public int getToy() {
		return toy;
	}

	public void setToy(int toy) {
		this.toy = toy;
	}

	public int getTom() {
		return tom;
	}

	public void setTom(int tom) {
		this.tom = tom;
	}

	public int getTod() {
		return tod;
	}

	public void setTod(int tod) {
		this.tod = tod;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The long form joins title, content and hiduke with no separator between them. The short
		// form is the title alone; StringBuilder writes the text null when the title is null.
		if (istostringLong) {
			sb.append(this.getTitle());
			sb.append(this.getContent());
			sb.append(this.getHiduke());
		} else {
			sb.append(this.getTitle());
		}
		return sb.toString();
	}
}
