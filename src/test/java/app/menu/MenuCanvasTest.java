/*
 * Drives the menu of the example MIDlet in a headless emulator and checks what it draws and
 * reports. startExample launches the emulator once and reads the display, the shown menu and the
 * device key codes into static fields, so it must run before any test. current() waits out queued
 * display events, paint renders into a recording Graphics, and press feeds keys straight to a
 * canvas. Most tests build fresh menus that share one previous form and a listener that logs each
 * call.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * MenuCanvasin työt esimerkkimidletin kautta, emulaattorissa ilman ikkunaa.
 */
public class MenuCanvasTest {
	private static MIDlet midlet;
	private static Display display;
	/** Esimerkkimidletin näyttämä menu. */
	private static MenuCanvas shown;
	/**
	 * Key codes for UP, DOWN and FIRE are asked from the canvas because each device maps game
	 * actions to its own codes.
	 */
	private static int up, down, fire;
	private static final int SELECT = FullCanvas.KEY_SOFTKEY1, RETURN = FullCanvas.KEY_SOFTKEY2;
	/**
	 * JUnit makes a new instance for every test, so previous and the calls list start fresh each
	 * time.
	 */
	private final Form previous = new Form("game");
	/** Kuuntelijan saamat kutsut muodossa "indeksi teksti". */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Null concatenates as text, so a goBack call is logged as "-1 null" and setItem(1, "b") as "1
	 * b".
	 */
	private final ItemListener recorder = (item, text) -> calls.add(item + " " + text);

	/** Graphics, joka kirjaa piirretyt tekstit ja niiden y-koordinaatit. */
	static class Drawn extends Graphics {
		/**
		 * The two lists stay parallel: index i of texts was drawn at ys index i.
		 */
		final List<String> texts = new ArrayList<String>();
		final List<Integer> ys = new ArrayList<Integer>();

		public void drawString(String text, int x, int y, int anchor) {
			texts.add(text);
			ys.add(y);
		}

		/**
		 * Returns the y of the first matching text; a text never drawn gives indexOf -1, and
		 * get(-1) throws.
		 */
		int y(String text) {
			return ys.get(texts.indexOf(text));
		}

		/**
		 * The other drawing calls are ignored so that only text and its y are recorded.
		 */
		public void setColor(int rgb) {
		}

		public void setFont(Font font) {
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}
	}

	@BeforeClass
	public static void startExample() throws InterruptedException {
		// The in-memory record store and system class loader let the emulator load MenuMidlet from
		// the test classpath; its startApp shows the menu.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "app.menu.MenuMidlet" });
		midlet = MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
		shown = (MenuCanvas) current();
		up = shown.getKeyCode(Canvas.UP);
		down = shown.getKeyCode(Canvas.DOWN);
		fire = shown.getKeyCode(Canvas.FIRE);
	}

