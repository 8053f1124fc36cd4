package info.androidx.petlogf.db;

import java.io.Serializable;

/**
 * TODOリストのデータ構造。<br>
 * このクラスでは、DBの列名、プロパティ名、テーブル名、表示用の列名、可変文字列<br>
 * の定数などが定義されています。
 */
@SuppressWarnings("serial")
public class Todo implements Serializable {
	// TODOテーブルの定義

	/** TODOテーブル名 */
	public static final String TABLE_NAME = "todo";

	/** ID列(プロパティ名): PRIMARY KEY */
	public static final String COLUMN_ID = "_id";
	
	/** ID列(列名): PRIMARY KEY */
	public static final String COLUMN_ID_NAME = "todoid";

	/** お知らせID列(プロパティ名) */
	public static final String COLUMN_IDOSIRASE = "idosirase";

	/** お知らせID列(列名) */
	public static final String COLUMN_IDOSIRASE_NAME = "idosirase";

	/** カレンダーID列(プロパティ名)(共有用) */
	public static final String COLUMN_IDPET = "idpet";

	/** カレンダーID列(列名(共有用) */
	public static final String COLUMN_IDPET_NAME = "idpet";
	
	/** 日付(プロパティ名)　yyyy年mm月dd日 */
	public static final String COLUMN_HIDUKE = "hiduke";

	/** 日付(表示名)　yyyy年mm月dd日 */
	public static final String COLUMN_HIDUKE_NAME = "date";

	/** タイトル列(プロパティ名) */
	public static final String COLUMN_TITLE = "title";

	/** タイトル列(列名) */
	public static final String COLUMN_TITLE_NAME = "title";

	/** TODO列(プロパティ名) */
	public static final String COLUMN_CONTENT = "content";

	/** TODO列(列名) */
	public static final String COLUMN_CONTENT_NAME = "todo";
	
	/** 実施時刻列(プロパティ名)    hh:mm */
	public static final String COLUMN_JIKANFROM = "jikanfrom";

	/** 実施時刻列(表示名)   hh:mm */
	public static final String COLUMN_JIKANFROM_NAME = "jikanfrom";

	/** 期限　　yyyy年mm月dd日 */
	public static final String COLUMN_JIKANTO = "jikanto";
	
	/** 期限(表示名)　yyyy年mm月dd日　 */
	public static final String COLUMN_JIKANTO_NAME = "jikanto";

	/** 完了チェック列(プロパティ名)  Y/N/U */
	public static final String COLUMN_CHECK = "checkm";

	/** チェック列(列名) */
	public static final String COLUMN_CHECK_NAME = "checkm";

	/**メモ (プロパティ名)  */
	public static final String COLUMN_COMMENTA = "commenta";

	/** (列名) */
	public static final String COLUMN_COMMENTA_NAME = "commeta";

	/** （プロパティ名)  */
	public static final String COLUMN_CHECKA = "checka";

	/** (列名) */
	public static final String COLUMN_CHECKA_NAME = "checka";

	/** 実施時刻列(プロパティ名)    hh:mm */
	public static final String COLUMN_JIKANA = "jikana";

	/** 実施時刻列(表示名)   hh:mm */
	public static final String COLUMN_JIKANA_NAME = "jikana";

	/**（プロパティ名)   */
	public static final String COLUMN_COMMENTB = "commentb";

	/**（列名)  */
	public static final String COLUMN_COMMENTB_NAME = "commetb";

	/** (プロパティ名)  */
	public static final String COLUMN_CHECKB = "checkb";

	/**(列名)  */
	public static final String COLUMN_CHECKB_NAME = "checkb";

	/** 実施時刻列(プロパティ名)    hh:mm */
	public static final String COLUMN_JIKANB = "jikanb";

	/** 実施時刻列(表示名)   hh:mm */
	public static final String COLUMN_JIKANB_NAME = "jikanb";

	/**
	 * The property name and its column name differ here (commentc / commetc), as they do for
	 * commenta and commentb, so keep each pair in step when renaming.
	 */
	public static final String COLUMN_COMMENTC = "commentc";

	/** コメント列(列名) */
	public static final String COLUMN_COMMENTC_NAME = "commetc";

	public static final String COLUMN_CHECKC = "checkc";

	/** 列(列名) */
	public static final String COLUMN_CHECKC_NAME = "checkc";

	/** 実施時刻列(プロパティ名)    hh:mm */
	public static final String COLUMN_JIKANC = "jikanc";

	/** 実施時刻列(表示名)   hh:mm */
	public static final String COLUMN_JIKANC_NAME = "jikanc";
	
	public static final String COLUMN_ICON = "icon";

