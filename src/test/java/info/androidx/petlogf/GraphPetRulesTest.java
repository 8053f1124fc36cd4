package info.androidx.petlogf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import info.androidx.petlogf.db.Code;
import info.androidx.petlogf.db.Daypet;
import info.androidx.petlogf.db.DaypetDao;
import info.androidx.petlogf.util.UtilString;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules the graph and the pet screens rest on: the graph's periods, data and labels as handed
 * to graph.html, and the pet's age.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphPetRulesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private void weight(int pet, String hiduke, String weight) {
		Daypet d = new Daypet();
		d.setIdpet(pet);
		d.setHiduke(hiduke);
		d.setWeight(weight);
		new DaypetDao(app).save(d);
	}

	private static void click(GraphActivity graph, int id) {
		graph.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** What graph.html reads: the object registered last under "graph". */
	private static GraphActivity.GraphObj page(GraphActivity graph) {
		return (GraphActivity.GraphObj) shadowOf((WebView) graph.findViewById(R.id.web_view))
				.getJavascriptInterface("graph");
	}

	private static int points(GraphActivity.GraphObj g) {
		return g.getData().split("\\],\\[").length;
	}

	private static String title(GraphActivity graph) {
		return ((TextView) graph.findViewById(R.id.txtmonth)).getText().toString();
	}

	@Test
	public void graphPeriodsDataAndLabels() {
		for (int d = 1; d <= 31; d++) {
			weight(1, UtilString.dateformat(2024, 1, d), String.valueOf(5 + d / 100.0));
		}
		weight(1, "2023-11-15", "4.8");
		weight(1, "2023-08-15", "4.6");
		weight(1, "2023-02-15", "4.2");
		weight(1, "2023-01-15", "4.0"); // 13 months back: never shown
		weight(1, "2023-12-01", "0"); // no weight
		weight(2, "2024-01-10", "9.9"); // another pet
		Intent open = new Intent(app, GraphActivity.class).putExtra("KEY_HIDUKE", "2024-01-15");
		GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, open).setup().get();

		// One month: every day, highest and lowest noted, every fifth day labelled (28 or more
		// records), the month put before the first label.
		GraphActivity.GraphObj g = page(graph);
		assertEquals("January 2024", title(graph));
		assertEquals(31, points(g));
		assertTrue(g.getData(), g.getData().startsWith("[[1,5.01,'5.01'],[2,5.02,''],"));
		assertTrue(g.getData(), g.getData().endsWith(",[31,5.31,'5.31']]"));
		assertTrue(g.getLabel(), g.getLabel().startsWith("[' ',' ',' ',' ','1/05',' ',' ',' ',' ','10',"));
		assertEquals("", g.getDataEmpty());
		// Moved across the year: December's only record has no weight.
		click(graph, R.id.BtnPrevDay);
		assertEquals("December 2023", title(graph));
		assertEquals("[[1,0,'NO DATA']]", page(graph).getData());
		assertEquals("['12/01']", page(graph).getLabel());
		assertEquals("Y", page(graph).getDataEmpty());
		click(graph, R.id.BtnNextDay);
		// Three, six and twelve months back from the month's end, across the year.
		click(graph, R.id.BtnChangeMonth);
		assertEquals("11 - 1", title(graph));
		assertEquals(32, points(page(graph)));
		click(graph, R.id.BtnChangeMonth);
		assertEquals("8 - 1", title(graph));
		assertEquals(33, points(page(graph)));
		click(graph, R.id.BtnChangeMonth);
		assertEquals("2 - 1", title(graph));
		assertEquals(34, points(page(graph)));
		assertTrue(page(graph).getData().startsWith("[[1,4.2,'4.2'],"));
		// A week: the six days before the day the screen was opened for, then the next seven.
		click(graph, R.id.BtnChangeMonth);
		Calendar from = Calendar.getInstance();
		from.set(2024, 0, 9);
		assertEquals(week(from), title(graph));
		assertEquals(7, points(page(graph)));
		click(graph, R.id.BtnNextDay);
		from.add(Calendar.DATE, 7);
		assertEquals(week(from), title(graph));
	}

	private static String week(Calendar from) {
		Calendar to = (Calendar) from.clone();
		to.add(Calendar.DATE, 6);
		return UtilString.pad(from.get(Calendar.MONTH) + 1) + "-" + UtilString.pad(from.get(Calendar.DATE)) + " - "
				+ UtilString.pad(to.get(Calendar.MONTH) + 1) + "-" + UtilString.pad(to.get(Calendar.DATE));
	}

	@Test
	public void graphPageCanCallWhatItReads() throws Exception {
		for (String name : new String[] { "getData", "getLabel", "getLabel1", "getLabel2", "getLabel3", "getLabel4",
				"getWidth", "getHeight", "getTitle", "getDataEmpty" }) {
			assertTrue(name, GraphActivity.GraphObj.class.getMethod(name).isAnnotationPresent(JavascriptInterface.class));
		}
		assertTrue(GraphActivity.GraphObj.class.getMethod("setResult", String.class)
				.isAnnotationPresent(JavascriptInterface.class));
	}

	private String age(String birthday) {
		Code pet = new Code();
		pet.setName("Momo");
		pet.setTanjyobi(birthday);
		Intent open = new Intent(app, PetEditActivity.class).putExtra("KEY_ROWID", pet);
		PetEditActivity edit = Robolectric.buildActivity(PetEditActivity.class, open).setup().get();
		return ((TextView) edit.findViewById(R.id.TxtNenrei)).getText().toString();
	}

	private static String daysAgo(int field, int amount, int days) {
		Calendar c = Calendar.getInstance();
		c.add(field, -amount);
		c.add(Calendar.DATE, days);
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	@Test
	public void petAgeFromBirthday() {
		assertEquals("5months", age(daysAgo(Calendar.MONTH, 5, 0)));
		assertEquals("1years0months", age(daysAgo(Calendar.YEAR, 1, 0)));
		// The day of the month not yet reached: a month less.
		assertEquals("11months", age(daysAgo(Calendar.YEAR, 1, 1)));
		assertEquals("", age(daysAgo(Calendar.YEAR, -1, 0)));
		assertEquals("", age(""));
	}
}