	/** Odottaa emulaattorin tapahtumajonon loppuun ja palauttaa näytetyn näytön. */
	static Object current() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued, so once the latch opens, earlier
		// setCurrent calls have taken effect.
		display.callSerially(done::countDown);
		done.await();
		return display.getCurrent();
	}

	static Drawn paint(MenuCanvas canvas) {
		// Pending repaints are flushed first, then paint is called directly so the recorder sees
		// the current state.
		canvas.serviceRepaints();
		Drawn g = new Drawn();
		canvas.paint(g);
		return g;
	}

	static void press(MenuCanvas canvas, int... keyCodes) {
		for (int keyCode : keyCodes) {
			canvas.keyPressed(keyCode);
			canvas.serviceRepaints();
		}
	}

	/** Menu, joka on liitetty kuten esimerkissä, mutta omilla vaihtoehdoillaan. */
	MenuCanvas menu(String... items) {
		return new MenuCanvas(midlet, previous, recorder, items, SELECT, RETURN);
	}

	@Test
	public void exampleShowsItsMenuAndOpensTheChosenItem() throws InterruptedException {
		shown.showMenu();
		assertSame(shown, current());
		assertEquals(Arrays.asList("-=Menu=-", "* new_game *", "help", "contact", "high_score", "about",
				"select", "return"), paint(shown).texts);
		// näppäimet tulevat näytön kautta kuten puhelimessa
		for (int keyCode : new int[] { down, down, fire })
			MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
		// Two downs and fire choose index 2, and MenuMidlet opens "contact" as text, whose title
		// is drawn first.
		current();
		assertEquals("contact", paint(shown).texts.get(0));
	}

	@Test
	public void movingWrapsAndSlidesTheWindow() {
		String[] items = new String[20];
		for (int i = 0; i < items.length; i++)
			items[i] = "i" + i;
		MenuCanvas menu = menu(items);
		Drawn drawn = paint(menu);
		int top = drawn.y("* i0 *");
		int step = drawn.y("i1") - top;
		// rivit otsikkoviivan ja vihjeiden välissä, kuten visibleRows
		int rows = (menu.getHeight() - step - 24) / step;
		int last = top + (rows - 1) * step;
		// ylhäältä ympäri viimeiseen, joka on viimeisellä näkyvällä rivillä
		press(menu, up);
		assertEquals(last, paint(menu).y("* i19 *"));
		// alhaalta ympäri ensimmäiseen, ikkuna takaisin ylös
		press(menu, down);
		assertEquals(top, paint(menu).y("* i0 *"));
		// ikkuna liukuu rivin vasta, kun valinta ylittää reunan
		for (int i = 1; i < rows; i++)
			press(menu, down);
		assertEquals(last, paint(menu).y("* i" + (rows - 1) + " *"));
		// Going past the bottom edge keeps the selection on the last row while the window slides
		// one row.
		press(menu, down);
		assertEquals(last, paint(menu).y("* i" + rows + " *"));
		for (int i = 1; i < rows; i++)
			press(menu, up);
		assertEquals(top, paint(menu).y("* i1 *"));
		press(menu, up);
		assertEquals(top, paint(menu).y("* i0 *"));
	}

	@Test
	public void fireAndSelectKeyReportTheChoiceWithoutMoving() {
		MenuCanvas menu = menu("a", "b", "c");
		// Fire and SELECT each report index 1 without moving, so "* b *" is still drawn after the
		// title and "* a *".
		press(menu, down, fire, SELECT);
		assertEquals(Arrays.asList("1 b", "1 b"), calls);
		assertEquals("* b *", paint(menu).texts.get(2));
	}

	@Test
	public void returnKeyLeavesTheMenu() throws InterruptedException {
		MenuCanvas menu = menu("a");
		menu.showMenu();
		assertSame(menu, current());
		press(menu, RETURN);
		assertEquals(Arrays.asList("-1 null"), calls);
		assertSame(previous, current());
		// ilman kuuntelijaa goBack ei tee mitään
		MenuCanvas silent = new MenuCanvas(midlet, previous, null, new String[] { "a" }, SELECT, RETURN);
		silent.showMenu();
		silent.goBack();
		assertSame(silent, current());
	}

	@Test
	public void setItemRenamesTheDrawnItem() {
		MenuCanvas menu = menu("a", "b");
		menu.setItem(1, "renamed");
		assertEquals(Arrays.asList("-=Menu=-", "* a *", "renamed", "select", "return"), paint(menu).texts);
	}

	@Test
	public void showTextWrapsAtSeparatorAndLineLength() {
		// rivin pituus kuten showTextissä: tekstialueen leveys jaettuna "aa":n leveydellä
		int perLine = (shown.getWidth() - 20) / Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth("aa");
		String xs = new String(new char[6 * perLine]).replace('\0', 'x');
		MenuCanvas menu = menu("a");
		menu.showText("help", "first_" + xs);
		List<String> texts = paint(menu).texts;
		// sisennetty rivi jää merkin lyhyemmäksi, jatkorivi on täysi
		assertEquals(Arrays.asList("help", "game", "menu", "first", xs.substring(0, perLine - 1),
				xs.substring(0, perLine)), texts.subList(0, 6));
		// otsikot kuten luettuina (esim. getAppProperty), eivät samoja olioita kuin literaalit
		for (String title : "contact high_score".split(" ")) {
			menu.showText(title, "first_" + xs);
			texts = paint(menu).texts;
			assertEquals(Arrays.asList(title, "first", xs.substring(0, 2 * perLine - 1), xs.substring(0, 2 * perLine)),
					Arrays.asList(texts.get(0), texts.get(3), texts.get(4), texts.get(5)));
		}
	}

	@Test
	public void textScrollsWithinItsLength() {
		StringBuilder text = new StringBuilder("l0");
		for (int i = 1; i < 20; i++)
			text.append("_l").append(i);
		MenuCanvas menu = menu("a");
		menu.showText("help", text.toString());
		Drawn drawn = paint(menu);
		int top = drawn.y("l0");
		int step = drawn.y("l1") - top;
		// tekstialueen korkeus riveinä, kuten linesPerPage
		int page = (menu.getHeight() - 48) / step;
		press(menu, up);
		assertEquals(top, paint(menu).y("l0"));
		press(menu, down);
		assertEquals(top - step, paint(menu).y("l0"));
		for (int i = 0; i < 30; i++)
			press(menu, down);
		// Thirty downs stop once l19 sits on the last line of the page.
		assertEquals(top + (page - 1) * step, paint(menu).y("l19"));
	}

	@Test
	public void leavingTheTextGoesToMenuOrPreviousScreen() throws InterruptedException {
		MenuCanvas menu = menu("a");
		menu.showMenu();
		menu.showText("help", "text");
		// In the text view RETURN goes back to the menu with no listener call, while SELECT
		// reports -1 and shows the previous form.
		press(menu, RETURN);
		assertEquals("-=Menu=-", paint(menu).texts.get(0));
		assertEquals(0, calls.size());
		menu.showText("help", "text");
		press(menu, SELECT);
		assertEquals(Arrays.asList("-1 null"), calls);
		assertSame(previous, current());
		menu.showMenu();
		assertEquals("-=Menu=-", paint(menu).texts.get(0));
	}
}
