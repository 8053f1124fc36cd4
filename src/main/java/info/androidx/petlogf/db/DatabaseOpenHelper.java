/*
 * Creates and migrates the app's SQLite file PETLOG.db. SQLiteOpenHelper calls onCreate only when
 * the file does not exist yet; it builds every table and index in one transaction. It calls
 * onUpgrade when the stored version is below SCHEMA_VERSION, and that method brings older files up
 * to the same layout. DayMemoDao constructs this helper and opens the database through it, so the
 * column order fixed here is the order its positional cursor reader depends on.
 */
package info.androidx.petlogf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private Context mContext;
	private CodeDao mCodeDao;
	public static final String DB_NAME = "PETLOG.db";
	/**
	 * Raising this value makes existing installs run onUpgrade with their old number. A fresh
	 * install never runs onUpgrade, so each schema change must appear both in onCreate and in a
	 * matching oldVersion branch of onUpgrade.
	 */
	private static final int SCHEMA_VERSION = 3;

	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, SCHEMA_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All statements below share one transaction. If any statement throws, the catch logs it
		// and setTransactionSuccessful is skipped, so endTransaction does not commit the tables
		// created before the failure.
		db.beginTransaction();
		mCodeDao = new CodeDao(mContext);
		try {
			StringBuilder ddl = new StringBuilder();
			// DayMemoDao.getRecord reads daymemo by position in this exact order: _id, idpet,
			// title, content, hiduke, checka, mark, mark2, markid, mark2id. Inserting a column in
			// the middle would shift every later field it reads.
			ddl.append("create table daymemo (");
			ddl.append("_id integer primary key autoincrement not null,");
			ddl.append("idpet text,");
			ddl.append("title text,");
			ddl.append("content text,");
			ddl.append("hiduke text,");
			ddl.append("checka text,");
			ddl.append("mark text,");
			ddl.append("mark2 text,");
			ddl.append("markid text,");
			ddl.append("mark2id text");
			ddl.append(")");
			db.execSQL(ddl.toString());

			StringBuilder ddlo = new StringBuilder();
			// kakusyu is the last column here. The version 1 upgrade adds it with ALTER TABLE,
			// which also appends at the end, so new and upgraded databases end up with the same
			// column order.
			ddlo.append("create table osirase (");
			ddlo.append("_id integer primary key autoincrement not null,");
			ddlo.append("idpet text,");
			ddlo.append("title text,");
			ddlo.append("content text,");
			ddlo.append("hidukefrom text,");
			ddlo.append("hiduketo text,");
			ddlo.append("jikanfrom text,");
			ddlo.append("jikanto text,");
			ddlo.append("sun text,");
			ddlo.append("mon text,");
			ddlo.append("tue text,");
			ddlo.append("wed text,");
			ddlo.append("thu text,");
			ddlo.append("fri text,");
			ddlo.append("sat text,");
			ddlo.append("sortno integer,");
			ddlo.append("icon text,");
			ddlo.append("filepath text,");
			ddlo.append("btday text,");
			ddlo.append("btyear text,");
			ddlo.append("shiteibi text,");
			ddlo.append("getumatu text,");
			ddlo.append("weekkbn text,");
			ddlo.append("week1 text,");
			ddlo.append("week2 text,");
			ddlo.append("week3 text,");
			ddlo.append("week4 text,");
			ddlo.append("week5 text,");
			ddlo.append("week6 text,");
			ddlo.append("alarma text,");
			ddlo.append("alarmb text,");
			ddlo.append("alarmc text,");
			ddlo.append("jikana text,");
			ddlo.append("jikanb text,");
			ddlo.append("jikanc text,");
			ddlo.append("daya text,");
			ddlo.append("dayb text,");
			ddlo.append("dayc text,");
			ddlo.append("eata text,");
			ddlo.append("eatb text,");
			ddlo.append("eatc text,");
			ddlo.append("days text,");
			ddlo.append("backid integer,");
			ddlo.append("tuki text,");
			ddlo.append("priority text,");
			ddlo.append("birthdayk text,");
			ddlo.append("kakusyu text");
			ddlo.append(")");
			db.execSQL(ddlo.toString());

			StringBuilder ddlm = new StringBuilder();
			ddlm.append("create table code (");
			ddlm.append("_id integer primary key autoincrement not null,");
			ddlm.append("nocode integer,");
			ddlm.append("name text,");
			ddlm.append("syurui text,");
			ddlm.append("seibetu text,");
			ddlm.append("tanjyobi text,");
			ddlm.append("tanjyobia text,");
			ddlm.append("tanjyobiitu text,");
			ddlm.append("microchip text,");
			ddlm.append("memo text");
			ddlm.append(")");
			db.execSQL(ddlm.toString());

			StringBuilder ddlmk = new StringBuilder();
			ddlmk.append("create table holiday (");
			ddlmk.append("_id integer primary key autoincrement not null,");
			ddlmk.append("locale text,");
			ddlmk.append("hiduke text,");
			ddlmk.append("content text");
			ddlmk.append(")");
			db.execSQL(ddlmk.toString());

			StringBuilder ddlp = new StringBuilder();
			ddlp.append("create table daypet (");
			ddlp.append("_id integer primary key autoincrement not null,");
			ddlp.append("idpet text,");
			ddlp.append("title text,");
			ddlp.append("content text,");
			ddlp.append("hiduke text,");
			ddlp.append("jikanfrom text,");
			ddlp.append("jikanto text,");
			ddlp.append("checkm text,");
			ddlp.append("commenta text,");
			ddlp.append("checka text,");
			ddlp.append("jikana text,");
			ddlp.append("commentb text,");
			ddlp.append("checkb text,");
			ddlp.append("jikanb text,");
			ddlp.append("commentc text,");
			ddlp.append("checkc text,");
			ddlp.append("jikanc text,");
			ddlp.append("icon text,");
			ddlp.append("rhiduke text,");
			ddlp.append("rjikan text,");
			ddlp.append("backid integer,");
			ddlp.append("priority text,");
			ddlp.append("weight text,");
			ddlp.append("bunrui integer,");
			ddlp.append("bunruino integer");
			ddlp.append(")");
			db.execSQL(ddlp.toString());

			StringBuilder ddlt = new StringBuilder();
			ddlt.append("create table todo (");
			ddlt.append("_id integer primary key autoincrement not null,");
			ddlt.append("idpet text,");
			ddlt.append("idosirase text,");
			ddlt.append("title text,");
			ddlt.append("content text,");
			ddlt.append("hiduke text,");
			ddlt.append("jikanfrom text,");
			ddlt.append("jikanto text,");
			ddlt.append("checkm text,");
			ddlt.append("commenta text,");
			ddlt.append("checka text,");
			ddlt.append("jikana text,");
			ddlt.append("commentb text,");
			ddlt.append("checkb text,");
			ddlt.append("jikanb text,");
			ddlt.append("commentc text,");
			ddlt.append("checkc text,");
			ddlt.append("jikanc text,");
			ddlt.append("icon text,");
			ddlt.append("rhiduke text,");
			ddlt.append("rjikan text,");
			ddlt.append("backid integer,");
			ddlt.append("priority text");
			ddlt.append(")");
			db.execSQL(ddlt.toString());

			StringBuilder ddlganso = new StringBuilder();
			ddlganso.append("create table photo (");
			ddlganso.append("_id integer primary key autoincrement not null,");
			ddlganso.append("idpet text,");
			ddlganso.append("title text,");
			ddlganso.append("content text,");
			ddlganso.append("hiduke text,");
			ddlganso.append("jikana text,");
			ddlganso.append("backid integer");
			ddlganso.append(")");
			db.execSQL(ddlganso.toString());

			StringBuilder ddlbunrui = new StringBuilder();
			ddlbunrui.append("create table bunrui (");
			ddlbunrui.append("_id integer primary key autoincrement not null,");
			ddlbunrui.append("name text,");
			ddlbunrui.append("nosort integer,");
			ddlbunrui.append("cdcolor text,");
			ddlbunrui.append("backid integer");
			ddlbunrui.append(")");
			db.execSQL(ddlbunrui.toString());

			StringBuilder ddlIconHistory = new StringBuilder();
			// onUpgrade creates iconhistory and both of its indexes with identical statements for
			// databases older than version 3. Both copies must be changed together.
			ddlIconHistory.append("create table iconhistory (");
			ddlIconHistory.append("_id integer primary key autoincrement not null,");
			ddlIconHistory.append("markid text,");
			ddlIconHistory.append("hidukei integer");
			ddlIconHistory.append(")");
			db.execSQL(ddlIconHistory.toString());

			StringBuilder indexhistori = new StringBuilder();
			// The two iconhistory indexes hold the same columns in opposite order. Queries that
			// filter first on hidukei and queries that filter first on markid each get an index
			// whose leading column matches.
			indexhistori.append("create index hidukemark on iconhistory (");
			indexhistori.append("hidukei,");
			indexhistori.append("markid");
			indexhistori.append(")");
			db.execSQL(indexhistori.toString());

			StringBuilder indexhistori2 = new StringBuilder();
			indexhistori2.append("create index markhiduke on iconhistory (");
			indexhistori2.append("markid,");
			indexhistori2.append("hidukei");
			indexhistori2.append(")");
			db.execSQL(indexhistori2.toString());

			StringBuilder cmh = new StringBuilder();
			cmh.append("create index daymemohiduke on daymemo (");
			cmh.append("hiduke");
			cmh.append(")");
			db.execSQL(cmh.toString());

			StringBuilder cij = new StringBuilder();
			cij.append("create index idcalenh on osirase (");
			cij.append("hidukefrom,");
			cij.append("hiduketo");
			cij.append(")");
			db.execSQL(cij.toString());

			StringBuilder cij2 = new StringBuilder();
			// idcalen leads with idpet, so it serves lookups of one pet by date. The separate
			// hiduke index below covers date-only filters, which cannot use idcalen's leading
			// column.
			cij2.append("create index idcalen on daypet (");
			cij2.append("idpet,");
			cij2.append("hiduke");
			cij2.append(")");
			db.execSQL(cij2.toString());

			StringBuilder cij3 = new StringBuilder();
			cij3.append("create index hiduke on daypet (");
			cij3.append("hiduke");
			cij3.append(")");
			db.execSQL(cij3.toString());

			StringBuilder cij3f = new StringBuilder();
			cij3f.append("create index backidt on daypet (");
			cij3f.append("backid");
			cij3f.append(")");
			db.execSQL(cij3f.toString());

			StringBuilder cij3fh = new StringBuilder();
			cij3fh.append("create index hidukes on todo (");
			cij3fh.append("hiduke");
			cij3fh.append(")");
			db.execSQL(cij3fh.toString());

			StringBuilder cmk1 = new StringBuilder();
			// The holiday index leads with locale, matching lookups of one locale's entries by
			// date.
			cmk1.append("create index holidayhiduke on holiday (");
			cmk1.append("locale,");
			cmk1.append("hiduke");
			cmk1.append(")");
			db.execSQL(cmk1.toString());

			// Reached only after every statement above has run without throwing; only then does
			// endTransaction commit.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The branches are cumulative rather than else-if, and newVersion is never read. A version
		// 1 file runs both steps in order: it first adds kakusyu, then creates iconhistory. A
		// version 2 file runs only the second step.
		if (oldVersion <= 1) {
			db.beginTransaction();
			try {
				StringBuilder sql = new StringBuilder();
				sql.append("ALTER TABLE osirase");
				sql.append(" ADD COLUMN kakusyu text");
				db.execSQL(sql.toString());
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		// Plain create table fails if the table already exists. The condition keeps this branch
		// away from files created at version 3, because onCreate already built iconhistory for
		// those.
		if (oldVersion <= 2) {
			StringBuilder ddlIconHistory = new StringBuilder();
			ddlIconHistory.append("create table iconhistory (");
			ddlIconHistory.append("_id integer primary key autoincrement not null,");
			ddlIconHistory.append("markid text,");
			ddlIconHistory.append("hidukei integer");
			ddlIconHistory.append(")");
			db.execSQL(ddlIconHistory.toString());

			StringBuilder indexhistori = new StringBuilder();
			indexhistori.append("create index hidukemark on iconhistory (");
			indexhistori.append("hidukei,");
			indexhistori.append("markid");
			indexhistori.append(")");
			db.execSQL(indexhistori.toString());

			StringBuilder indexhistori2 = new StringBuilder();
			indexhistori2.append("create index markhiduke on iconhistory (");
			indexhistori2.append("markid,");
			indexhistori2.append("hidukei");
			indexhistori2.append(")");
			db.execSQL(indexhistori2.toString());
		}
	}
}
