/*
 * Feeds a list or grid of icon images for picking a mark, and each adapter instance is bound to
 * one category code at construction. Both constructors do the same setup in the same order. They
 * store the context and code, load the history of used marks into a shared static array, and size
 * the icons from the screen height. getCount, getItem and getView each test the category code in
 * the same order to choose one source of drawable names. The source is FuncApp.mImageList for "0"
 * or an unrecognised code, the history array for "099", or a fixed static array for "a01" to
 * "x01". getView turns the chosen name into a resource id by looking it up by name and shows it as
 * the background of a square ImageView.
 */
package info.androidx.petlogf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.androidx.petlogf.db.Iconhistory;
import info.androidx.petlogf.db.IconhistoryDao;

import java.util.List;

/**
 * Must be set on an AbsListView such as a GridView, because getView gives its views
 * AbsListView.LayoutParams. The context passed in must be an Activity, since both constructors
 * cast it to read the window's display.
 */
public class SelectMarkAdapter extends BaseAdapter {
    /**
     * Category code fixed at construction and compared with equals in every adapter method, so it
     * must not be null; any code not matched by a branch falls back to FuncApp.mImageList.
     */
    private String mCate;
    /**
     * Used for the history database access, for new ImageViews and for the resource table and
     * package name that drawable names are resolved against.
     */
    private Context mContext;

	// 表示座標のパラメータの設定等
    private int mviewWidth = 0;
    /**
     * Height in pixels of the default display, read once in the constructor; it only decides the
     * icon size below.
     */
    private int mviewHeight = 0;
    /**
     * Side length in pixels of each square cell. It stays 60 unless the display is taller than
     * 1280 pixels, then becomes height / 20: 1920 gives 96, 2560 gives 128, and exactly 1280 keeps
     * 60 because the test is strict.
     */
    private int mIconheight = 60;	// 表示サイズ

    /**
     * Decode options prepared in the constructor: RGB_565 stores two bytes per pixel with no alpha
     * channel, and inPurgeable lets the platform release decoded pixel memory.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    // リソースクラス取得
    private Resources mResource;

    private Bitmap bitmap;
    /**
     * Default display of the Activity's window, kept after its width and height are read in the
     * constructor.
     */
    private Display mDisplay;
    /**
     * Mark ids from the icon history table in query order, backing category "099". It is static,
     * so every instance shares one array, and each constructor call rebuilds it, replacing what
     * earlier adapters see as well.
     */
    public static String[] mCate099Ids;

    /**
     * Builds an adapter for category "0", which lists every name in FuncApp.mImageList.
     */
    public SelectMarkAdapter(Context context){
        this.mContext = context;
        // FuncApp.getImageList() is called next. getCount, getItem and getView read
        // FuncApp.mImageList for "0" and for unmatched codes, so that call comes before any of
        // them.
        mCate = "0";

        // 通常のアイコン選択の場合
        FuncApp.getImageList();

        mResource = mContext.getResources();

        // RGB_565 halves memory against ARGB_8888 but drops transparency.
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        mOpts.inPurgeable = true;

        // Must follow the mContext assignment, since the DAO is built from it. It also has to run
        // before the adapter is attached, so "099" counts see a non-null array.
        setCate099();

        // A Context that is not an Activity fails here with a ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();

        mDisplay = windowManager.getDefaultDisplay();
        // Both values are in physical pixels of the default display.
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        // Only tall screens scale the icon; every other screen keeps the fixed 60-pixel cell.
        if (mviewHeight > 1280) {
            mIconheight = mviewHeight / 20;
        }
    }

    /**
     * Same setup as the one-argument constructor, but the caller picks the category. iCate must be
     * non-null, because every adapter method calls equals on it. A code outside "0", "099" and
     * "a01" to "x01" shows the full image list.
     */
    public SelectMarkAdapter(Context context, String iCate){
        this.mContext = context;
        // Stored as given; no check that it names a known category.
        mCate = iCate;

        // 通常のアイコン選択の場合
        FuncApp.getImageList();

        mResource = mContext.getResources();

        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        mOpts.inPurgeable = true;

        // Reloads the shared history array for every adapter, whichever category this one shows.
        setCate099();

        WindowManager windowManager = ((Activity) context).getWindowManager();

        mDisplay = windowManager.getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        // Same sizing rule as above: a 1920-pixel-high display gives 96-pixel cells.
        if (mviewHeight > 1280) {
            mIconheight = mviewHeight / 20;
        }
    }

    /**
     * Reads every Iconhistory row and copies each row's mark id, in the order returned, into the
     * static mCate099Ids. After it runs the array is never null: it is empty when the table has no
     * rows.
     */
    private void setCate099(){
        IconhistoryDao idao = new IconhistoryDao(mContext);

        // A null selection and null arguments apply no filter, so all rows are read.
        String where = null;
        // Sorts by the hidukei column descending, so the row with the largest value lands at
        // position 0 of category "099".
        String orderBy = "hidukei" + " DESC" ;
        String[] whereArgs = null;

        // The size call below relies on list returning a non-null list.
        List<Iconhistory> icList = idao.list(where, whereArgs, orderBy);

        // Allocates exactly one slot per row and fills it with an index kept beside the loop, so
        // position i holds the mark id of the i-th row in sort order.
        if (icList.size() > 0) {
            mCate099Ids = new String[icList.size()];
            int intarray = 0;
            for (Iconhistory data : icList) {
                mCate099Ids[intarray] = data.getMarkid();
                intarray++;
            }
        } else {
            // An empty table gives a zero-length array rather than null, so getCount returns 0 for
            // "099" instead of failing.
            mCate099Ids = new String[0];
        }
    }

