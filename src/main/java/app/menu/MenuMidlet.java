/*
 * Esimerkki: MIDletti, joka näyttää MenuCanvasin peliin kuuluvana menuna ja avaa valitun
 * kohdan tekstinäkymään.
 */
package app.menu;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Esimerkkimidletti menulle.
 */
public class MenuMidlet extends MIDlet implements ItemListener {
	private MenuCanvas menu = new MenuCanvas(this, new Form("game"), this,
			new String[] { "new_game", "help", "contact", "high_score", "about" },
			FullCanvas.KEY_SOFTKEY1, FullCanvas.KEY_SOFTKEY2);

	/**
	 * Näytetään menu.
	 */
	protected void startApp() {
		menu.showMenu();
	}

	/**
	 * Ei mitään keskeytettävää.
	 */
	protected void pauseApp() {
	}

	/**
	 * Ei mitään vapautettavaa.
	 */
	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Valittu kohta näytetään tekstinä; paluu menusta (-1) ei vaadi mitään.
	 */
	public void setItem(int item, String text) {
		if (item >= 0) {
			menu.showText(text, "This is the text of " + text
					+ "._Each underscore starts a new line, and a long line wraps at the width of the screen."
					+ "_UP and DOWN scroll._The left key goes to the game, the right key back to the menu."
					+ "_Line 5_Line 6_Line 7_Line 8_Line 9_Line 10_Line 11_Line 12_The end.");
		}
	}
}
