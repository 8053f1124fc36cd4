/*
 * Checks one notice's round trip through OsiraseDao on Robolectric's application context: save,
 * filtered list, load, update by saving again, then delete.
 */
package info.androidx.petlogf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OsiraseDaoTest {

	@Test
	public void noticeIsSavedReadBackUpdatedAndDeleted() {
		OsiraseDao dao = new OsiraseDao(RuntimeEnvironment.getApplication());
		Osirase osirase = new Osirase();
		osirase.setIdpet(2);
		osirase.setTitle("Vaccination");
		osirase.setHidukeFrom("2026-12-01");
		osirase.setHidukeTo("2026-12-31");
		osirase.setMon("Y");
		osirase.setAlarma("Y");
		osirase.setJikana("09:30");

		// The returned notice carries the row id that the later list, load and delete steps key
		// on.
		Osirase saved = dao.save(osirase);
		List<Osirase> list = dao.list("idpet = ?", new String[] { "2" });
		assertEquals(1, list.size());
		assertEquals(saved.getRowid(), list.get(0).getRowid());
		Osirase loaded = dao.load(saved.getRowid());
		assertEquals("Vaccination", loaded.getTitle());
		assertEquals("2026-12-31", loaded.getHidukeTo());
		assertEquals("Y", loaded.getMon());
		// Tuesday was never set, so it is expected back as an empty string, not null; unset
		// kakusyu comes back as "1".
		assertEquals("", loaded.getTue());
		assertEquals("09:30", loaded.getJikana());
		assertEquals("1", loaded.getKakusyu());

		loaded.setTitle("Booster");
		dao.save(loaded);
		assertEquals("Booster", dao.load(saved.getRowid()).getTitle());
		// Saving a notice that already has a row id updates it, so one row remains.
		assertEquals(1, dao.list().size());

		dao.delete(loaded);
		// A deleted row loads as null.
		assertNull(dao.load(saved.getRowid()));
	}
}