    /**
     * Returns the length of the name source chosen by mCate; the AbsListView asks getItem and
     * getView only for positions below this value.
     */
    @Override
    public int getCount() {
        // Category "0" counts the shared FuncApp list, which the constructor had FuncApp load
        // first.
        if (mCate.equals("0")) {
            return FuncApp.mImageList.size();
        } else if (mCate.equals("099")){
            // Length of the history array as last rebuilt by any constructor, so a newer adapter
            // can change this count.
            return mCate099Ids.length;
        } else if (mCate.equals("a01")){
            return mCatea01Ids.length;
        } else if (mCate.equals("b01")){
            return mCateb01Ids.length;
        } else if (mCate.equals("c01")){
            return mCatec01Ids.length;
        } else if (mCate.equals("d01")){
            return mCated01Ids.length;
        } else if (mCate.equals("e01")){
            return mCatee01Ids.length;
        } else if (mCate.equals("f01")){
            return mCatef01Ids.length;
        } else if (mCate.equals("g01")){
            return mCateg01Ids.length;
        } else if (mCate.equals("h01")){
            return mCateh01Ids.length;
        } else if (mCate.equals("i01")){
            return mCatei01Ids.length;
        } else if (mCate.equals("j01")){
            return mCatej01Ids.length;
        } else if (mCate.equals("k01")){
            return mCatek01Ids.length;
        } else if (mCate.equals("l01")){
            return mCatel01Ids.length;
        } else if (mCate.equals("m01")){
            return mCatem01Ids.length;
        } else if (mCate.equals("n01")){
            return mCaten01Ids.length;
        } else if (mCate.equals("o01")){
            // Example: for "o01" the array holds six names, so six cells are shown.
            return mCateo01Ids.length;
        } else if (mCate.equals("p01")){
            return mCatep01Ids.length;
        } else if (mCate.equals("q01")){
            return mCateq01Ids.length;
        } else if (mCate.equals("r01")){
            return mCater01Ids.length;
        } else if (mCate.equals("s01")){
            return mCates01Ids.length;
        } else if (mCate.equals("t01")){
            return mCatet01Ids.length;
        } else if (mCate.equals("u01")){
            return mCateu01Ids.length;
        } else if (mCate.equals("v01")){
            return mCatev01Ids.length;
        } else if (mCate.equals("w01")){
            return mCatew01Ids.length;
        } else if (mCate.equals("x01")){
            // Category "x01" holds a single name, so it returns 1.
            return mCatex01Ids.length;
        } else {
            // Unmatched codes use the same source as "0", so they show the full list.
            return FuncApp.mImageList.size();
        }
    }

    /**
     * Returns the drawable name as a String for the given position, from the same source getCount
     * measures. A position outside 0 to getCount() - 1 throws an index exception. Example:
     * category "h01" at position 2 returns "dmark78".
     */
    @Override
    public Object getItem(int position) {
        if (mCate.equals("0")) {
            return FuncApp.mImageList.get(position);
        } else if (mCate.equals("099")){
            // Reads the shared history array, so the name here reflects the latest setCate099
            // call.
            return mCate099Ids[position];
        } else if (mCate.equals("a01")){
            return mCatea01Ids[position];
        } else if (mCate.equals("b01")){
            return mCateb01Ids[position];
        } else if (mCate.equals("c01")){
            return mCatec01Ids[position];
        } else if (mCate.equals("d01")){
            return mCated01Ids[position];
        } else if (mCate.equals("e01")){
            return mCatee01Ids[position];
        } else if (mCate.equals("f01")){
            return mCatef01Ids[position];
        } else if (mCate.equals("g01")){
            return mCateg01Ids[position];
        } else if (mCate.equals("h01")){
            return mCateh01Ids[position];
        } else if (mCate.equals("i01")){
            return mCatei01Ids[position];
        } else if (mCate.equals("j01")){
            return mCatej01Ids[position];
        } else if (mCate.equals("k01")){
            return mCatek01Ids[position];
        } else if (mCate.equals("l01")){
            return mCatel01Ids[position];
        } else if (mCate.equals("m01")){
            return mCatem01Ids[position];
        } else if (mCate.equals("n01")){
            return mCaten01Ids[position];
        } else if (mCate.equals("o01")){
            return mCateo01Ids[position];
        } else if (mCate.equals("p01")){
            return mCatep01Ids[position];
        } else if (mCate.equals("q01")){
            return mCateq01Ids[position];
        } else if (mCate.equals("r01")){
            return mCater01Ids[position];
        } else if (mCate.equals("s01")){
            return mCates01Ids[position];
        } else if (mCate.equals("t01")){
            return mCatet01Ids[position];
        } else if (mCate.equals("u01")){
            return mCateu01Ids[position];
        } else if (mCate.equals("v01")){
            return mCatev01Ids[position];
        } else if (mCate.equals("w01")){
            return mCatew01Ids[position];
        } else if (mCate.equals("x01")){
            return mCatex01Ids[position];
        } else {
            // Matches the getCount fallback, so count and items come from the same list.
            return FuncApp.mImageList.get(position);
        }
    }

