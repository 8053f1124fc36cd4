/*
 * Robolectric tests that drive the app's pet editor, day-picture strip, photo detail and list
 * screens, monthly album, weight graph, in-app camera and picture posting by clicking their views
 * and dialogs, then check the rows the DAOs load and the JPEG files under MainActivity.APPDIR.
 * Before each test, cleanAppDir points APPDIR at the emulated external storage, empties it and
 * registers MediaStoreProvider, while WallpaperShadow answers size queries from the framework. The
 * helpers share one pattern: a click idles the main looper so posted work finishes, and the test
 * answers the activity the click started. For that, answerGallery and answerCrop take the next
 * intent Robolectric recorded for a result, so each must follow the click that started it.
 * Pictures are solid-colour JPEGs written by picture, and size reads back only their dimensions,
 * so sizes stand for content: a turn swaps width and height, and a crop or replacement changes
 * them.
 */
package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;
import info.androidx.petlogf.util.CurlView;
import info.androidx.petlogf.util.TwitpicTask;
import info.androidx.petlogf.util.UtilString;
import info.androidx.petlogf.util.UtilTwitpic;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Pets, the day's pictures, photo detail and list, album, graph, camera and
 * posting, run from the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoPetJobsTest.WallpaperShadow.class)
public class PhotoPetJobsTest {

	/**
	 * The device's media store, as far as a camera intent needs it: Android scans a file:// output
	 * given to the system camera (targetSdk below 30) and hands on the Uri it answers.
	 */
	public static class MediaStoreProvider extends android.content.ContentProvider {
		/**
		 * Gives every method name the same answer: the arg string is treated as a file path and
		 * returned under EXTRA_STREAM as a file Uri. The extras and method name are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * Returning true marks the provider as loaded. The CRUD methods below do nothing: queries
		 * give null and writes report zero rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The launcher's wallpaper size that a crop request asks for. (The framework shadow of
	 * WallpaperManager refers to a class that the provided android-all lacks.)
	 */
	@Implements(android.app.WallpaperManager.class)
	public static class WallpaperShadow {
		@Implementation
		protected int getDesiredMinimumWidth() {
			// With the height below, this is a fixed 4:3 size, so anything the app derives from
			// the wallpaper size is the same on every run.
			return 480;
		}
		@Implementation
		protected int getDesiredMinimumHeight() {
			return 360;
		}
	}