	/** (表示名) */
	public static final String COLUMN_ICON_NAME = "icon";
	
	/** 繰り返し日付(プロパティ名)　yyyy年mm月dd日 */
	public static final String COLUMN_RHIDUKE = "rhiduke";

	/** 繰り返し日付(表示名)　yyyy年mm月dd日 */
	public static final String COLUMN_RHIDUKE_NAME = "rhiduke";

	/** 繰り返し時刻列(プロパティ名)    hh:mm 時刻単独や時刻複数などの情報が入る */
	public static final String COLUMN_RJIKAN = "rjikan";

	/** 繰り返し時刻列(表示名)   hh:mm */
	public static final String COLUMN_RJIKAN_NAME = "rjikan";
	
	/** 参照点の行位置(プロパティ名) */
	public static final String COLUMN_BACKID = "backid";

	/** (表示名) */
	public static final String COLUMN_BACKID_NAME = "backid";
	
	/** パレートの基準値*/
	public static final String COLUMN_PRIORITY = "priority";

	public static final String COLUMN_PRIORITY_NAME = "priority";
	
	/**
	 * Values for the check fields, per their comments: Y, N and U.
	 */
	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";

	// データの保持先（↑の定数はテーブルに対する表現）

	private Long rowid;
	private Long backid;
	private Long idosirase;
	private int idpet;
	private String title;
	private String content;
	private String hiduke; // 日付キー
	private String jikanfrom;
	private String jikanto;
	private String checkm;
	private String commenta;
	private String checka;
	private String jikana;
	private String commentb;
	private String checkb;
	private String jikanb;
	private String commentc;
	private String checkc;
	private String jikanc;
	private String icon;
	private String rhiduke;
	private String rjikan;
	private String priority;

	/**
	 * Year, month and day are split out of hiduke by setHiduke. Setting them directly does not
	 * change hiduke.
	 */
	private int hidukey;
	private int hidukem;
	private int hiduked;

	/**
	 * Filled from rhiduke by setRhiduke in the same way. Setting them directly does not change
	 * rhiduke.
	 */
	private int ry; // 繰り返し日付
	private int rm;
	private int rd;

	private Osirase medicine;

	/**
	 * コンストラクタ
	 */
	public Todo() {
		// Text fields start as "" rather than null.
		ini();
	}

	/**
	 * Resets the text fields to "", the date parts to 0 and medicine to a new Osirase. rowid,
	 * backid, idosirase, idpet and priority keep their current values.
	 */
	public void ini() {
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

		hidukey = 0;
		hidukem = 0;
		hiduked = 0;
		ry = 0;
		rm = 0;
		rd = 0;
		medicine = new Osirase();
	}

	/**
	 * 行位置_id を返します
	 * @return rowid 行位置
	 */
	public Long getRowid() {
		return rowid;
	}

	/**
	 * 行位置 を指定します。
	 * @param rowid
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * 参照点の行位置を返します。
	 * @return rowid 行位置
	 */
	public Long getBackid() {
		return backid;
	}

	/**
	 * 参照点の行位置を指定します。
	 * @param backid
	 */
	public void setBackid(Long backid) {
		this.backid = backid;
	}

	/**
	 * アラーム indexを返す。
	 * @return idOsirase アラーム　id
	 */
	public Long getIdosirase() {
		// A null id is replaced by -1 and stored, so this getter never returns null.
		if (idosirase == null) {
			idosirase = new Long(-1L);
		}
		return idosirase;
	}

	/**
	* アラーム　idを指定します。
	* @param idcalen アラームid
	*/
	public void setIdosirase(Long idcalen) {
		this.idosirase = idcalen;
	}
	/**
	 * カレンダー indexを返す。
	 * @return idcalen カレンダーid
	 */
	public Integer getIdpet() {
		// 0 is treated as unset and replaced by 1, which is stored. The getter never returns 0,
		// and even toString triggers this write.
		if (idpet == 0) {
			idpet = 1;
		}
		return idpet;
	}

	/**
	 * カレンダー idを指定します。
	 * @param idcalen カレンダーid
	 */
	public void setIdpet(Integer idcalen) {
		this.idpet = idcalen;
	}

	/**
	 * タイトル　を返します
	 * @return タイトル
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * タイトル　を指定します。
	 * @param タイトル
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * コンテント　を返します
	 * @return　コンテント
	 */
	public String getContent() {
		// As in the other text getters, null becomes "" and is stored, so later reads skip the
		// check. getTitle and getHiduke have no such check and can return null.
		if (content == null) {
			content = "";
		}
		return content;
	}

	/**
	 * コンテント　を指定します。
	 * @param　コンテント
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 日付　を返します
	 * @return 日付
	 */
	public String getHiduke() {
		return hiduke;
	}