    /**
     * The id is just the position, so position 3 has id 3 in every category; ids do not identify
     * the icon itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a square ImageView and sets its background to the drawable named at this
     * position. The name source is picked by the same branch order as getCount and getItem, so all
     * three stay in step.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A fresh view gets size, scale type and padding once; recycled views keep what they got
        // at creation.
        if (convertView == null) { // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            // Square cell of mIconheight pixels on both sides, for example 96 by 96 on a
            // 1920-pixel-high display.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mIconheight, mIconheight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Padding is ten raw pixels on each side, not density-scaled.
            imageView.setPadding(10, 10, 10, 10);
        } else {
            // Reuse is sound because every view this adapter makes is an ImageView of the same
            // size.
            imageView = (ImageView) convertView;
        }

        // Stays 0 if the name lookup below finds nothing.
        int resimg = 0;
        if (mCate.equals("0")) {
            // getIdentifier searches the drawable type in this app's package by name and returns 0
            // when no drawable has that name.
            resimg = mContext.getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", mContext.getPackageName());
        } else if (mCate.equals("099")){
            // History ids come from the database, so a stored id with no matching drawable
            // resolves to 0.
            resimg = mContext.getResources().getIdentifier(mCate099Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("a01")){
            resimg = mContext.getResources().getIdentifier(mCatea01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("b01")){
            resimg = mContext.getResources().getIdentifier(mCateb01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("c01")){
            resimg = mContext.getResources().getIdentifier(mCatec01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("d01")){
            resimg = mContext.getResources().getIdentifier(mCated01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("e01")){
            resimg = mContext.getResources().getIdentifier(mCatee01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("f01")){
            resimg = mContext.getResources().getIdentifier(mCatef01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("g01")){
            resimg = mContext.getResources().getIdentifier(mCateg01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("h01")){
            resimg = mContext.getResources().getIdentifier(mCateh01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("i01")){
            resimg = mContext.getResources().getIdentifier(mCatei01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("j01")){
            resimg = mContext.getResources().getIdentifier(mCatej01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("k01")){
            resimg = mContext.getResources().getIdentifier(mCatek01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("l01")){
            resimg = mContext.getResources().getIdentifier(mCatel01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("m01")){
            resimg = mContext.getResources().getIdentifier(mCatem01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("n01")){
            resimg = mContext.getResources().getIdentifier(mCaten01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("o01")){
            resimg = mContext.getResources().getIdentifier(mCateo01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("p01")){
            resimg = mContext.getResources().getIdentifier(mCatep01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("q01")){
            resimg = mContext.getResources().getIdentifier(mCateq01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("r01")){
            resimg = mContext.getResources().getIdentifier(mCater01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("s01")){
            resimg = mContext.getResources().getIdentifier(mCates01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("t01")){
            resimg = mContext.getResources().getIdentifier(mCatet01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("u01")){
            resimg = mContext.getResources().getIdentifier(mCateu01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("v01")){
            resimg = mContext.getResources().getIdentifier(mCatev01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("w01")){
            resimg = mContext.getResources().getIdentifier(mCatew01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("x01")){
            resimg = mContext.getResources().getIdentifier(mCatex01Ids[position], "drawable", mContext.getPackageName());
        } else {
            // Fallback for unmatched codes, same source as getCount's fallback.
            resimg = mContext.getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", mContext.getPackageName());
        }

        // A resource id of 0 clears the background, so an unresolved name shows an empty cell. A
        // recycled view always has its old icon replaced here.
        imageView.setBackgroundResource(resimg);

        return imageView;
    }

    /**
     * Drawable names for category "a01" in display order; the index here is the position getItem
     * and getView receive. Each entry must match a drawable resource name exactly, or its cell
     * resolves to id 0 and appears empty.
     */
    public static final String[] mCatea01Ids = {
            "dmarka8","dmarka9","dmarka12","dmarka13","dmarka14",
            "dmarka15","dmarka16","dmarka17","dmarka18","dmarka19",
            "dmarka21","dmarka25","dmarkb0","dmarkb14","dmarkc16",
            "dmarkc18","z0045","z0062","z0075","z0076",
            "z0077","z0083","z0117","z0121","z0122",
            "z0130","z0135","z0136","z0139","z0140",
            "z0145","z0146","z0147","z0148","z0177",
            "z0181","z0189","z0191","z0196","z0197",
            "z0211","z0214","z0221","z0222","z0223",
            "z0226","z0227","z0262","z0292","z0293",
            "z0294","z0295","z0297","z0309","z0314",
            "z0315","z0316","z0317","z0318","z0319",
            "z0320","z0321","z0322","z0323","z0324",
            "z0325","z0326","z0327","z0328","z0329",
            "z0331","z0334","z0335","z0336","z0337",
            "z0338","z0339","z0340","z0341","z0342",
            "z0343","z0344","z0345","z0346","z0347",
            "z0348","z0349","z0350","z0351","z0353",
            "z0354","z0356","z0357","z0358","z0359",
            "z0360","z0361","z0362","z0363","z0364",
            "z0365","z0366","z0367","z0368","z0369",
            "z0370","z0371","z0372","z0373","z0374",
            "z0375","z0376","z0377","z0378","z0379",
            "z0380","z0381","z0382","z0383","z0384",
            "z0385","z0386","z0387","z0388","z0389",
            "z0390","z0391","z0392","z0393","z0394",
            "z0395","z0396","z0397","z0398","z0546",
            "z0547","z0548","z0549","z0550","z0551",
            "z0552","z0553","z0554","z0555","z0556",
            "z0557","z0561","z0562","z0595","z0600",
            "z0601",
    };