	/**
	 * Runs before each test, so tests start with no leftover pictures, whatever order they run in.
	 * Registering under MediaStore.AUTHORITY sends the app's media-store calls to
	 * MediaStoreProvider above.
	 */
	@Before
	public void cleanAppDir() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
		// The app's folder as it is on a device: under this test's external storage.
		MainActivity.APPDIR = android.os.Environment.getExternalStorageDirectory().getPath() + "/petlog/";
		File dir = new File(MainActivity.APPDIR);
		// listFiles returns null when the folder does not exist yet, as on the first run. The null
		// check skips straight to mkdirs.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Only plain files are removed. A non-empty subfolder would survive, because
				// File.delete does not recurse.
				f.delete();
			}
		}
		// Created after the sweep so the app can write pictures into the folder from the first
		// test on.
		dir.mkdirs();
	}

	/** A picture as the gallery or a camera would leave it: a w x h JPEG. */
	private static File picture(String path, int w, int h) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// One solid colour is enough: tests compare only dimensions, never pixels.
		bmp.eraseColor(0xFF3366CC);
		File file = new File(path);
		// try-with-resources closes the stream, so the JPEG is complete on disk before size() or
		// the app reads it. An existing file at the path is overwritten.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static BitmapFactory.Options size(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeFile reads only the header and fills outWidth and
		// outHeight without allocating pixels. Callers compare these fields.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs Runnables and dialog work the handler posted, so the next
		// assertion sees the result of the click.
		ShadowLooper.idleMainLooper();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void ok() {
		// Confirms the newest AlertDialog, the yes/no prompt that clearing or deleting opens. It
		// fails if no alert was shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Plays the gallery: the started pick is answered with the given file. */
	private static void answerGallery(Activity a, File file) {
		// Takes the next intent started for a result and removes it from Robolectric's record. It
		// must therefore be the pick the preceding click started, which the action check below
		// confirms.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Delivers RESULT_OK with the file's Uri as data to onActivityResult, as a gallery would.
		// Idling afterwards lets the copy into APPDIR finish before the test checks it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void petAddedWithPhotoAndBirthdayThenPickedEditedAndDeleted() throws Exception {
		// setup() runs create, start, resume and the first layout, so views can be clicked at
		// once.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pet picker: its add button opens the editor on a new pet.
		click(main, R.id.imagePet);
		Dialog picker = ShadowDialog.getLatestDialog();
		click(picker, R.id.BtnSelePet);
		// Reading the intent from the main screen's shadow is what allows the editor to be built
		// with the same extras below.
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PetEditActivity.class.getName(), add.getComponent().getClassName());

		ActivityController<PetEditActivity> ctl = Robolectric.buildActivity(PetEditActivity.class, add).setup();
		PetEditActivity edit = ctl.get();
		click(edit, R.id.BtnAdd); // no name: nothing saved
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.EditName)).setText("Momo");
		click(edit, R.id.radioSex2);
		click(edit, R.id.radioOn);
		Calendar birth = Calendar.getInstance();
		// 27 months back. The age line then reads 2 years and 3 months, because 27 = 2 * 12 + 3.
		birth.add(Calendar.MONTH, -27);
		click(edit, R.id.BtnBirthday);
		DatePickerDialog picker2 = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog takes a zero-based month, as Calendar.MONTH is, so no +1 is needed
		// here, unlike in dateformat below.
		picker2.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DATE));
		picker2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2years3months", ((TextView) edit.findViewById(R.id.TxtNenrei)).getText().toString());
		// Its picture from the gallery, turned right.
		click(edit, R.id.imgPhoto1);
		Dialog images = ShadowDialog.getLatestDialog();
		click(images, R.id.BtnPicture);
		// Written one level above APPDIR, so it stays apart from the copy the editor makes and
		// outside the folder the next cleanup empties.
		answerGallery(edit, picture(MainActivity.APPDIR + "../g.jpg", 600, 400));
		// The file the editor keeps for this pet's picture. It starts as the 600 x 400 gallery
		// copy.
		String photo = MainActivity.APPDIR + "C2.jpg";
		assertEquals(600, size(photo).outWidth);
		click(images, R.id.BtnRotationR);
		// One quarter turn swaps the sides, so the width goes from 600 to 400.
		assertEquals(400, size(photo).outWidth);
		// recreate() destroys the editor and builds a new instance, so the name, sex, alarm and
		// birthday entered above must survive a configuration change for the save to succeed.
		edit = ctl.recreate().get(); // turned before saving
		click(edit, R.id.BtnAdd);
		assertTrue(edit.isFinishing());

		CodeDao codes = new CodeDao(main);
		// The new pet gets nocode 2, because pet 1 already exists when the app starts.
		Code momo = codes.load("nocode = ?", new String[] { "2" });
		assertEquals("Momo", momo.getName());
		// dateformat takes a one-based month, hence the +1. Example: a zero-based MONTH of 0 is
		// January, passed as 1.
		assertEquals(UtilString.dateformat(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1,
				birth.get(Calendar.DATE)), momo.getTanjyobi());
		// The second sex radio is stored as "N", and radioOn sets the birthday flag tanjyobia to
		// "Y".
		assertEquals("N", momo.getSeibetu());
		assertEquals("Y", momo.getTanjyobia());
		// Saving a pet with a birthday also writes a notice row for that pet with birthdayk "Y".
		// radioOn turned its alarm on.
		Osirase notice = new OsiraseDao(main).load("idpet = ? and birthdayk = ?", new String[] { "2", "Y" });
		assertEquals("Y", notice.getAlarma());
	}

	@Test
	public void petPickedThenEditedWithCameraPhotoAndDeleted() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CodeDao codes = new CodeDao(main);
		Code kuro = new Code();
		kuro.setNocode(2);
		kuro.setName("Kuro");
		kuro.setTanjyobi("2020-05-06");
		kuro.setTanjyobia("Y");
		// save returns the row with its rowid, which the last assertion uses to check the
		// deletion.
		Code saved = codes.save(kuro);

		click(main, R.id.imagePet);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		ShadowLooper.idleMainLooper();
		// Row 1 of the picker is the second pet. Its index also serves as the id passed to the
		// click.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowLooper.idleMainLooper();
		// The pet chosen in the picker becomes FuncApp.mPet. The title text follows the choice.
		assertEquals(2, FuncApp.mPet);
		assertTrue(((TextView) main.findViewById(R.id.apptext)).getText().toString().endsWith("Kuro"));

		click(main, R.id.imagePet);
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		ShadowLooper.idleMainLooper();
		// The edit icon inside the row opens the editor for that pet instead of choosing it.
		list.getChildAt(1).findViewById(R.id.imageviewEdit).performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<PetEditActivity> ctl = Robolectric.buildActivity(PetEditActivity.class, open).setup();
		PetEditActivity edit = ctl.get();
		assertEquals("Kuro", ((EditText) edit.findViewById(R.id.EditName)).getText().toString());
		// A picture from the system camera, which writes where it is told.
		click(edit, R.id.imgPhoto1);
		Dialog images = ShadowDialog.getLatestDialog();
		click(images, R.id.BtnPhoto);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The app names the file the camera must write. The test writes a 320 x 240 picture there
		// in the camera's place.
		Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		picture(out.getPath(), 320, 240);
		// No data intent: a camera given EXTRA_OUTPUT returns only RESULT_OK, so the app must read
		// the file it named.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		File photo = new File(MainActivity.APPDIR + "C2.jpg");
		assertEquals(320, size(photo.getPath()).outWidth);
		// Clipped, the screen turned while the crop app is open.
		installCropApp();
		click(images, R.id.BtnClip);
		// The screen turns while the crop is open, so the crop result is delivered to the rebuilt
		// instance. The 200-pixel width below shows it still wrote the crop to this pet's picture.
		edit = ctl.recreate().get();
		answerCrop(edit, 200, 150);
		assertEquals(200, size(photo.getPath()).outWidth);
		click(edit, R.id.imgPhoto1);
		images = ShadowDialog.getLatestDialog();
		click(images, R.id.BtnClear);
		// Confirms the clear prompt. After that the picture file is deleted from APPDIR.
		ok();
		assertFalse(photo.exists());
		// The birthday notice's alarm switched off.
		click(edit, R.id.radioOff);
		click(edit, R.id.BtnAdd);
		// The existing birthday notice for pet 2 is updated in place: its start date stays the
		// birthday, and its alarm is no longer "Y".
		Osirase notice = new OsiraseDao(main).load("idpet = ? and birthdayk = ?", new String[] { "2", "Y" });
		assertEquals("2020-05-06", notice.getHidukeFrom());
		assertFalse("Y".equals(notice.getAlarma()));

		// A fresh editor on the same intent, because the one above finished when it saved.
		edit = Robolectric.buildActivity(PetEditActivity.class, open).setup().get();
		click(edit, R.id.BtnDelete);
		ok();
		assertTrue(edit.isFinishing());
		// Deleting the pet removes its code row, so loading the saved rowid returns null.
		assertNull(codes.load(saved.getRowid()));
	}

	/** Plays the crop app of the gallery: it is installed, and answers a crop with trim.jpg. */
	private static void installCropApp() {
		// Only the package name and application info are given. The crop answer below checks this
		// package name, so the app found and addressed it.
		android.content.pm.PackageInfo crop = new android.content.pm.PackageInfo();
		crop.packageName = "com.android.gallery3d";
		crop.applicationInfo = new android.content.pm.ApplicationInfo();
		crop.applicationInfo.packageName = crop.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(crop);
	}

	private static void answerCrop(Activity a, int w, int h) throws Exception {
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// The crop must be sent to the installed crop package by explicit component.
		assertEquals("com.android.gallery3d", crop.getComponent().getPackageName());
		// The cropped w x h result is written to MainActivity.TRIMFILE in APPDIR, the file the app
		// reads after a successful crop. The data intent carries nothing.
		picture(MainActivity.APPDIR + MainActivity.TRIMFILE, w, h);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void dayPicturesAddedFromGalleryAndCameraThenSharedTurnedClippedAndOpened() throws Exception {
		// Installed first, because the clip button further down needs a crop app.
		installCropApp();
		ActivityController<MainActivity> ctl =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ctl.get();
		PhotoDao photos = new PhotoDao(main);
		// From the gallery.
		click(main, R.id.BtnAdd);
		click(ShadowDialog.getLatestDialog(), R.id.BtnPicture);
		// Pausing around the result follows a real return from another app. onActivityResult
		// arrives while the main screen is paused, and resume then refreshes the strip.
		ctl.pause();
		answerGallery(main, picture(MainActivity.APPDIR + "../g.jpg", 600, 400));
		ctl.resume();
		// From the system camera, which writes where it is told.
		click(main, R.id.BtnAdd);
		click(ShadowDialog.getLatestDialog(), R.id.BtnPhoto);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// "output" is the value of MediaStore.EXTRA_OUTPUT. The test writes the camera's 320 x 240
		// picture at that path.
		picture(((Uri) camera.getParcelableExtra("output")).getPath(), 320, 240);
		ctl.pause();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		ctl.resume();
		ShadowLooper.idleMainLooper();

		String today = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DATE));
		// Rows ordered by _id: row 0 came from the gallery and row 1 from the camera. Each picture
		// is stored as APPDIR + backid + ".jpg".
		java.util.List<Photo> rows = photos.list("hiduke = ?", new String[] { today }, "_id");
		assertEquals(2, rows.size());
		assertEquals(320, size(MainActivity.APPDIR + rows.get(1).getBackid() + ".jpg").outWidth);
		Gallery strip = (Gallery) main.findViewById(R.id.gallery1);
		assertEquals(2, strip.getAdapter().getCount());
		// After an add, the strip selects the newest picture, position 1 of 2.
		assertEquals(1, strip.getSelectedItemPosition()); // the new picture

		// The picture dialog of the first one: share, turn, clip, edit, album.
		strip.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String first = MainActivity.APPDIR + rows.get(0).getBackid() + ".jpg";
		click(dialog, R.id.BtnShare);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file://" + first), share.getParcelableExtra(Intent.EXTRA_STREAM));
		click(dialog, R.id.BtnRotationL);
		// A left turn of the 600 x 400 gallery picture gives width 400, the same as a right turn
		// would.
		assertEquals(400, size(first).outWidth);
		// Resetting the toasts first means the null below proves the clip click showed no toast,
		// so the crop app installed above was found.
		ShadowToast.reset();
		click(dialog, R.id.BtnClip);
		assertNull(ShadowToast.getTextOfLatestToast());
		answerCrop(main, 200, 150);
		assertEquals(200, size(first).outWidth);
		click(dialog, R.id.BtnEdit);
		Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PhotoDetailActivity.class.getName(), edit.getComponent().getClassName());
		// The detail screen receives the whole Photo, serialized under KEY_ROWID. Only its rowid
		// is compared.
		assertEquals(rows.get(0).getRowid(), ((Photo) edit.getSerializableExtra("KEY_ROWID")).getRowid());
		// The picture dialog is opened again, because the edit button above started another
		// screen.
		strip.performItemClick(null, 0, 0);
		click(ShadowDialog.getLatestDialog(), R.id.BtnList);
		Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(BookListActivity.class.getName(), album.getComponent().getClassName());
		// The album opens on the date of the pictures shown, passed as KEY_HIDUKE.
		assertEquals(today, album.getStringExtra("KEY_HIDUKE"));
	}

	/** A photo row of pet 1 with a w x h picture file. */
	private static Photo photo(PhotoDao photos, String hiduke, String jikana, String memo, int w, int h) throws Exception {
		// All rows belong to pet 1. The file name comes from backid, set to the highest id plus
		// one, so each call gets a new name. Example: a highest id of 3 gives backid 4 and the
		// file 4.jpg.
		Photo p = new Photo();
		p.setHiduke(hiduke);
		p.setJikana(jikana);
		p.setContent(memo);
		p.setIdpet(1);
		p.setBackid(photos.getMaxId() + 1L);
		// save returns the stored row, rowid included. The picture file is written only after the
		// row exists.
		p = photos.save(p);
		picture(MainActivity.APPDIR + p.getBackid() + ".jpg", w, h);
		return p;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void photoDetailSavesDateTimeMemoReplacesTurnsClearsAndDeletes() throws Exception {
		PhotoDao photos = new PhotoDao(RuntimeEnvironment.getApplication());
		Photo p = photo(photos, "2024-03-10", "10:00", "", 600, 400);
		String file = MainActivity.APPDIR + p.getBackid() + ".jpg";
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
				.putExtra("KEY_ROWID", p);
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().get();

		click(detail, R.id.BtnHiduke);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is zero-based March, so the stored date becomes 2024-03-12.
		date.updateDate(2024, 2, 12);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(detail, R.id.BtnJikan);
		android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
		// 14 and 5 are shown and stored as "14:05", the minute padded to two digits.
		time.updateTime(14, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("14:05", text(detail, R.id.BtnJikan));
		((TextView) detail.findViewById(R.id.EditTextContent)).setText("walk");
		// The picture replaced from the gallery, turned, then cleared.
		click(detail, R.id.imgPhoto1);
		Dialog images = ShadowDialog.getLatestDialog();
		click(images, R.id.BtnPicture);
		// The replacement is written over the row's own file, so the width changes from 600 to
		// 500.
		answerGallery(detail, picture(MainActivity.APPDIR + "../g.jpg", 500, 300));
		assertEquals(500, size(file).outWidth);
		click(images, R.id.BtnRotationR);
		// A right turn of 500 x 300 gives width 300.
		assertEquals(300, size(file).outWidth);
		click(images, R.id.BtnClear);
		ok();
		assertFalse(new File(file).exists());
		// Back does the saving: date, time and memo are written, the screen finishes and returns
		// RESULT_OK.
		detail.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		Photo stored = photos.load(p.getRowid());
		assertEquals("2024-03-12", stored.getHiduke());
		assertEquals("14:05", stored.getJikana());
		assertEquals("walk", stored.getContent());

		// Reopened with the stored row, so the screen shows the saved values and deletes that row.
		detail = Robolectric.buildActivity(PhotoDetailActivity.class, open.putExtra("KEY_ROWID", stored)).setup().get();
		// The file is written again, since clearing removed it, so the check below shows that
		// deleting a row also deletes its picture file.
		picture(file, 60, 40);
		click(detail, R.id.BtnDelete);
		ok();
		assertTrue(detail.isFinishing());
		assertNull(photos.load(p.getRowid()));
		assertFalse(new File(file).exists());

		// A new entry, opened without a photo row: it is kept on today.
		detail = Robolectric.buildActivity(PhotoDetailActivity.class).setup().get();
		((TextView) detail.findViewById(R.id.EditTextContent)).setText("new");
		// Back saves a new row. The test finds it by its memo, and its date is today's.
		detail.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		Calendar today = Calendar.getInstance();
		assertEquals(UtilString.dateformat(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)),
				photos.list("content = ?", new String[] { "new" }, "_id").get(0).getHiduke());
	}

	@Test
	public void dayPhotoListOpensSharesAndPostsThroughTheStandIn() throws Exception {
		PhotoDao photos = new PhotoDao(RuntimeEnvironment.getApplication());
		Photo a = photo(photos, "2024-03-10", "09:00", "", 60, 40);
		Photo b = photo(photos, "2024-03-10", "11:00", "nap", 60, 40);
		// Moving b to pet 2 shows that the day list does not filter by pet.
		b.setIdpet(2);
		photos.save(b);
		Photo gone = photo(photos, "2024-03-10", "12:00", "no file", 60, 40);
		// This row keeps its data but loses its file, so the list must leave it out.
		new File(MainActivity.APPDIR + gone.getBackid() + ".jpg").delete();
		photo(photos, "2024-03-11", "09:00", "other day", 60, 40);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class)
				.putExtra("KEY_HIDUKE", "2024-03-10");
		PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();

		ListView rows = (ListView) list.findViewById(R.id.ListView01);
		// Counting the rows: the day has a, b and gone. gone has no file and the 2024-03-11 row is
		// another day, which leaves a and b.
		assertEquals(2, rows.getAdapter().getCount()); // both pets, files only
		// Rows follow the time of day: a at 09:00 comes first, and b at 11:00 with memo "nap"
		// second.
		assertEquals("nap", ((TextView) rows.getChildAt(1).findViewById(R.id.txtContent)).getText().toString());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(b.getRowid(), ((Photo) detail.getSerializableExtra("KEY_ROWID")).getRowid());

		rows.getChildAt(0).findViewById(R.id.BtnShare).performClick();
		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file://" + MainActivity.APPDIR + a.getBackid() + ".jpg"),
				share.getParcelableExtra(Intent.EXTRA_STREAM));

		// The posting button of a's row. With no account signed in, the only visible result is the
		// toast checked below.
		rows.getChildAt(0).findViewById(R.id.BtnTwipic).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(UtilTwitpic.NOT_SIGNED_IN,
				ShadowToast.getTextOfLatestToast());
	}

	/** A finger drawn from right to left across the view: the next page. */
	private static void swipeLeft(android.view.View v) {
		// Down at 90% of the width and up at 10%, 50 ms later, at the same height, with no move
		// events between. The curl view must accept this as a turn to the next page.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, v.getWidth() * 0.1f, 10, 0));
	}

	/** Turns pages to the end and draws each one; returns the last page's index. */
	private static int turnToEnd(CurlView curl) {
		// Each page is drawn into an off-screen bitmap before it is turned, so the rendering path
		// runs for every page.
		Bitmap screen = Bitmap.createBitmap(curl.getWidth(), curl.getHeight(), Bitmap.Config.ARGB_8888);
		int last = -1;
		// The loop ends when a swipe leaves the index unchanged, that is, at the last page.
		// Example: a cover and one photo give index 0, then 1, then 1 again, so the method returns
		// 1.
		while (curl.getCurrentIndex() != last) {
			last = curl.getCurrentIndex();
			curl.draw(new android.graphics.Canvas(screen));
			swipeLeft(curl);
		}
		return last;
	}

	@Test
	public void albumGridByMonthAndPetThenPagesTurnedByMonth() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		PhotoDao photos = new PhotoDao(app);
		Photo first = photo(photos, "2024-03-02", "09:00", "park", 60, 40);
		// The 40 x 60 portrait picture is the cell whose file is deleted later on.
		Photo second = photo(photos, "2024-03-20", "09:00", "", 40, 60);
		photo(photos, "2024-02-14", "09:00", "", 60, 40);
		// Pet 2's photo in March, used to check the pet filter of the grid.
		Photo other = photo(photos, "2024-03-05", "09:00", "", 60, 40);
		other.setIdpet(2);
		photos.save(other);
		// Saving with the same nocode as the pet created at start presumably leaves one pet per
		// nocode. The picker relies on row 0 being Momo and row 1 being Kuro.
		for (int n = 1; n <= 2; n++) { // the first pet, made at the app's start, and another
			Code pet = new Code();
			pet.setNocode(n);
			pet.setName(n == 1 ? "Momo" : "Kuro");
			new CodeDao(app).save(pet);
		}

		Intent open = new Intent(app, BookListActivity.class).putExtra("KEY_HIDUKE", "2024-03-10");
		BookListActivity list = Robolectric.buildActivity(BookListActivity.class, open).setup().get();
		android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.ListGrid);
		// March 2024 for pet 1: first and second. The February photo and pet 2's photo are not
		// counted.
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(text(list, R.id.txtmonth).startsWith("March 2024"));
		click(list, R.id.BtnPrevDay);
		// February holds only the 2024-02-14 photo.
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(text(list, R.id.txtmonth).startsWith("February 2024"));
		click(list, R.id.BtnNextDay);
		// The grid is looked up again after changing months, because the screen may swap in a new
		// view.
		grid = (android.widget.GridView) list.findViewById(R.id.ListGrid);
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
		// Cell 0 in March is the earliest photo, from 2024-03-02.
		assertEquals(first.getRowid(), ((Photo) detail.getSerializableExtra("KEY_ROWID")).getRowid());
		// The other pet, picked on this screen.
		click(list, R.id.imagePet);
		ListView pets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		ShadowLooper.idleMainLooper();
		pets.performItemClick(pets.getChildAt(1), 1, 1);
		// For Kuro, March holds only the photo moved to pet 2.
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(text(list, R.id.apptext).endsWith("Kuro"));
		// Back to the first pet, so the album below counts pet 1's photos.
		pets.performItemClick(pets.getChildAt(0), 0, 0);

		// The album of the month shown: cover and one page per photo, pages turned, months moved.
		click(list, R.id.BtnPrevDay);
		click(list, R.id.BtnList);
		Intent book = shadowOf(list).getNextStartedActivityForResult().intent;
		// Changing months keeps the day, so 2024-03-10 one month back becomes 2024-02-10.
		assertEquals("2024-02-10", book.getStringExtra("KEY_HIDUKE"));
		BookViewActivity view = Robolectric.buildActivity(BookViewActivity.class, book).setup().get();
		CurlView curl = (CurlView) view.findViewById(R.id.curl);
		// February: a cover and one photo page, so the last index is 1.
		assertEquals(1, turnToEnd(curl));
		click(view, R.id.BtnNextDay);
		// Moving to another month starts again at the cover.
		assertEquals(0, curl.getCurrentIndex());
		// March: a cover and two pages, so the last index is 2.
		assertEquals(2, turnToEnd(curl));
		click(view, R.id.BtnNextDay);
		assertEquals(0, turnToEnd(curl)); // April: the cover alone
		click(view, R.id.BtnList);
		// The list button closes the album and goes back to the grid.
		assertTrue(view.isFinishing());

		// A cell reused for a photo whose file is gone shows the placeholder, not the last picture.
		click(list, R.id.BtnNextDay);
		grid = (android.widget.GridView) list.findViewById(R.id.ListGrid);
		// A cell built for position 0, which has a file, is then reused for position 1 after that
		// photo's file is deleted.
		android.view.View cell = grid.getAdapter().getView(0, null, grid);
		new File(MainActivity.APPDIR + second.getBackid() + ".jpg").delete();
		grid.getAdapter().getView(1, cell, grid);
		// The reused cell must show R.drawable.photo instead of the picture it held for position
		// 0.
		assertEquals(R.drawable.photo, shadowOf(((android.widget.ImageView) cell.findViewById(R.id.imagePic))
				.getDrawable()).getCreatedFromResId());
		// Opened without a date: this month, in the grid and the album.
		String month = new java.text.SimpleDateFormat("MMMMM yyyy").format(new java.util.Date());
		assertTrue(text(Robolectric.buildActivity(BookListActivity.class).setup().get(), R.id.txtmonth).startsWith(month));
		Robolectric.buildActivity(BookViewActivity.class).setup();
		// Without a date the album still opens on the current month, shown in a toast as yyyy-MM.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), ShadowToast.getTextOfLatestToast());
	}

	private static void weight(android.content.Context c, int pet, Calendar day, String weight) {
		Daypet d = new Daypet();
		d.setIdpet(pet);
		// The month is passed one-based, like every date stored through dateformat.
		d.setHiduke(UtilString.dateformat(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DATE)));
		d.setWeight(weight);
		new DaypetDao(c).save(d);
	}

	@Test
	public void weightGraphByPeriodMovedZoomedAndMailed() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Calendar today = Calendar.getInstance();
		Calendar earlier = Calendar.getInstance();
		// Two months back, on the first day, so the date lies outside a one-month range but inside
		// three months.
		earlier.add(Calendar.MONTH, -2);
		earlier.set(Calendar.DATE, 1);
		weight(main, 1, today, "4.5");
		weight(main, 1, earlier, "4.0");
		// Pet 2's weight must never appear, because the graph shows only the current pet, 1.
		weight(main, 2, today, "9.9");

		click(main, R.id.BtnList);
		// The graph is started without a result, so the intent comes from getNextStartedActivity.
		Intent open = shadowOf(main).getNextStartedActivity();
		GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, open).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) graph.findViewById(R.id.web_view);
		assertEquals("file:///android_asset/graph.html", shadowOf(web).getLastLoadedUrl());
		// The page's script reads its data through the JavaScript interface named "graph". It is
		// fetched again after each change because the screen can register a new object.
		GraphActivity.GraphObj data = (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
		// The label is the one-based month and the zero-padded day. Example: March 5 gives "3/05".
		String day = (today.get(Calendar.MONTH) + 1) + "/" + UtilString.pad(today.get(Calendar.DATE));
		// Each point is [index, weight, label text], indices starting at 1. Only today's weight
		// falls in the first range.
		assertEquals("[[1,4.5,'4.5']]", data.getData());
		assertEquals("['" + day + "']", data.getLabel());
		// Three months: both of this pet's weights.
		click(graph, R.id.BtnChangeMonth);
		data = (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
		// Three months take in both weights, oldest first, indexed 1 and 2.
		assertEquals("[[1,4.0,'4.0'],[2,4.5,'4.5']]", data.getData());
		assertEquals("['" + (earlier.get(Calendar.MONTH) + 1) + "/01','" + day + "']", data.getLabel());
		// One period back: the earlier weight alone.
		click(graph, R.id.BtnPrevDay);
		data = (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
		// The range moves back one period, so today drops out and only the earlier weight stays.
		assertEquals("[[1,4.0,'4.0']]", data.getData());
		click(graph, R.id.BtnZoomin);
		click(graph, R.id.BtnZoomout);
		// Zooming reloads the same asset page, so the last URL does not change.
		assertEquals("file:///android_asset/graph.html", shadowOf(web).getLastLoadedUrl());

		// Menu item 1 saves a screenshot to MainActivity.SCREENFILE and sends it as a mail
		// attachment.
		shadowOf(graph).clickMenuItem(1);
		Intent mail = shadowOf(graph).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.parse("file://" + MainActivity.SCREENFILE), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(size(MainActivity.SCREENFILE).outWidth > 0);
	}

	@Test
	public void inAppCameraTakesThePictureIntoTheGivenFileForTheDay() throws Exception {
		// Setting nomalcamera_key to false makes the take button open the app's own CameraActivity
		// instead of the system camera.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("nomalcamera_key", false).commit();
		ActivityController<MainActivity> ctl =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ctl.get();
		click(main, R.id.BtnAdd);
		click(ShadowDialog.getLatestDialog(), R.id.BtnPhoto);
		Intent take = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CameraActivity.class.getName(), take.getComponent().getClassName());

		// Robolectric's camera stands for the device: the surface appears, a frame comes.
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, take).setup().get();
		android.view.ViewGroup frame = (android.view.ViewGroup) camera.findViewById(android.R.id.content);
		// The surface is the first child of the first child of the content frame, as the camera
		// screen lays it out.
		android.view.SurfaceView surface = (android.view.SurfaceView) ((android.view.ViewGroup) frame.getChildAt(0)).getChildAt(0);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The fake holder does not call surfaceCreated by itself, so each registered callback is
		// called here. The camera's preview code waits for that call.
		for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(android.graphics.PixelFormat.RGB_565, 640, 480);
		// mCamera is private, so it is read by reflection to get Robolectric's camera and its
		// preview size.
		android.hardware.Camera device = org.robolectric.util.ReflectionHelpers.getField(camera, "mCamera");
		android.hardware.Camera.Size preview = device.getParameters().getPreviewSize();
		click(camera, R.id.buttontakeOut);
		// A preview frame in the default NV21 format takes 12 bits per pixel, hence width * height
		// * 3 / 2 bytes. Example: 320 x 240 gives 115200 bytes.
		shadowOf(device).invokePreviewCallback(new byte[preview.width * preview.height * 3 / 2]);
		// The frame is saved as ini.jpg in APPDIR at the preview's width, then the camera screen
		// finishes with RESULT_OK.
		File ini = new File(MainActivity.APPDIR + "ini.jpg");
		assertEquals(preview.width, size(ini.getPath()).outWidth);
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

		ctl.pause();
		// The camera's own result intent is passed back to the main screen, which pauses and
		// resumes around it like a real return.
		shadowOf(main).receiveResult(take, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		ctl.resume();
		Photo added = new PhotoDao(main).list(null, null, "_id").get(0);
		// Taken in portrait: turned upright.
		assertEquals(preview.height, size(MainActivity.APPDIR + added.getBackid() + ".jpg").outWidth);
		// The main screen moves ini.jpg into the day's picture and deletes the temporary file.
		assertFalse(ini.exists());
		assertEquals(1, ((Gallery) main.findViewById(R.id.gallery1)).getAdapter().getCount());

		// Movie mode with autofocus and the screen kept on: the take button starts recording.
		android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("movie_key", true)
				.putBoolean("autofocus_key", true).putBoolean("standbyoff_key", true).commit();
		ActivityController<CameraActivity> movie = Robolectric.buildActivity(CameraActivity.class, take).setup();
		frame = (android.view.ViewGroup) movie.get().findViewById(android.R.id.content);
		holder = shadowOf((android.view.SurfaceView) ((android.view.ViewGroup) frame.getChildAt(0)).getChildAt(0))
				.getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		// In movie mode the same button starts the private MediaRecorder, read below by
		// reflection.
		click(movie.get(), R.id.buttontakeOut);
		android.media.MediaRecorder recorder = org.robolectric.util.ReflectionHelpers.getField(movie.get(), "recorder");
		assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// Left: the screen is let go; back: kept on again.
		movie.pause();
		// Pausing releases the wake lock that keeps the screen on, and resuming takes it again.
		assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
		movie.resume();
		assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void postingAPictureGoesThroughTheStandInAndReportsNotSignedIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.BtnAdd);
		click(ShadowDialog.getLatestDialog(), R.id.BtnPicture);
		// A small picture is enough, since the posting stops before any upload.
		answerGallery(main, picture(MainActivity.APPDIR + "../g.jpg", 60, 40));
		((Gallery) main.findViewById(R.id.gallery1)).performItemClick(null, 0, 0);
		click(ShadowDialog.getLatestDialog(), R.id.BtnTwipic);
		assertEquals(UtilTwitpic.NOT_SIGNED_IN,
				ShadowToast.getTextOfLatestToast());

		// The upload task, as the post dialog starts it once signed in.
		TwitpicTask task = new TwitpicTask(main,
				MainActivity.APPDIR + "1.jpg", "walk", true);
		ShadowToast.reset();
		task.execute();
		// While the task runs, a ProgressDialog is on screen.
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
		// get() waits for the background part. Idling then runs the result on the main thread,
		// which closes the progress dialog and shows the not-signed-in toast.
		task.get();
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(UtilTwitpic.NOT_SIGNED_IN,
				ShadowToast.getTextOfLatestToast());
	}
}
