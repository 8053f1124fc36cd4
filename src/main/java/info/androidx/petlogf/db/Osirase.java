package info.androidx.petlogf.db;

import java.io.Serializable;

/**
 * お知らせ(osirase)テーブルのデータ構造。<br>
 * 列との対応は OsiraseDao.setValue / getRecord にあります。
 */
@SuppressWarnings("serial")
public class Osirase implements Serializable {

	// データの保持先

	private Long rowid;
	private Long backid;
	private int idpet;
	private int sort;
	private String title;
	private String content;
	private String hidukefrom;
	private String hiduketo;
	private String jikanfrom;
	private String jikanto;
	private String sun;
	private String mon;
	private String tue;
	private String wed;
	private String thu;
	private String fri;
	private String sat;
	private String icon;
	private String filepath;
	private String btday;
	private String btyear;
	private String shiteibi;
	private String getumatu;
	private String weekkbn;
	private String week1;
	private String week2;
	private String week3;
	private String week4;
	private String week5;
	private String week6;
	private String alarma;
	private String alarmb;
	private String alarmc;
	private String jikana;
	private String jikanb;
	private String jikanc;
	private String daya;
	private String dayb;
	private String dayc;
	private String eata;
	private String eatb;
	private String eatc;
	private String days;
	private String tuki;
	private String birthdayk;
	private String extetion;
	private String priority;
	private String kakusyu;