	/**
	 * 日付　を指定します。　年、月、日を数字型でセットして、日付をStringで格納
	 * @param　日付
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		// The date parts are taken from fixed positions: year at 0-3, month at 5-6 and day at 8-9.
		// For "yyyy年mm月dd日" these are yyyy, mm and dd. A value of 8 chars or fewer is stored but
		// leaves the old date parts unchanged. A null value throws on length(). A 9-char value
		// throws on substring(8, 10). A non-digit in those slots throws NumberFormatException.
		if (hiduke.length() > 8) {
			hidukey = Integer.parseInt(hiduke.substring(0, 4));
			hidukem = Integer.parseInt(hiduke.substring(5, 7));
			hiduked = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	/**
	 * 実施時刻　を返します
	 * @return 実施時刻
	 */
	public String getJikanFrom() {
		if (jikanfrom == null) {
			jikanfrom = "";
		}
		return jikanfrom;
	}

	/**
	 * 実施時刻　を指定します。
	 * @param　実施時刻
	 */
	public void setJikanFrom(String jikanfrom) {
		this.jikanfrom = jikanfrom;
	}

	/**
	 * 期限　を返します
	 * @return 期限
	 */
	public String getJikanTo() {
		if (jikanto == null) {
			jikanto = "";
		}
		return jikanto;
	}

	/**
	 * 期限　を指定します。
	 * @param　期限
	 */
	public void setJikanTo(String jikanto) {
		this.jikanto = jikanto;
	}

	/**
	 * チェック　を返します
	 * @return チェック
	 */
	public String getCheckm() {
		if (checkm == null) {
			checkm = "";
		}
		return checkm;
	}

	/**
	 * チェック　を指定します。
	 * @param　チェック
	 */
	public void setCheckm(String checkm) {
		this.checkm = checkm;
	}

	/**
	 * コメント　を返します
	 * @return コメント
	 */
	public String getCommenta() {
		if (commenta == null) {
			commenta = "";
		}
		return commenta;
	}

	/**
	 * コメント　を指定します。
	 * @param　コメント
	 */
	public void setCommenta(String comment) {
		this.commenta = comment;
	}

	/**
	 * （カレンダー項目に関する）チェック　を返します
	 * @return　（カレンダー項目に関する）チェック
	 */
	public String getChecka() {
		if (checka == null) {
			checka = "";
		}
		return checka;
	}

	/**
	 * （カレンダー項目に関する）チェック　を指定します。
	 * @param　（カレンダー項目に関する)チェック
	 */
	public void setChecka(String checka) {
		this.checka = checka;
	}