    /**
     * Category "b01": 36 names, so getCount returns 36, and position 35 resolves "z0575".
     */
    public static final String[] mCateb01Ids = {
            "dmark69","dmarka23","dmarkb21","z0063",
            "z0064","z0112","z0114","z0123",
            "z0124","z0125","z0126","z0127",
            "z0134","z0137","z0141","z0143",
            "z0215","z0220","z0281","z0282",
            "z0283","z0284","z0285","z0286",
            "z0287","z0288","z0311","z0399",
            "z0400","z0401","z0402","z0403",
            "z0404","z0405","z0494","z0575",
    };

    /**
     * Category "c01": 48 names in twelve rows of four; the last position, 47, holds "z0599".
     */
    public static final String[] mCatec01Ids = {
            "dmarka0","dmarka24","dmarka26","dmarka29",
            "z0043","z0051","z0053","z0113",
            "z0116","z0132","z0142","z0144",
            "z0149","z0244","z0280","z0406",
            "z0407","z0408","z0409","z0410",
            "z0411","z0412","z0545","z0558",
            "z0563","z0564","z0565","z0569",
            "z0573","z0577","z0578","z0579",
            "z0580","z0581","z0582","z0583",
            "z0584","z0585","z0586","z0587",
            "z0588","z0589","z0590","z0591",
            "z0592","z0593","z0594","z0599",
    };

    /**
     * Category "d01": 18 names; for example, position 11 resolves "z0178".
     */
    public static final String[] mCated01Ids = {
            "dmark42","dmarka64","dmarka68","dmarka69",
            "dmarkb10","dmarkb90","dmarkb91","dmarkb94",
            "dmarkb95","dmarkb96","dmarkb99","z0178",
            "z0203","z0204","z0246","z0247",
            "z0248","z0304",
    };

    /**
     * Category "e01": 25 names. "z0312" sits at position 0, so it shows first, ahead of the dmark
     * names.
     */
    public static final String[] mCatee01Ids = {
            "z0312","dmark49","dmark50","dmark74",
            "dmarka22","dmarka60","dmarkb12","dmarkb13",
            "dmarkb31","dmarkb32","dmarkb33","dmarkb77",
            "dmarkb78","dmarkb79","z0120","z0129",
            "z0131","z0308","z0413","z0414",
            "z0415","z0416","z0417","z0418",
            "z0566",
    };

    /**
     * Category "f01" names in display order; position 0 shows "dmarka39", and the list runs
     * through dmark, dmarkb, dmarkc and z names.
     */
    public static final String[] mCatef01Ids = {
            "dmarka39","dmarka40","dmarka41","dmarka42",
            "dmarka43","dmarka44","dmarka45","dmarka46",
            "dmarka47","dmarka48","dmarka49","dmarka50",
            "dmarka51","dmarka52","dmarka53","dmarka54",
            "dmarka55","dmarka56","dmarka57","dmarka58",
            "dmarkb11","dmarkb84","dmarkb93","dmarkb97",
            "dmarkb98","dmarkc6","dmarkc7","dmarkc8",
            "dmarkc9","dmarkc10","dmarkc11","dmarkc12",
            "dmarkc13","dmarkc14","z0118","z0119",
            "z0133","z0202","z0206","z0207",
            "z0209","z0213","z0224","z0225",
            "z0263","z0264","z0265","z0267",
            "z0268","z0269","z0270","z0271",
            "z0272","z0273","z0274","z0419",
            "z0420","z0421","z0422","z0423",
            "z0424","z0425","z0426","z0427",
            "z0428","z0429","z0430","z0431",
            "z0432","z0433","z0434","z0435",
            "z0436","z0437","z0481","z0571",
            "z0574","z0576",
    };

    /**
     * Category "g01" names. "dmark63" is at position 0 ahead of "dmark55" at position 1, and
     * "dmark55" is also the only entry of the "w01" and "x01" arrays.
     */
    public static final String[] mCateg01Ids = {
            "dmark63","dmark55","dmark56","dmark57",
            "dmark58","dmark59","dmark60","dmark61",
            "dmark62","dmark64","dmark65","dmark66",
            "dmark67","dmark68","dmark84","dmark85",
            "dmark86","dmark87","dmark88","dmark89",
            "dmark90","dmark91","dmark92","dmark93",
            "dmark94","dmark95","dmark96","dmark97",
            "dmark98","dmark99","dmarka1","dmarka2",
            "dmarka3","dmarka4","dmarkb44","dmarkb45",
            "dmarkb46","dmarkb47","dmarkb48","dmarkb49",
            "dmarkb50","dmarkb51","dmarkb52","dmarkb53",
            "dmarkb55","dmarkb56","dmarkb57","dmarkb58",
            "dmarkb59","dmarkb60","dmarkb61","dmarkb62",
            "dmarkb63","dmarkb64","dmarkb65","dmarkb66",
            "dmarkb67","dmarkb68","dmarkb69","dmarkb70",
            "dmarkb71","z0438","z0439","z0440",
            "z0441","z0442","z0443","z0444",
            "z0445","z0446","z0447","z0448",
            "z0449","z0450","z0451","z0452",
            "z0453","z0454","z0455","z0456",
            "z0457","z0458","z0459","z0460",
            "z0596",
    };