	/**
	 * コンストラクタ
	 */
	public Osirase() {
		// Text fields start as "" rather than null, priority as "3" (as in Todo) and kakusyu as "1".
		title = "";
		content = "";
		hidukefrom = "";
		hiduketo = "";
		jikanfrom = "";
		jikanto = "";
		sun = "";
		mon = "";
		tue = "";
		wed = "";
		thu = "";
		fri = "";
		sat = "";
		icon = "";
		filepath = "";
		btday = "";
		btyear = "";
		shiteibi = "";
		getumatu = "";
		weekkbn = "";
		week1 = "";
		week2 = "";
		week3 = "";
		week4 = "";
		week5 = "";
		week6 = "";
		alarma = "";
		alarmb = "";
		alarmc = "";
		jikana = "";
		jikanb = "";
		jikanc = "";
		daya = "";
		dayb = "";
		dayc = "";
		eata = "";
		eatb = "";
		eatc = "";
		days = "";
		tuki = "";
		birthdayk = "";
		extetion = "";
		priority = "3";
		kakusyu = "1";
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
	 * @return backid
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
	 * ペット indexを返す。
	 * @return idpet
	 */
	public Integer getIdpet() {
		// 0 is treated as unset and replaced by 1, which is stored, as in Todo.
		if (idpet == 0) {
			idpet = 1;
		}
		return idpet;
	}

	/**
	 * ペット idを指定します。
	 * @param idpet
	 */
	public void setIdpet(Integer idpet) {
		this.idpet = idpet;
	}

	/**
	 * 並び順を返します。
	 * @return sort
	 */
	public int getSort() {
		return sort;
	}

	/**
	 * 並び順を指定します。
	 * @param sort
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * タイトル を返します
	 * @return title
	 */
	public String getTitle() {
		if (title == null) {
			title = "";
		}
		return title;
	}

	/**
	 * タイトル を指定します。
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 内容 を返します
	 * @return content
	 */
	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	/**
	 * 内容 を指定します。
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 開始日 yyyy-MM-dd を返します
	 * @return hidukefrom
	 */
	public String getHidukeFrom() {
		if (hidukefrom == null) {
			hidukefrom = "";
		}
		return hidukefrom;
	}

	/**
	 * 開始日 yyyy-MM-dd を指定します。
	 * @param hidukefrom
	 */
	public void setHidukeFrom(String hidukefrom) {
		this.hidukefrom = hidukefrom;
	}

	/**
	 * 終了日 yyyy-MM-dd を返します
	 * @return hiduketo
	 */
	public String getHidukeTo() {
		if (hiduketo == null) {
			hiduketo = "";
		}
		return hiduketo;
	}

	/**
	 * 終了日 yyyy-MM-dd を指定します。
	 * @param hiduketo
	 */
	public void setHidukeTo(String hiduketo) {
		this.hiduketo = hiduketo;
	}

	/**
	 * 開始時刻 HH:mm を返します
	 * @return jikanfrom
	 */
	public String getJikanFrom() {
		if (jikanfrom == null) {
			jikanfrom = "";
		}
		return jikanfrom;
	}

	/**
	 * 開始時刻 HH:mm を指定します。
	 * @param jikanfrom
	 */
	public void setJikanFrom(String jikanfrom) {
		this.jikanfrom = jikanfrom;
	}

	/**
	 * 終了時刻 HH:mm を返します
	 * @return jikanto
	 */
	public String getJikanTo() {
		if (jikanto == null) {
			jikanto = "";
		}
		return jikanto;
	}

	/**
	 * 終了時刻 HH:mm を指定します。
	 * @param jikanto
	 */
	public void setJikanTo(String jikanto) {
		this.jikanto = jikanto;
	}

	/**
	 * 日曜 Y/空 を返します
	 * @return sun
	 */
	public String getSun() {
		if (sun == null) {
			sun = "";
		}
		return sun;
	}

	/**
	 * 日曜 Y/空 を指定します。
	 * @param sun
	 */
	public void setSun(String sun) {
		this.sun = sun;
	}

	/**
	 * 月曜 Y/空 を返します
	 * @return mon
	 */
	public String getMon() {
		if (mon == null) {
			mon = "";
		}
		return mon;
	}

	/**
	 * 月曜 Y/空 を指定します。
	 * @param mon
	 */
	public void setMon(String mon) {
		this.mon = mon;
	}

	/**
	 * 火曜 Y/空 を返します
	 * @return tue
	 */
	public String getTue() {
		if (tue == null) {
			tue = "";
		}
		return tue;
	}

	/**
	 * 火曜 Y/空 を指定します。
	 * @param tue
	 */
	public void setTue(String tue) {
		this.tue = tue;
	}

	/**
	 * 水曜 Y/空 を返します
	 * @return wed
	 */
	public String getWed() {
		if (wed == null) {
			wed = "";
		}
		return wed;
	}

	/**
	 * 水曜 Y/空 を指定します。
	 * @param wed
	 */
	public void setWed(String wed) {
		this.wed = wed;
	}

	/**
	 * 木曜 Y/空 を返します
	 * @return thu
	 */
	public String getThu() {
		if (thu == null) {
			thu = "";
		}
		return thu;
	}

	/**
	 * 木曜 Y/空 を指定します。
	 * @param thu
	 */
	public void setThu(String thu) {
		this.thu = thu;
	}

	/**
	 * 金曜 Y/空 を返します
	 * @return fri
	 */
	public String getFri() {
		if (fri == null) {
			fri = "";
		}
		return fri;
	}

	/**
	 * 金曜 Y/空 を指定します。
	 * @param fri
	 */
	public void setFri(String fri) {
		this.fri = fri;
	}

	/**
	 * 土曜 Y/空 を返します
	 * @return sat
	 */
	public String getSat() {
		if (sat == null) {
			sat = "";
		}
		return sat;
	}

	/**
	 * 土曜 Y/空 を指定します。
	 * @param sat
	 */
	public void setSat(String sat) {
		this.sat = sat;
	}

	/**
	 * アイコン(drawable名) を返します
	 * @return icon
	 */
	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	/**
	 * アイコン(drawable名) を指定します。
	 * @param icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * ファイルパス を返します
	 * @return filepath
	 */
	public String getFilepath() {
		if (filepath == null) {
			filepath = "";
		}
		return filepath;
	}

	/**
	 * ファイルパス を指定します。
	 * @param filepath
	 */
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * btday を返します
	 * @return btday
	 */
	public String getBtday() {
		if (btday == null) {
			btday = "";
		}
		return btday;
	}

	/**
	 * btday を指定します。
	 * @param btday
	 */
	public void setBtday(String btday) {
		this.btday = btday;
	}

	/**
	 * btyear を返します
	 * @return btyear
	 */
	public String getBtyear() {
		if (btyear == null) {
			btyear = "";
		}
		return btyear;
	}

	/**
	 * btyear を指定します。
	 * @param btyear
	 */
	public void setBtyear(String btyear) {
		this.btyear = btyear;
	}

	/**
	 * 指定日 @区切り を返します
	 * @return shiteibi
	 */
	public String getShiteibi() {
		if (shiteibi == null) {
			shiteibi = "";
		}
		return shiteibi;
	}

	/**
	 * 指定日 @区切り を指定します。
	 * @param shiteibi
	 */
	public void setShiteibi(String shiteibi) {
		this.shiteibi = shiteibi;
	}

	/**
	 * 月末 Y/空 を返します
	 * @return getumatu
	 */
	public String getGetumatu() {
		if (getumatu == null) {
			getumatu = "";
		}
		return getumatu;
	}

	/**
	 * 月末 Y/空 を指定します。
	 * @param getumatu
	 */
	public void setGetumatu(String getumatu) {
		this.getumatu = getumatu;
	}

	/**
	 * 週の数え方 Y/N を返します
	 * @return weekkbn
	 */
	public String getWeekkbn() {
		if (weekkbn == null) {
			weekkbn = "";
		}
		return weekkbn;
	}

	/**
	 * 週の数え方 Y/N を指定します。
	 * @param weekkbn
	 */
	public void setWeekkbn(String weekkbn) {
		this.weekkbn = weekkbn;
	}

	/**
	 * 第1週 を返します
	 * @return week1
	 */
	public String getWeek1() {
		if (week1 == null) {
			week1 = "";
		}
		return week1;
	}

	/**
	 * 第1週 を指定します。
	 * @param week1
	 */
	public void setWeek1(String week1) {
		this.week1 = week1;
	}

	/**
	 * 第2週 を返します
	 * @return week2
	 */
	public String getWeek2() {
		if (week2 == null) {
			week2 = "";
		}
		return week2;
	}

	/**
	 * 第2週 を指定します。
	 * @param week2
	 */
	public void setWeek2(String week2) {
		this.week2 = week2;
	}

	/**
	 * 第3週 を返します
	 * @return week3
	 */
	public String getWeek3() {
		if (week3 == null) {
			week3 = "";
		}
		return week3;
	}

	/**
	 * 第3週 を指定します。
	 * @param week3
	 */
	public void setWeek3(String week3) {
		this.week3 = week3;
	}

	/**
	 * 第4週 を返します
	 * @return week4
	 */
	public String getWeek4() {
		if (week4 == null) {
			week4 = "";
		}
		return week4;
	}

	/**
	 * 第4週 を指定します。
	 * @param week4
	 */
	public void setWeek4(String week4) {
		this.week4 = week4;
	}

	/**
	 * 第5週 を返します
	 * @return week5
	 */
	public String getWeek5() {
		if (week5 == null) {
			week5 = "";
		}
		return week5;
	}

	/**
	 * 第5週 を指定します。
	 * @param week5
	 */
	public void setWeek5(String week5) {
		this.week5 = week5;
	}

	/**
	 * 第6週 を返します
	 * @return week6
	 */
	public String getWeek6() {
		if (week6 == null) {
			week6 = "";
		}
		return week6;
	}

	/**
	 * 第6週 を指定します。
	 * @param week6
	 */
	public void setWeek6(String week6) {
		this.week6 = week6;
	}

	/**
	 * アラームa Y/空 を返します
	 * @return alarma
	 */
	public String getAlarma() {
		if (alarma == null) {
			alarma = "";
		}
		return alarma;
	}

	/**
	 * アラームa Y/空 を指定します。
	 * @param alarma
	 */
	public void setAlarma(String alarma) {
		this.alarma = alarma;
	}

	/**
	 * アラームb Y/空 を返します
	 * @return alarmb
	 */
	public String getAlarmb() {
		if (alarmb == null) {
			alarmb = "";
		}
		return alarmb;
	}

	/**
	 * アラームb Y/空 を指定します。
	 * @param alarmb
	 */
	public void setAlarmb(String alarmb) {
		this.alarmb = alarmb;
	}

	/**
	 * アラームc Y/空 を返します
	 * @return alarmc
	 */
	public String getAlarmc() {
		if (alarmc == null) {
			alarmc = "";
		}
		return alarmc;
	}

	/**
	 * アラームc Y/空 を指定します。
	 * @param alarmc
	 */
	public void setAlarmc(String alarmc) {
		this.alarmc = alarmc;
	}

	/**
	 * アラームa時刻 HH:mm を返します
	 * @return jikana
	 */
	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return jikana;
	}

