/*
 * Shows a numeric keypad dialog whose digit, dot and clear buttons edit the text of one TextView.
 * The first digit or dot press replaces the initial value, because getInput clears mIsFirst and
 * returns empty text. OK sends the cleaned value from getValue, the raw text and the caller's id
 * to the hosting Activity's execCalc, then dismisses. The cancel button and the back key both
 * reach the OnCancelListener, which calls backCalc with the id. The context must be an Activity
 * that implements DialogCalcImple.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 数値入力ダイアログ。OKで ((DialogCalcImple) context).execCalc(値, 入力文字列, id) を、
 * キャンセル(ボタン、バックキー)で backCalc(id) を呼ぶ。
 * 値は先頭の0と末尾の"."を除いた数値、入力文字列は表示されている文字をそのまま渡す
 * (パスワードのように先頭の0に意味がある場合は入力文字列を使う)。
 */
public class DialogCalc extends Dialog {
	/** コンテキスト(DialogCalcImpleを実装したActivity) */
	private Context mContext;
	/** 初期値 */
	private String mValue;
	/** 呼び出し元に返すID */
	private int mId;
	/** タイトル(nullはタイトルなし) */
	private String mTitle;
	/** true:空欄のまま返す、false:空欄は"0"で返す */
	private boolean mIsEmpty = false;
	/** 最初のキー入力で初期値を置き換える */
	private boolean mIsFirst = true;
	/** ViewのWidth */
	private int mviewWidth = 0;
	/** TextView：入力値 */
	private TextView mTextviewCalc;
	private Button mBtnDot;
	private Button mBtnClear;
	private Button mBtnOk;
	private Button mBtnCancel;

	/** 数字ボタンのID(0～9) */
	private static final int[] NUMBER_ID = {
		R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4,
		R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9
	};

	/**
	 * タイトルなし、小数入力可
	 */
	public DialogCalc(Context context, String value, int id) {
		// Passes isInteger false and a null title, so onCreate removes the title bar.
		this(context, value, id, false, null);
	}

	/**
	 * @param context DialogCalcImpleを実装したActivity
	 * @param value 初期値
	 * @param id 呼び出し元に返すID
	 * @param isInteger 呼び出し元はすべてfalse(使わない)
	 * @param title タイトル
	 */
	public DialogCalc(Context context, String value, int id, boolean isInteger, String title) {
		super(context);
		mContext = context;
		mValue = value;
		mId = id;
		mTitle = title;
	}

	/**
	 * 空欄での確定を許すか。許さない場合、空欄は"0"として返す。
	 */
	public void setEmpty(boolean isEmpty) {
		mIsEmpty = isEmpty;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView より前に指定する
		if (mTitle == null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.dialogcalc);
		if (mTitle != null) {
			setTitle(mTitle);
		}

		// The context must be an Activity, or this cast throws ClassCastException.
		WindowManager w = ((Activity) mContext).getWindowManager();
		Display display = w.getDefaultDisplay();
		mviewWidth = display.getWidth();

		mTextviewCalc = (TextView) findViewById(R.id.TextviewCalc);
		// The entry width comes from the full display width minus 50 pixels, so it follows the
		// device rather than the layout.
		mTextviewCalc.setWidth(mviewWidth - 50);
		// A null initial value shows as an empty field.
		if (mValue == null) {
			mValue = "";
		}
		mTextviewCalc.setText(mValue);

		for (int i = 0; i < NUMBER_ID.length; i++) {
			Button btn = (Button) findViewById(NUMBER_ID[i]);
			// The tag holds the digit itself, so one listener serves all ten buttons: NUMBER_ID[i]
			// is the button for digit i.
			btn.setTag(String.valueOf(i));
			btn.setOnClickListener(numberClickListener);
		}
		mBtnDot = (Button) findViewById(R.id.BtnDot);
		mBtnDot.setOnClickListener(dotClickListener);
		mBtnClear = (Button) findViewById(R.id.BtnClear);
		mBtnClear.setOnClickListener(clearClickListener);
		mBtnOk = (Button) findViewById(R.id.BtnOk);
		mBtnOk.setOnClickListener(okClickListener);
		mBtnCancel = (Button) findViewById(R.id.BtnCancel);
		mBtnCancel.setOnClickListener(cancelClickListener);

		// キャンセルボタンとバックキーの両方でここに来る
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// リスナーを呼び出し元Activityにて実装の必要あり.
				((DialogCalcImple) mContext).backCalc(mId);
			}
		});
	}

	/**
	 * 数字ボタン
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String text = getInput();
			// With an initial value of "12", pressing 3 gives "3", because getInput discards the
			// initial value; pressing 4 next gives "34".
			text = text + v.getTag().toString();
			mTextviewCalc.setText(text);
		}
	};

	/**
	 * 小数点ボタン。小数点は1つまで、空欄なら"0."
	 */
	private View.OnClickListener dotClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String text = getInput();
			// Only one dot is allowed, so with "1.5" a press changes nothing; an empty field
			// becomes "0.".
			if (text.indexOf(".") < 0) {
				if (text.equals("")) {
					text = "0";
				}
				text = text + ".";
			}
			mTextviewCalc.setText(text);
		}
	};

	/**
	 * クリアボタン
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clearing also ends the first-press state, so the next digit appends to the empty
			// field.
			mIsFirst = false;
			mTextviewCalc.setText("");
		}
	};

	/**
	 * OKボタン
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The raw text is read before getValue trims it, so the caller gets both forms.
			String input = mTextviewCalc.getText().toString();
			// リスナーを呼び出し元Activityにて実装の必要あり.
			((DialogCalcImple) mContext).execCalc(getValue(input), input, mId);
			// 値を渡してから閉じる
			dismiss();
		}
	};

	/**
	 * キャンセルボタン(OnCancelListenerでbackCalcを呼ぶ)
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Calls cancel() rather than dismiss(), so the OnCancelListener runs and backCalc is
			// called, just as with the back key.
			cancel();
		}
	};

	/**
	 * 今の入力。最初のキー入力では初期値を捨てて空から始める。
	 */
	private String getInput() {
		if (mIsFirst) {
			mIsFirst = false;
			return "";
		}
		return mTextviewCalc.getText().toString();
	}

	/**
	 * 入力文字列から値を作る。"007"は"7"、"0.50"はそのまま、"5."は"5"。
	 * 空欄は setEmpty(true) なら""、それ以外は"0"。
	 */
	private String getValue(String input) {
		if (input.equals("")) {
			if (mIsEmpty) {
				return "";
			}
			return "0";
		}
		String value = input;
		// "5." becomes "5", and "0." becomes "0".
		if (value.endsWith(".")) {
			value = value.substring(0, value.length() - 1);
		}
		// Drops leading zeros but keeps the zero before a dot: "007" becomes "7", "000" becomes
		// "0" and "0.50" stays. The length check keeps a lone "0".
		while (value.length() > 1 && value.startsWith("0") && value.charAt(1) != '.') {
			value = value.substring(1);
		}
		// Text that was only "." is empty by this point and comes back as "0".
		if (value.equals("")) {
			value = "0";
		}
		return value;
	}
}
