/*
 * Holds one iconhistory row: its _id, the mark's drawable name and the time in milliseconds when
 * it was chosen, with the table and column names as constants.
 */
package info.androidx.petlogf.db;

import java.io.Serializable;

/**
 * Row of the iconhistory table: when a mark (icon) was last chosen.
 */
public class Iconhistory implements Serializable {

	public static final String TABLE_NAME = "iconhistory";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MARKID = "markid";
	public static final String COLUMN_HIDUKEI = "hidukei";

	private Long rowid = null;
	private String markid = null;	// drawable名
	private long hidukei = 0;		// 選択日時(ミリ秒)

	public Iconhistory() {
		markid = "";
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getMarkid() {
		// A null markid, for example from setMarkid(null), is replaced by "" and kept, so this
		// getter never returns null.
		if (markid == null) markid = "";
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public long getHidukei() {
		return hidukei;
	}

	public void setHidukei(long hidukei) {
		this.hidukei = hidukei;
	}
}
