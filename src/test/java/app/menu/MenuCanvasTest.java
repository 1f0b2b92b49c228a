package app.menu;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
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
	/** Kuuntelijan saamat kutsut muodossa "indeksi teksti". */
	private final List<String> calls = new ArrayList<String>();
	private final ItemListener recorder = (item, text) -> calls.add(item + " " + text);

	/** Graphics, joka kirjaa piirretyt tekstit ja niiden y-koordinaatit. */
	static class Drawn extends Graphics {
		final List<String> texts = new ArrayList<String>();
		final List<Integer> ys = new ArrayList<Integer>();

		public void drawString(String text, int x, int y, int anchor) {
			texts.add(text);
			ys.add(y);
		}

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
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "app.menu.MenuMidlet" });
		midlet = MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
		shown = (MenuCanvas) current();
	}

	/** Odottaa emulaattorin tapahtumajonon loppuun ja palauttaa näytetyn näytön. */
	static Object current() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		display.callSerially(done::countDown);
		done.await();
		return display.getCurrent();
	}

	static Drawn paint(MenuCanvas canvas) {
		canvas.serviceRepaints();
		Drawn g = new Drawn();
		canvas.paint(g);
		return g;
	}

	/** Menu, joka on liitetty kuten esimerkissä, mutta omilla vaihtoehdoillaan. */
	MenuCanvas menu(String... items) {
		return new MenuCanvas(midlet, display.getCurrent(), recorder, items, -6, -7);
	}

	@Test
	public void exampleShowsItsMenu() {
		assertEquals(Arrays.asList("-=Menu=-", "* new_game *", "help", "contact", "high_score", "about",
				"select", "return"), paint(shown).texts);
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
		for (String title : new String[] { "contact", "high_score" }) {
			menu.showText(title, "first_" + xs);
			texts = paint(menu).texts;
			assertEquals(Arrays.asList(title, "first", xs.substring(0, 2 * perLine - 1), xs.substring(0, 2 * perLine)),
					Arrays.asList(texts.get(0), texts.get(3), texts.get(4), texts.get(5)));
		}
	}
}