    /**
     * Category "h01": 14 names; position 2 is "dmark78", as in the getItem example.
     */
    public static final String[] mCateh01Ids = {
            "dmark75","dmark70","dmark78","dmarkb34",
            "dmarkb35","dmarkb36","dmarkb72","dmarkb73",
            "dmarkb74","dmarkb75","z0275","z0276",
            "z0277","z0278",
    };

    /**
     * Category "i01": 35 names, beginning with the run "dmark8" to "dmark31" at positions 0 to 23.
     */
    public static final String[] mCatei01Ids = {
            "dmark8","dmark9","dmark10","dmark11",
            "dmark12","dmark13","dmark14","dmark15",
            "dmark16","dmark17","dmark18","dmark19",
            "dmark20","dmark21","dmark22","dmark23",
            "dmark24","dmark25","dmark26","dmark27",
            "dmark28","dmark29","dmark30","dmark31",
            "dmarka98","dmarkb37","dmarkb38","dmarkb39",
            "z0054","z0055","z0056","z0057",
            "z0058","z0190","z0461",
    };

    /**
     * Category "j01": 29 names, so valid positions run from 0 to 28.
     */
    public static final String[] mCatej01Ids = {
            "dmarka70","dmarka96","dmarka97","dmarkb2",
            "dmarkb3","dmarkb4","dmarkb20","dmarkb40",
            "dmarkb41","dmarkb42","dmarkb43","z0027",
            "z0035","z0200","z0217","z0290",
            "z0291","z0462","z0463","z0464",
            "z0465","z0466","z0467","z0468",
            "z0469","z0470","z0471","z0472",
            "z0473",
    };

    /**
     * Category "k01" names; positions 0 to 5 are dmark names and position 6 is the first z name,
     * "z0003".
     */
    public static final String[] mCatek01Ids = {
            "dmark76","dmarkb86","dmarkb87","dmarkb88",
            "dmarkb89","dmarkb92","z0003","z0004",
            "z0005","z0006","z0007","z0008",
            "z0044","z0046","z0047","z0048",
            "z0049","z0050","z0052","z0065",
            "z0066","z0150","z0151","z0152",
            "z0153","z0154","z0155","z0156",
            "z0157","z0158","z0159","z0160",
            "z0161","z0162","z0163","z0164",
            "z0165","z0166","z0167","z0168",
            "z0169","z0170","z0171","z0172",
            "z0173","z0174","z0175","z0210",
            "z0230","z0231","z0232","z0233",
            "z0234","z0235","z0236","z0237",
            "z0238","z0239","z0240","z0241",
            "z0242","z0243","z0296","z0298",
            "z0299","z0474","z0475","z0476",
            "z0477","z0478","z0479","z0480",
            "z0482","z0483","z0484","z0485",
            "z0486","z0487","z0488","z0489",
            "z0490","z0491","z0492","z0493",
            "z0495",
    };

    /**
     * Category "l01": 17 names, with "z0313" at position 0 before the dmark entries.
     */
    public static final String[] mCatel01Ids = {
            "z0313","dmarka11","dmarkc26","z0101",
            "z0106","z0107","z0108","z0109",
            "z0110","z0111","z0128","z0176",
            "z0179","z0183","z0186","z0187",
            "z0188",
    };

    /**
     * Category "m01" names. Rows differ in width but order is simply left to right, so position 10
     * is "z0022".
     */
    public static final String[] mCatem01Ids = {
            "dmark53","dmark54","dmark71","dmarka5","dmarka66",
            "dmarka67","dmarka99","dmarkb1","dmarkb28","dmarkc27",
            "z0022","z0023","z0024","z0025","z0026","z0034",
            "z0042","z0067","z0068","z0069","z0070","z0071",
            "z0072","z0073","z0074","z0084","z0085","z0086",
            "z0087","z0088","z0089","z0090","z0091","z0092",
            "z0093","z0094","z0095","z0096","z0097","z0098",
            "z0099","z0100","z0102","z0103","z0104","z0105",
            "z0193","z0194","z0195","z0305","z0306","z0307",
            "z0496","z0497","z0498","z0499","z0500","z0501",
            "z0502","z0503","z0504","z0597",
    };

    /**
     * Category "n01": 30 names; positions 0 to 24 are "dmarka71" to "dmarka95" in sequence, then
     * five z names.
     */
    public static final String[] mCaten01Ids = {
            "dmarka71","dmarka72","dmarka73","dmarka74",
            "dmarka75","dmarka76","dmarka77","dmarka78",
            "dmarka79","dmarka80","dmarka81","dmarka82",
            "dmarka83","dmarka84","dmarka85","dmarka86",
            "dmarka87","dmarka88","dmarka89","dmarka90",
            "dmarka91","dmarka92","dmarka93","dmarka94",
            "dmarka95","z0300","z0301","z0544",
            "z0559","z0560",
    };

    /**
     * Category "o01": six names, so getCount returns 6 and position 3 resolves "z0180".
     */
    public static final String[] mCateo01Ids = {
            "dmark44","dmark80","dmarkb80","z0180",
            "z0182","z0185",
    };

    /**
     * Category "p01": 21 names; the last, at position 20, is "z0516".
     */
    public static final String[] mCatep01Ids = {
            "dmarka10","dmarka59","dmarkb22","dmarkb23",
            "dmarkb25","dmarkb26","dmarkb29","z0201",
            "z0289","z0505","z0506","z0507",
            "z0508","z0509","z0510","z0511",
            "z0512","z0513","z0514","z0515",
            "z0516",
    };

