/*
 * A dialog that shows an integer and lets the user step it up or down with plus and minus buttons.
 * The starting value comes from the constructor, and onCreate attaches the same click, long-click
 * and touch listeners to both buttons. A tap changes the shown number by one. A long press sets
 * mBolTouch, after which the touch listener repeats the tap action on each further touch event
 * until the finger lifts. The current value lives only in the TextView text, which every step
 * parses and rewrites.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class DialogNumber extends Dialog {
	/** リクエストコード */
	public static final int REQUEST_EDIT = 0;
	/** ディスプレイ情報 */
	private static Display mDisplay;
	/** ViewのWidth */
	private int mviewWidth = 0;
	/** TextView：数値 */
	private TextView textviewNumber;
	/** 数値ボタン： プラス */
	private Button btnPlus;
	/** 数値ボタン： マイナス */
	private Button btnMinus;
	/** 長押しボタンのタッチ判断 */
	private boolean mBolTouch;
	/** 親Activity */
	private Activity mActivity;
	/**
	 * 
	 * @param context
	 * @param number
	 */
	public DialogNumber(Context context,int number) {
		super(context);
		this.mContext = context;
		this.mNumber = number;
	}

	/** コンテキスト */
	private Context mContext;
	/** 元の数値 */
	private int mNumber;
	/**
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialognumber);
		
		setTitle(R.string.item);
		
		// The cast requires the constructor's context to be an Activity.
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		mDisplay = windowManager.getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		
		textviewNumber = (TextView)findViewById(R.id.TextviewNumber);
		// Leaves 50 pixels of margin, so on a 720-pixel-wide display the text view is 670 wide.
		textviewNumber.setWidth(mviewWidth-50);
		textviewNumber.setText(String.valueOf(mNumber));
		
		btnPlus=  (Button)findViewById(R.id.BtnPlus);
		btnPlus.setOnClickListener(numberClickListener);
		btnPlus.setOnLongClickListener(numberLongClickListener);
		btnPlus.setOnTouchListener(numberTouchListener);
		
		btnMinus= (Button)findViewById(R.id.BtnMinus);
		btnMinus.setOnClickListener(numberClickListener);
		btnMinus.setOnLongClickListener(numberLongClickListener);
		btnMinus.setOnTouchListener(numberTouchListener);
		
	}
	/**
	 * ボタンのクリックイベント
	 */
	private View.OnClickListener  numberClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			// Any view other than btnPlus counts as the minus button.
			if (view == btnPlus) {
				// The text is parsed back on every step, so it must hold a plain integer; starting
				// from 5, plus shows 6.
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) + 1));
			} else {
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) - 1));
			}
		}
	};
	/**
	 * ボタンの長押しイベント
	 */
	private View.OnLongClickListener  numberLongClickListener = new View.OnLongClickListener() {

		public boolean onLongClick(View view) {
			mBolTouch = true;
			return false;
		}
	};
	/**
	 * ボタンのTouchイベント
	 */
	private View.OnTouchListener  numberTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			// While the long-press flag is set, every touch event other than ACTION_UP applies one
			// more step, so holding and moving keeps changing the value.
			if (mBolTouch) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				} else {
					numberClickListener.onClick(v);
				}
			}
			// Returning false lets the button still handle the event itself, which long-click
			// detection depends on.
			return false;
		}};
}