	/**
	 * アラームa時刻 HH:mm を指定します。
	 * @param jikana
	 */
	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	/**
	 * アラームb時刻 HH:mm を返します
	 * @return jikanb
	 */
	public String getJikanb() {
		if (jikanb == null) {
			jikanb = "";
		}
		return jikanb;
	}

	/**
	 * アラームb時刻 HH:mm を指定します。
	 * @param jikanb
	 */
	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}

	/**
	 * アラームc時刻 HH:mm を返します
	 * @return jikanc
	 */
	public String getJikanc() {
		if (jikanc == null) {
			jikanc = "";
		}
		return jikanc;
	}

	/**
	 * アラームc時刻 HH:mm を指定します。
	 * @param jikanc
	 */
	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}

	/**
	 * daya を返します
	 * @return daya
	 */
	public String getDaya() {
		if (daya == null) {
			daya = "";
		}
		return daya;
	}

	/**
	 * daya を指定します。
	 * @param daya
	 */
	public void setDaya(String daya) {
		this.daya = daya;
	}

	/**
	 * dayb を返します
	 * @return dayb
	 */
	public String getDayb() {
		if (dayb == null) {
			dayb = "";
		}
		return dayb;
	}

	/**
	 * dayb を指定します。
	 * @param dayb
	 */
	public void setDayb(String dayb) {
		this.dayb = dayb;
	}

	/**
	 * dayc を返します
	 * @return dayc
	 */
	public String getDayc() {
		if (dayc == null) {
			dayc = "";
		}
		return dayc;
	}

	/**
	 * dayc を指定します。
	 * @param dayc
	 */
	public void setDayc(String dayc) {
		this.dayc = dayc;
	}

	/**
	 * eata を返します
	 * @return eata
	 */
	public String getEata() {
		if (eata == null) {
			eata = "";
		}
		return eata;
	}

	/**
	 * eata を指定します。
	 * @param eata
	 */
	public void setEata(String eata) {
		this.eata = eata;
	}

	/**
	 * eatb を返します
	 * @return eatb
	 */
	public String getEatb() {
		if (eatb == null) {
			eatb = "";
		}
		return eatb;
	}

	/**
	 * eatb を指定します。
	 * @param eatb
	 */
	public void setEatb(String eatb) {
		this.eatb = eatb;
	}

	/**
	 * eatc を返します
	 * @return eatc
	 */
	public String getEatc() {
		if (eatc == null) {
			eatc = "";
		}
		return eatc;
	}

	/**
	 * eatc を指定します。
	 * @param eatc
	 */
	public void setEatc(String eatc) {
		this.eatc = eatc;
	}

	/**
	 * 各日 @区切り を返します
	 * @return days
	 */
	public String getDays() {
		if (days == null) {
			days = "";
		}
		return days;
	}

	/**
	 * 各日 @区切り を指定します。
	 * @param days
	 */
	public void setDays(String days) {
		this.days = days;
	}

	/**
	 * 月 01..12/空 を返します
	 * @return tuki
	 */
	public String getTuki() {
		if (tuki == null) {
			tuki = "";
		}
		return tuki;
	}

	/**
	 * 月 01..12/空 を指定します。
	 * @param tuki
	 */
	public void setTuki(String tuki) {
		this.tuki = tuki;
	}

	/**
	 * 誕生日のお知らせ Y/空 を返します
	 * @return birthdayk
	 */
	public String getBirthdayk() {
		if (birthdayk == null) {
			birthdayk = "";
		}
		return birthdayk;
	}

	/**
	 * 誕生日のお知らせ Y/空 を指定します。
	 * @param birthdayk
	 */
	public void setBirthdayk(String birthdayk) {
		this.birthdayk = birthdayk;
	}

	/**
	 * 入力画面の種類 1/2/3(列なし) を返します
	 * @return extetion
	 */
	public String getExtetion() {
		if (extetion == null) {
			extetion = "";
		}
		return extetion;
	}

	/**
	 * 入力画面の種類 1/2/3(列なし) を指定します。
	 * @param extetion
	 */
	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	/**
	 * 優先順位を返します
	 * @return priority
	 */
	public String getPriority() {
		// A null or empty priority becomes "3" and is stored, as in Todo.
		if (priority == null) priority = "3";
		if (priority.equals("")) priority = "3";
		return priority;
	}

	/**
	 * 優先順位を指定します。
	 * @param priority
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * 隔週(1:毎週 2:隔週 3:間隔指定)を返します
	 * @return kakusyu
	 */
	public String getKakusyu() {
		// A null or empty value (e.g. a row from before the column was added) becomes "1" and is
		// stored. CalenUtil parses this value as a number.
		if (kakusyu == null) kakusyu = "1";
		if (kakusyu.equals("")) kakusyu = "1";
		return kakusyu;
	}

	/**
	 * 隔週を指定します。
	 * @param kakusyu
	 */
	public void setKakusyu(String kakusyu) {
		this.kakusyu = kakusyu;
	}

	/**
	 * 開始日のうちの年を返す。開始日が空や日付でない場合は例外になります。
	 * @return 年
	 */
	public int getFromy() {
		return getDatePart(getHidukeFrom(), 0);
	}

	/**
	 * 開始日のうちの月を返す
	 * @return 月 1..12
	 */
	public int getFromm() {
		return getDatePart(getHidukeFrom(), 1);
	}

	/**
	 * 開始日のうちの日を返す
	 * @return 日
	 */
	public int getFromd() {
		return getDatePart(getHidukeFrom(), 2);
	}

	/**
	 * 終了日のうちの年を返す。終了日が空や日付でない場合は例外になります。
	 * @return 年
	 */
	public int getToy() {
		return getDatePart(getHidukeTo(), 0);
	}

	/**
	 * 終了日のうちの月を返す
	 * @return 月 1..12
	 */
	public int getTom() {
		return getDatePart(getHidukeTo(), 1);
	}

	/**
	 * 終了日のうちの日を返す
	 * @return 日
	 */
	public int getTod() {
		return getDatePart(getHidukeTo(), 2);
	}

	/**
	 * "yyyy-MM-dd" (or "yyyy-M-d") の index番目(0:年 1:月 2:日)を数字で返す。
	 */
	private int getDatePart(String hiduke, int index) {
		return Integer.parseInt(hiduke.split("-")[index].trim());
	}

}