    /**
     * Category "q01": 18 names, valid positions 0 to 17.
     */
    public static final String[] mCateq01Ids = {
            "dmark3","dmarkb76","dmarkb81","dmarkb82",
            "dmarkb83","dmarkb85","dmarkc0","dmarkc1",
            "dmarkc2","dmarkc3","dmarkc4","dmarkc5",
            "z0115","z0332","z0333","z0352",
            "z0517","z0518",
    };

    /**
     * Category "r01": 15 names; position 10 is the first z name, "z0184".
     */
    public static final String[] mCater01Ids = {
            "dmark39","dmark40","dmarka31","dmarka32",
            "dmarka33","dmarka34","dmarka35","dmarka36",
            "dmarka37","dmarka38","z0184","z0567",
            "z0568","z0570","z0572",
    };

    /**
     * Category "s01": 16 names; position 15 resolves "z0527".
     */
    public static final String[] mCates01Ids = {
            "dmark77","dmarka28","dmarka30","dmarkb19",
            "dmarkb27","dmarkb30","z0059","z0060",
            "z0208","z0519","z0520","z0521",
            "z0522","z0523","z0524","z0527",
    };

    /**
     * Category "t01": 13 names, all with the z prefix.
     */
    public static final String[] mCatet01Ids = {
            "z0010","z0011","z0012","z0013",
            "z0014","z0015","z0016","z0017",
            "z0018","z0019","z0020","z0279",
            "z0310",
    };

    /**
     * Category "u01": 61 names; position 25 is the first z name, "z0001".
     */
    public static final String[] mCateu01Ids = {
            "dmark1","dmark35","dmark41","dmark43",
            "dmark45","dmark52","dmark79","dmark81",
            "dmarka20","dmarka27","dmarka61","dmarka62",
            "dmarka63","dmarka65","dmarkb5","dmarkb6",
            "dmarkb7","dmarkb8","dmarkb9","dmarkb15",
            "dmarkb16","dmarkb17","dmarkb18","dmarkb24",
            "dmarkc15","z0001","z0009","z0021",
            "z0028","z0029","z0030","z0031",
            "z0032","z0033","z0036","z0037",
            "z0038","z0039","z0040","z0041",
            "z0061","z0192","z0198","z0199",
            "z0205","z0216","z0218","z0219",
            "z0228","z0229","z0302","z0303",
            "z0525","z0526","z0528","z0529",
            "z0530","z0531","z0532","z0533",
            "z0534",
    };

    /**
     * Category "v01": 51 names; the last, at position 50, is "z0543".
     */
    public static final String[] mCatev01Ids = {
            "dmark2","dmark4","dmark5","dmark6",
            "dmark7","dmark32","dmark33","dmark34",
            "dmark36","dmark37","dmark38","dmark46",
            "dmark47","dmark48","dmark51","dmark72",
            "dmark73","dmark82","dmark83","dmarka6",
            "dmarka7","dmarkc17","dmarkc19","dmarkc20",
            "dmarkc21","dmarkc23","dmarkc24","dmarkc25",
            "dmarkc28","dmarkc29","dmarkc30","dmarkc31",
            "dmarkc32","dmarkc33","z0002","z0078",
            "z0079","z0080","z0081","z0082",
            "z0138","z0212","z0330","z0355",
            "z0537","z0538","z0539","z0540",
            "z0541","z0542","z0543",
    };

    /**
     * Category "w01" holds one name, so getCount returns 1 and only position 0 is valid.
     */
    public static final String[] mCatew01Ids = {
            "dmark55",
    };

    /**
     * Category "x01" has the same single name as "w01", so both categories show one identical
     * cell.
     */
    public static final String[] mCatex01Ids = {
        "dmark55",
    };

