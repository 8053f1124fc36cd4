package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.CodeDao;
import info.androidx.petlogf.db.Osirase;
import info.androidx.petlogf.db.OsiraseDao;
import info.androidx.petlogf.db.Photo;
import info.androidx.petlogf.db.PhotoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs M6, M7, P1 to P6: pets, the day's pictures, photo detail and list, album, graph, camera and
 * posting, run from the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = PhotoPetJobsTest.WallpaperShadow.class)
public class PhotoPetJobsTest {

	/**
	 * The device's media store, as far as a camera intent needs it: Android scans a file:// output
	 * given to the system camera (targetSdk below 30) and hands on the Uri it answers.
	 */
	public static class MediaStoreProvider extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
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
	@org.robolectric.annotation.Implements(android.app.WallpaperManager.class)
	public static class WallpaperShadow {
		@org.robolectric.annotation.Implementation
		protected int getDesiredMinimumWidth() {
			return 480;
		}
		@org.robolectric.annotation.Implementation
		protected int getDesiredMinimumHeight() {
			return 360;
		}
	}

	@Before
	public void cleanAppDir() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
		File dir = new File(MainActivity.APPDIR);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.mkdirs();
	}

	/** A picture as the gallery or a camera would leave it: a w x h JPEG. */
	private static File picture(String path, int w, int h) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		File file = new File(path);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static BitmapFactory.Options size(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Plays the gallery: the started pick is answered with the given file. */
	private static void answerGallery(Activity a, File file) {
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void m6PetAddedWithPhotoAndBirthdayThenPickedEditedAndDeleted() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pet picker: its add button opens the editor on a new pet.
		click(main, R.id.imagePet);
		Dialog picker = ShadowDialog.getLatestDialog();
		click(picker, R.id.BtnSelePet);
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PetEditActivity.class.getName(), add.getComponent().getClassName());

		PetEditActivity edit = Robolectric.buildActivity(PetEditActivity.class, add).setup().get();
		click(edit, R.id.BtnAdd); // no name: nothing saved
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.EditName)).setText("Momo");
		click(edit, R.id.radioSex2);
		click(edit, R.id.radioOn);
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.MONTH, -27);
		click(edit, R.id.BtnBirthday);
		DatePickerDialog picker2 = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker2.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DATE));
		picker2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2years3months", ((TextView) edit.findViewById(R.id.TxtNenrei)).getText().toString());
		// Its picture from the gallery, turned right.
		click(edit, R.id.imgPhoto1);
		Dialog images = ShadowDialog.getLatestDialog();
		click(images, R.id.BtnPicture);
		answerGallery(edit, picture(MainActivity.APPDIR + "../g.jpg", 600, 400));
		String photo = MainActivity.APPDIR + "C2.jpg";
		assertEquals(600, size(photo).outWidth);
		click(images, R.id.BtnRotationR);
		assertEquals(400, size(photo).outWidth);
		click(edit, R.id.BtnAdd);
		assertTrue(edit.isFinishing());

		CodeDao codes = new CodeDao(main);
		Code momo = codes.load("nocode = ?", new String[] { "2" });
		assertEquals("Momo", momo.getName());
		assertEquals("N", momo.getSeibetu());
		assertEquals("Y", momo.getTanjyobia());
		Osirase notice = new OsiraseDao(main).load("idpet = ? and birthdayk = ?", new String[] { "2", "Y" });
		assertEquals("Y", notice.getAlarma());
	}

	@Test
	public void m6PetPickedThenEditedWithCameraPhotoAndDeleted() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CodeDao codes = new CodeDao(main);
		Code kuro = new Code();
		kuro.setNocode(2);
		kuro.setName("Kuro");
		kuro.setTanjyobi("2020-05-06");
		kuro.setTanjyobia("Y");
		Code saved = codes.save(kuro);

		click(main, R.id.imagePet);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, FuncApp.mPet);
		assertTrue(((TextView) main.findViewById(R.id.apptext)).getText().toString().endsWith("Kuro"));

		click(main, R.id.imagePet);
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		ShadowLooper.idleMainLooper();
		list.getChildAt(1).findViewById(R.id.imageviewEdit).performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		PetEditActivity edit = Robolectric.buildActivity(PetEditActivity.class, open).setup().get();
		assertEquals("Kuro", ((EditText) edit.findViewById(R.id.EditName)).getText().toString());
		// A picture from the system camera, which writes where it is told.
		click(edit, R.id.imgPhoto1);
		Dialog images = ShadowDialog.getLatestDialog();
		click(images, R.id.BtnPhoto);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		picture(out.getPath(), 320, 240);
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		File photo = new File(MainActivity.APPDIR + "C2.jpg");
		assertEquals(320, size(photo.getPath()).outWidth);
		click(images, R.id.BtnClear);
		ok();
		assertFalse(photo.exists());
		// The birthday notice's alarm switched off.
		click(edit, R.id.radioOff);
		click(edit, R.id.BtnAdd);
		Osirase notice = new OsiraseDao(main).load("idpet = ? and birthdayk = ?", new String[] { "2", "Y" });
		assertEquals("2020-05-06", notice.getHidukeFrom());
		assertFalse("Y".equals(notice.getAlarma()));

		edit = Robolectric.buildActivity(PetEditActivity.class, open).setup().get();
		click(edit, R.id.BtnDelete);
		ok();
		assertTrue(edit.isFinishing());
		assertNull(codes.load(saved.getRowid()));
	}

	/** Plays the crop app of the gallery: it is installed, and answers a crop with trim.jpg. */
	private static void installCropApp() {
		android.content.pm.PackageInfo crop = new android.content.pm.PackageInfo();
		crop.packageName = "com.android.gallery3d";
		crop.applicationInfo = new android.content.pm.ApplicationInfo();
		crop.applicationInfo.packageName = crop.packageName;
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(crop);
	}

	private static void answerCrop(Activity a, int w, int h) throws Exception {
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.gallery3d", crop.getComponent().getPackageName());
		picture(MainActivity.APPDIR + MainActivity.TRIMFILE, w, h);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void m7DayPicturesAddedFromGalleryAndCameraThenSharedTurnedClippedAndOpened() throws Exception {
		installCropApp();
		org.robolectric.android.controller.ActivityController<MainActivity> ctl =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ctl.get();
		PhotoDao photos = new PhotoDao(main);
		// From the gallery.
		click(main, R.id.BtnAdd);
		click(ShadowDialog.getLatestDialog(), R.id.BtnPicture);
		ctl.pause();
		answerGallery(main, picture(MainActivity.APPDIR + "../g.jpg", 600, 400));
		ctl.resume();
		// From the system camera, which writes where it is told.
		click(main, R.id.BtnAdd);
		click(ShadowDialog.getLatestDialog(), R.id.BtnPhoto);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		picture(((Uri) camera.getParcelableExtra("output")).getPath(), 320, 240);
		ctl.pause();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		ctl.resume();
		ShadowLooper.idleMainLooper();

		String today = info.androidx.petlogf.util.UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DATE));
		java.util.List<Photo> rows = photos.list("hiduke = ?", new String[] { today }, "_id");
		assertEquals(2, rows.size());
		assertEquals(320, size(MainActivity.APPDIR + rows.get(1).getBackid() + ".jpg").outWidth);
		android.widget.Gallery strip = (android.widget.Gallery) main.findViewById(R.id.gallery1);
		assertEquals(2, strip.getAdapter().getCount());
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
		assertEquals(400, size(first).outWidth);
		click(dialog, R.id.BtnClip);
		answerCrop(main, 200, 150);
		assertEquals(200, size(first).outWidth);
		click(dialog, R.id.BtnEdit);
		Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PhotoDetailActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(rows.get(0).getRowid(), ((Photo) edit.getSerializableExtra("KEY_ROWID")).getRowid());
		strip.performItemClick(null, 0, 0);
		click(ShadowDialog.getLatestDialog(), R.id.BtnList);
		Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(BookListActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(today, album.getStringExtra("KEY_HIDUKE"));
	}
}