	/**
	 * 実行時刻 を返します
	 * @return 実行時刻
	 */
	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return jikana;
	}

	/**
	 * 実行時刻　を指定します。
	 * @param　実行時刻
	 */
	public void setJikana(String jikan) {
		this.jikana = jikan;
	}

	/**
	 * コメント　を返します
	 * @return コメント
	 */
	public String getCommentb() {
		if (commentb == null) {
			commentb = "";
		}
		return commentb;
	}

	/**
	 * コメント　を指定します。
	 * @param　コメント
	 */
	public void setCommentb(String comment) {
		this.commentb = comment;
	}

	/**
	 * （カレンダー項目に関する）状況　を返します
	 * @return　（カレンダー項目に関する）状況
	 */
	public String getCheckb() {
		if (checkb == null) {
			checkb = "";
		}
		return checkb;
	}

	/**
	 * （カレンダー項目に関する）状況　を指定します。
	 * @param　Y/N/U
	 */
	public void setCheckb(String checkb) {
		this.checkb = checkb;
	}

	/**
	 * 実行時刻 を返します
	 * @return 実行時刻
	 */
	public String getJikanb() {
		if (jikanb == null) {
			jikanb = "";
		}
		return jikanb;
	}

	/**
	 * 実行時刻　を指定します。
	 * @param　実行時刻
	 */
	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}

	/**
	 * コメント　を返します
	 * @return コメント
	 */
	public String getCommentc() {
		if (commentc == null) {
			commentc = "";
		}
		return commentc;
	}

	/**
	 * コメント　を指定します。
	 * @param　コメント
	 */
	public void setCommentc(String comment) {
		this.commentc = comment;
	}

	/**
	 * （カレンダー項目に関する）チェック　を返します
	 * @return　（カレンダー項目に関する）チェック
	 */
	public String getCheckc() {
		if (checkc == null) {
			checkc = "";
		}
		return checkc;
	}

	/**
	 * （カレンダー項目に関する）状況　を指定します。
	 * @param　Y/N/U
	 */
	public void setCheckc(String checkc) {
		this.checkc = checkc;
	}


	/**
	 * 実行時刻 を返します
	 * @return 実行時刻
	 */
	public String getJikanc() {
		if (jikanc == null) {
			jikanc = "";
		}
		return jikanc;
	}

	/**
	 * 実行時刻　を指定します。
	 * @param　実行時刻
	 */
	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}

	/**
	 * icon　を返します
	 * @return icon
	 */
	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	/**
	 * icon　を指定します。
	 * @param icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * 繰り返し項目に関する 日付　を返します
	 * @return 繰り返し 日付
	 */
	public String getRhiduke() {
		if (rhiduke == null) {
			rhiduke = "";
		}
		return rhiduke;
	}

	/**
	 * 繰り返し項目に関する 日付　を指定します。　
	 * @param　繰り返し 日付
	 */
	public void setRhiduke(String rhiduke) {
		// Unlike setHiduke, null is accepted here and stored as "".
		if (rhiduke == null) {
			rhiduke = "";
		}
		this.rhiduke = rhiduke;
		// Uses the same fixed positions and length rules as setHiduke.
		if (rhiduke.length() > 8) {
			ry = Integer.parseInt(rhiduke.substring(0, 4));
			rm = Integer.parseInt(rhiduke.substring(5, 7));
			rd = Integer.parseInt(rhiduke.substring(8, 10));
		}
	}

	/**
	 * 繰り返し項目に関する 時刻　を返します
	 * @return 繰り返し　時刻
	 */
	public String getRjikan() {

		if (rjikan == null) {
			rjikan = "";
		}
		return rjikan;
	}

	/**
	 * 繰り返し項目に関する 時刻　を指定します。　
	 * @param　繰り返し　時刻
	 */
	public void setRjikan(String rjikan) {

		this.rjikan = rjikan;
	}

	/**
	 * お知らせ機能に関するデータ格納
	 * @return Osirase
	 */
	public Osirase getMedicine() {

		return medicine;
	}

	/**
	 * お知らせ機能に関するデータ格納
	 * @param Osirase
	 */
	public void setMedicine(Osirase medicine) {
		this.medicine = medicine;
	}
	/**
	 * お知らせ機能に関する優先順位
	 * @return
	 */
	public String getPriority() {
		// A null or empty priority becomes "3" and is stored.
		if (priority == null) priority = "3";
		if (priority.equals("")) priority = "3";
		return priority;
	}

	/**
	 * お知らせ機能に関する優先順位
	 * @param priority
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * 日付のうちの年を返す
	 * @return
	 */
	public int getHidukey() {

		return hidukey;
	}

	/**
	 * 日付のうちの年をセットする
	 * @param hidukey
	 */
	public void setHidukey(int hidukey) {

		this.hidukey = hidukey;
	}

	/**
	 * 日付のうちの月を返す
	 * @return hidukem
	 */
	public int getHidukem() {

		return hidukem;
	}

	/**
	 * 日付のうちの月をセットする。
	 * @param hidukem
	 */
	public void setHidukem(int hidukem) {

		this.hidukem = hidukem;
	}

	/**
	 * 日付のうちの日を返す
	 * @return hiduked
	 */
	public int getHiduked() {

		return hiduked;
	}

	/**
	 * 日付のうちの日をセットする
	 * @param hiduked
	 */
	public void setHiduked(int hiduked) {

		this.hiduked = hiduked;
	}

	/**
	 * 繰り返し日付のうちの年を返す
	 * @return ry
	 */
	public int getRy() {

		return ry;
	}

	/**
	 * 繰り返し日付のうちの年をセットする
	 * @param ry
	 */
	public void setRy(int ry) {

		this.ry = ry;
	}

	/**
	 * 繰り返し日付のうちの月を返す
	 * @return rm
	 */
	public int getRm() {

		return rm;
	}

	/**
	 * 繰り返し日付のうちの月をセットする
	 * @param rm
	 */
	public void setRm(int rm) {

		this.rm = rm;
	}

	/**
	 * 繰り返し日付のうちの日を返す
	 * @return rd
	 */
	public int getRd() {

		return rd;
	}

	/**
	 * 繰り返し日付のうちの日をセットする
	 * @param rd
	 */
	public void setRd(int rd) {

		this.rd = rd;
	}

	/**
	 * 主な項目を連結した文字列を返す。
	 * @return getIdpet() + getTitle() + getContent() + getHiduke() + getCommenta() + getChecka()
	 */
	@Override
	public String toString() {

		// The fields are joined with no separator. Because getIdpet is called, an idpet of 0
		// becomes 1 as a side effect.
		return getIdpet() + getTitle() + getContent() + getHiduke() + getCommenta() + getChecka();
	}

}