    // Drawableのファイル名Arrayオブジェクト
    public static final String[] mThumbIds = {
            "dmark1","dmark2","dmark3","dmark4","dmark5",
            "dmark6","dmark7","dmark8","dmark9","dmark10",
            "dmark11","dmark12","dmark13","dmark14","dmark15",
            "dmark16","dmark17","dmark18","dmark19","dmark20",
            "dmark21","dmark22","dmark23","dmark24","dmark25",
            "dmark26","dmark27","dmark28","dmark29","dmark30",
            "dmark31","dmark32","dmark33","dmark34","dmark35",
            "dmark36","dmark37","dmark38","dmark39","dmark40",
            "dmark41","dmark42","dmark43","dmark44","dmark45",
            "dmark46","dmark47","dmark48","dmark49","dmark50",
            "dmark51","dmark52","dmark53","dmark54","dmark55",
            "dmark56","dmark57","dmark58","dmark59","dmark60",
            "dmark61","dmark62","dmark63","dmark64","dmark65",
            "dmark66","dmark67","dmark68","dmark69","dmark70",
            "dmark71","dmark72","dmark73","dmark74","dmark75",
            "dmark76","dmark77","dmark78","dmark79","dmark80",
            "dmark81","dmark82","dmark83","dmark84","dmark85",
            "dmark86","dmark87","dmark88","dmark89","dmark90",
            "dmark91","dmark92","dmark93","dmark94","dmark95",
            "dmark96","dmark97","dmark98","dmark99","dmarka1",
            "dmarka2","dmarka3","dmarka4","dmarka5","dmarka6",
            "dmarka7","dmarka8","dmarka9","dmarka10","dmarka11",
            "dmarka12","dmarka13","dmarka14","dmarka15","dmarka16",
            "dmarka17","dmarka18","dmarka19",
            "dmarka20","dmarka21","dmarka22","dmarka23","dmarka24",
            "dmarka25","dmarka26","dmarka27","dmarka28","dmarka29",
            "dmarka30","dmarka31","dmarka32","dmarka33","dmarka34",
            "dmarka35","dmarka36","dmarka37","dmarka38","dmarka39",
            "dmarka40","dmarka41","dmarka42","dmarka43","dmarka44",
            "dmarka45","dmarka46","dmarka47","dmarka48","dmarka49",
            "dmarka50","dmarka51","dmarka52","dmarka53","dmarka54",
            "dmarka55","dmarka56","dmarka57","dmarka58","dmarka59",
            "dmarka60","dmarka61","dmarka62","dmarka63","dmarka64",
            "dmarka65","dmarka66","dmarka67","dmarka68","dmarka69",
            "dmarka70","dmarka71","dmarka72","dmarka73","dmarka74",
            "dmarka75","dmarka76","dmarka77","dmarka78","dmarka79",
            "dmarka80","dmarka81","dmarka82","dmarka83","dmarka84",
            "dmarka85","dmarka86","dmarka87","dmarka88","dmarka89",
            "dmarka90","dmarka91","dmarka92","dmarka93","dmarka94",
            "dmarka95","dmarka96","dmarka97","dmarka98","dmarka99",
            "dmarkb1","dmarkb2","dmarkb3","dmarkb4","dmarkb5",
            "dmarkb6","dmarkb7","dmarkb8","dmarkb9","dmarkb10",
            "dmarkb11","dmarkb12","dmarkb13","dmarkb14","dmarkb15",
            "dmarkb16","dmarkb17","dmarkb18","dmarkb19","dmarkb20",
            "dmarkb21","dmarkb22","dmarkb23","dmarkb24","dmarkb25",
            "dmarkb26","dmarkb27","dmarkb28","dmarkb29","dmarkb30",
            "dmarkb31","dmarkb32","dmarkb33","dmarkb34","dmarkb35",
            "dmarkb36","dmarkb37","dmarkb38","dmarkb39","dmarkb40",
            "dmarkb41","dmarkb42","dmarkb43","dmarkb44","dmarkb45",
            "dmarkb46","dmarkb47","dmarkb48","dmarkb49","dmarkb50",
            "dmarkb51","dmarkb52","dmarkb53",
            "dmarkb55","dmarkb56","dmarkb57","dmarkb58","dmarkb59",
            "dmarkb60","dmarkb61","dmarkb62","dmarkb63","dmarkb64",
            "dmarkb65","dmarkb66","dmarkb67","dmarkb68","dmarkb69",
            "dmarkb70","dmarkb71","dmarkb72","dmarkb73","dmarkb74",
            "dmarkb75","dmarkb76","dmarkb77","dmarkb78","dmarkb79",
            "dmarkb80","dmarkb81","dmarkb82","dmarkb83","dmarkb84",
            "dmarkb85","dmarkb86","dmarkb87","dmarkb88","dmarkb89",
            "dmarkb90","dmarkb91","dmarkb92","dmarkb93","dmarkb94",
            "dmarkb95","dmarkb96","dmarkb97","dmarkb98","dmarkb99",
            "dmarkc1","dmarkc2","dmarkc3","dmarkc4","dmarkc5",
            "dmarkc6","dmarkc7","dmarkc8","dmarkc9","dmarkc10",
            "dmarkc11","dmarkc12","dmarkc13","dmarkc14","dmarkc15",
            "dmarkc16","dmarkc17","dmarkc18","dmarkc19","dmarkc20",
            "dmarkc21",

            "dmarkc23","dmarkc24","dmarkc25","dmarkc26","dmarkc27","dmarkc28","dmarkc29","dmarkc30",
            "dmarkc31","dmarkc32","dmarkc33",
            "z0001","z0002","z0003","z0004","z0005",
            "z0006","z0007","z0008","z0009","z0010",
            "z0011","z0012","z0013","z0014","z0015",
            "z0016","z0017","z0018","z0019","z0020",
            "z0021","z0022","z0023","z0024","z0025",
            "z0026","z0027","z0028","z0029","z0030",
            "z0031","z0032","z0033","z0034","z0035",
            "z0036","z0037","z0038","z0039","z0040",
            "z0041","z0042","z0043","z0044","z0045",
            "z0046","z0047","z0048","z0049","z0050",
            "z0051","z0052","z0053","z0054","z0055",
            "z0056","z0057","z0058","z0059","z0060",
            "z0061","z0062","z0063","z0064","z0065",
            "z0066","z0067","z0068","z0069","z0070",
            "z0071","z0072","z0073","z0074","z0075",
            "z0076","z0077","z0078","z0079","z0080",
            "z0081","z0082","z0083","z0084","z0085",
            "z0086","z0087","z0088","z0089","z0090",
            "z0091","z0092","z0093","z0094","z0095",
            "z0096","z0097","z0098","z0099","z0100",
            "z0101","z0102","z0103","z0104","z0105",
            "z0106","z0107","z0108","z0109","z0110",
            "z0111","z0112","z0113","z0114","z0115",
            "z0116","z0117","z0118","z0119","z0120",
            "z0121","z0122","z0123","z0124","z0125",
            "z0126","z0127","z0128","z0129","z0130",
            "z0131","z0132","z0133","z0134","z0135",
            "z0136","z0137","z0138","z0139","z0140",
            "z0141","z0142","z0143","z0144","z0145",
            "z0146","z0147","z0148","z0149","z0150",
            "z0151","z0152","z0153","z0154","z0155",
            "z0156","z0157","z0158","z0159","z0160",
            "z0161","z0162","z0163","z0164","z0165",
            "z0166","z0167","z0168","z0169","z0170",
            "z0171","z0172","z0173","z0174","z0175",
            "z0176","z0177","z0178","z0179","z0180",
            "z0181","z0182","z0183","z0184","z0185",
            "z0186","z0187","z0188","z0189","z0190",
            "z0191","z0192","z0193","z0194","z0195",
            "z0196","z0197","z0198","z0199","z0200",
            "z0201","z0202","z0203","z0204","z0205",
            "z0206","z0207","z0208","z0209","z0210",
            "z0211","z0212","z0213","z0214","z0215",
            "z0216","z0217","z0218","z0219","z0220",
            "z0221","z0222","z0223","z0224","z0225",
            "z0226","z0227","z0228","z0229","z0230",
            "z0231","z0232","z0233","z0234","z0235",
            "z0236","z0237","z0238","z0239","z0240",
            "z0241","z0242","z0243","z0244","z0246",
            "z0247","z0248","z0262","z0263","z0264",
            "z0265","z0267","z0268","z0269","z0270",
            "z0271","z0272","z0273","z0274","z0275",
            "z0276","z0277","z0278","z0279","z0280",
            "z0281","z0282","z0283","z0284","z0285",
            "z0286","z0287","z0288","z0289","z0290",
            "z0291","z0292","z0293","z0294","z0295",
            "z0296","z0297","z0298","z0299","z0300",
            "z0301","z0302","z0303","z0304","z0305",
            "z0306","z0307","z0308","z0309","z0310",
            "z0311","z0314","z0315","z0316","z0317",
            "z0318","z0319","z0320","z0321","z0322",
            "z0323","z0324","z0325","z0326","z0327",
            "z0328","z0329","z0331",
            "z0334","z0335","z0336","z0337","z0338",
            "z0339","z0340","z0341","z0342","z0343",
            "z0344","z0345","z0346","z0347","z0348",
            "z0349","z0350","z0351","z0353",
            "z0354","z0356","z0357","z0358","z0359",
            "z0360","z0361","z0362","z0363","z0364",
            "z0365","z0366","z0367","z0368","z0369",
            "z0370","z0371","z0372","z0373","z0374",
            "z0375","z0376","z0377","z0378","z0379",
            "z0380","z0381","z0382","z0383","z0384",
            "z0385","z0386","z0387","z0388","z0389",
            "z0390","z0391","z0392","z0393","z0394",
            "z0395","z0396","z0397","z0398","z0399",
            "z0400","z0401","z0402","z0403","z0404",
            "z0405","z0406","z0407","z0408","z0409",
            "z0410","z0411","z0412","z0413","z0414",
            "z0415","z0416","z0417","z0418","z0419",
            "z0420","z0421","z0422","z0423","z0424",
            "z0425","z0426","z0427","z0428","z0429",
            "z0430","z0431","z0432","z0433","z0434",
            "z0435","z0436","z0437","z0438","z0439",
            "z0440","z0441","z0442","z0443","z0444",
            "z0445","z0446","z0447","z0448","z0449",
            "z0450","z0451","z0452","z0453","z0454",
            "z0455","z0456","z0457","z0458","z0459",
            "z0460","z0461","z0462","z0463","z0464",
            "z0465","z0466","z0467","z0468","z0469",
            "z0470","z0471","z0472","z0473","z0474",
            "z0475","z0476","z0477","z0478","z0479",
            "z0480","z0481","z0482","z0483","z0484",
            "z0485","z0486","z0487","z0488","z0489",
            "z0490","z0491","z0492","z0493","z0494",
            "z0495","z0496","z0497","z0498","z0499",
            "z0500","z0501","z0502","z0503","z0504",
            "z0505","z0506","z0507","z0508","z0509",
            "z0510","z0511","z0512","z0513","z0514",
            "z0515","z0516","z0517","z0518","z0519",
            "z0520","z0521","z0522","z0523","z0524",
            "z0525","z0526","z0527","z0528","z0529",
            "z0530","z0531","z0532","z0533","z0534",
            "z0537","z0538","z0539","z0540","z0541",
            "z0542","z0543","z0544","z0545","z0546",
            "z0547","z0548","z0549","z0550","z0551",
            "z0552","z0553","z0554","z0555","z0556",
            "z0557","z0558","z0559","z0560","z0561",
            "z0562","z0563","z0564","z0565","z0566",
            "z0567","z0568","z0569","z0570","z0571",
            "z0572","z0573","z0574","z0575","z0576",
            "z0577","z0578","z0579","z0580","z0581",
            "z0582","z0583","z0584","z0585","z0586",
            "z0587","z0588","z0589","z0590","z0591",
            "z0592","z0593","z0594","z0595","z0596",
            "z0597","z0598","z0599","z0600","z0601",
    };
}
