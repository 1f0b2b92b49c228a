/*
 * Full-screen menu and text viewer drawn on a FullCanvas, working in one of two modes held in
 * mode. In menu mode paint draws the item list with a highlighted selection, a scrollbar and key
 * hints; in text mode it wraps a titled text into lines and draws them shifted by a scroll offset.
 * showMenu puts the canvas on the display, showText switches to text mode, and keyPressed moves
 * the selection or scroll offset, then reports choices or a return to the ItemListener. keyPressed
 * updates the window fields selected, firstVisible and lastVisible, and paint turns them into
 * pixel positions.
 */
package app.menu;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Canvassa piirrettävä malli vapaassa resoluutiossa
 */
public class MenuCanvas extends FullCanvas {
	private MIDlet midlet; // viite
	private Displayable previous; // viitataan edelliseen näytettyyn Displayableen
	/**
	 * Receives the chosen index and its text, or -1 and null when goBack leaves the menu.
	 */
	private ItemListener listener; // viittaa objektiin, joka hoitaa
									// menuohjemien tapahtumat

	private int width = this.getWidth();
	/**
	 * Width and height are read once, when the fields are initialised, so every layout value below
	 * is fixed for the canvas's lifetime.
	 */
	private int height = this.getHeight();

	private int selectKey; // komentonappien koodit (ks.
	private int returnKey; // Canvas.KEY_*)

	private String[] items; // valikon vaihtoehdot

	private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL); // lihavoitu fontti korostettujen vaihtoehtojen
								// näyttämiseen
	private Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL); // ei-lihavoitu fontti normaalien vaihtoehtojen
								// näyttämiseen

	private int selected = 0; // valitun vaihtoehdon indeksi
	private int firstItemY = 20; // y-koordinaatti ensimmäiselle vaihtoehdolle
	/**
	 * Each item row is the bold font height plus two pixels, so plain and bold rows share the same
	 * spacing.
	 */
	private int lineHeight = boldFont.getHeight() + 2; // riviväli rivin kahden
														// pikselin marginaalilla
	private int topY = 20; // vaihtoehtoalueen yläreunan y-koordinaatti
	/**
	 * Rows that fit below the title line and above the hint line; for example a 208 px screen with
	 * lineHeight 14 gives (208-14-4-20)/14 = 12.
	 */
	private int visibleRows = (height - lineHeight - 4 - topY) / lineHeight;
	private int firstVisible = 0;
	/**
	 * firstVisible..lastVisible is the inclusive window of item indexes currently scrolled into
	 * view, always visibleRows wide except when clamped at the top.
	 */
	private int lastVisible = firstVisible + visibleRows - 1;

	// värit
	private int selectedColor = 0x33CC66; // korostetun valinnan fontin väri
	private int itemColor = 0xFFFFFF; // valintojen fontin väri, joita ei ole
										// korostettu eli "highlightied"
	private int hintColor = 0xFFFF00; // tekstin väri näytön alareunasta kertoo
										// mitä napeilla käytetään
	private int highlightColor = 0x073F3F; // korostuspalkin tausta korostetussa
											// valinnalla
	private int backgroundColor = 0x000000; // taustaväri
	private int drawColor = 0xFFFFFF; // piirtoväri
	private int scrollbarColor = 0xFFFF00; // vierityspalkin taustaväri
	private int scrollThumbColor = 0x63652A; // scrollauslaatikon väri, joka
												// näyttää missä ollaan

	// näkymän tilat
	private final int modeText = 1; // tekstinäkymä
	private final int modeMenu = 0; // menu.

	/**
	 * paint and keyPressed both switch on this field, so changing it alters both drawing and key
	 * handling.
	 */
	private int mode = modeMenu;
	/**
	 * Tekstinäkymän otsikko, teksti ja asettelu.
	 */
	private String title;
	private String text;
	private int scrollY = 0;
	private int titleY = 5;
	private int textLeft = 10;
	/**
	 * Text starts 20 px below the title baseline offset, i.e. at y = 25.
	 */
	private int textTop = titleY + 20;
	private int textWidth = width - 20;
	private int textHeight = height - 28 - 20;

	private String wordSeparator = "_"; // rivinvaihto merkitään
										// alaviivalla
	private int plainFontHeight = plainFont.getHeight();
	/**
	 * The width of "aa" is used as the indent and as the divisor for charsPerLine.
	 */
	private int twoCharWidth = plainFont.stringWidth("aa");
	private int charsPerLine;
	private int textLength;
	private int lineCount;
	private int linesPerPage;

	/**
	 * Luo uuden menun. @param midlet Midletti, jonka menu on kyseessä.
	 * 
	 * @param previous
	 *            Näyttö, minne paluu saadaan menuohjemista.
	 * @param listener
	 *            Suoritusaliohjelma menuohjemien tapahtumille.
	 * @param items
	 *            lista menuohjemista
	 * @param selectKey
	 *            Valinnan tapahtuma
	 * @param returnKey
	 *            Paluun tapahtuma
	 */

	public MenuCanvas(MIDlet midlet, Displayable previous,
			ItemListener listener, String[] items, int selectKey, int returnKey) {
		this.midlet = midlet;
		this.previous = previous;
		this.listener = listener;
		this.items = items;
		this.selectKey = selectKey;
		this.returnKey = returnKey;
	}

	/**
	 * Päivittää vaihtoehdon tekstin
	 * 
	 * @param item
	 *            vaihtoehdon indeksi
	 * @param text
	 *            vaihtoehdon uusi teksti
	 */
	public void setItem(int item, String text) {
		// item must be a valid index into items, or the array access throws.
		items[item] = text;
		repaint();
	}

	/**
	 * Metodia kutsutaan, kun repaint tapahtuu esim. jos käyttäjä haluaa
	 * katsoa menut.
	 * 
	 * @param g
	 *            grafiikkaobjekti, jota käytetään piirtoon esim setColor
	 *            setFont, smt..
	 */
	protected void paint(Graphics g) {

		// piirretään näytön tausta
		g.setColor(backgroundColor);
		g.fillRect(0, 0, width, height);
		// näytön piirrot
		g.setColor(drawColor);
		g.setClip(0, 0, width, height);
		g.setFont(boldFont);
		g.setColor(hintColor);
		switch (mode) {
		case modeMenu:
			title = "-=Menu=-";
			g.drawString(title, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
			g.drawLine(5, lineHeight, width - 5, lineHeight);
			// Clips item drawing to the area under the title line, so rows scrolled above it are
			// hidden.
			g.setClip(0, lineHeight + 1, width, visibleRows * lineHeight + 10);
			// Shifts all rows up by the scrolled-off rows; for example with topY 20, firstVisible
			// 3 and lineHeight 14 this gives -22, so item 5 lands at -22+70 = 48, the third
			// visible row.
			firstItemY = topY - firstVisible * lineHeight;
			// tausta korostetulle linjalle
			g.setColor(highlightColor);
			g.fillRect(0, firstItemY - 2 + selected * lineHeight, width,
					lineHeight);

			// näytetään vaihtoehdot
			for (int i = 0; i < items.length; i++) {
				// jos nykyinen sana on se, joka on selected sana, piirrä se
				// korostettuna.
				if (i == selected) {
					// korostusväri
					g.setColor(selectedColor);
					// paksu fontti
					g.setFont(boldFont);
					g.drawString("* " + items[i] + " *", width / 2, firstItemY
							+ lineHeight * i, Graphics.TOP | Graphics.HCENTER);
				}
				// piirretään muut valinnat normaalissa, yksinkertaisessa
				// värissä.
				else {
					g.setColor(itemColor);
					g.setFont(plainFont);
					g.drawString(items[i], width / 2, firstItemY + lineHeight
							* i, Graphics.TOP | Graphics.HCENTER);
				}

			}
			g.setColor(scrollbarColor);
			g.fillRect(width - 5, topY, 5, visibleRows * lineHeight + 10);

			if (items.length > visibleRows) {
				g.setColor(scrollThumbColor);
				// The track (visibleRows*lineHeight+10) is split evenly per item with integer
				// division; with a 178 px track and 15 items each step is 11 px, so item 5 puts
				// the thumb at y = 20+55.
				g.fillRect(width - 5 + 1, topY + ((visibleRows * lineHeight + 10) / items.length)*selected, 3, (visibleRows * lineHeight + 10) / items.length);
			}
			// Clip is reset so the hint texts at the bottom are not cut off.
			g.setClip(0, 0, width, height);
			// komentopainikkeiden määrittely
			g.setColor(hintColor);
			g.drawString("select", 2, height - 2, Graphics.LEFT
					| Graphics.BOTTOM);
			g.drawString("return", width - 2, height - 2, Graphics.RIGHT
					| Graphics.BOTTOM);
			break;
		case modeText:
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width, height);
			// näytön piirrot
			g.setColor(hintColor);
			// näytetään otsikko
			g.drawString(title, width / 2, titleY, Graphics.TOP
					| Graphics.HCENTER);

			g.drawString("game", 2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("menu", width, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
			g.setClip(textLeft, textTop, textWidth, textHeight);
			g.setColor(drawColor);

			int start = 0;
			int end = 0;
			lineCount = 0;
			int charCount = 0;
			// The first line of the text is indented like a new paragraph.
			int indent = twoCharWidth;
			// näille otsikoille rivi saa olla kaksi kertaa pidempi
			int lineLength = charsPerLine;
			if (title.equals("contact") || title.equals("high_score")) {
				lineLength *=2;
			} 
			// Each character advances charCount, and a line is drawn when the count reaches
			// lineLength, a separator is met, or the text ends.
			for (int i = 0; i < textLength; i++) {
				charCount++;
				if (charCount == lineLength
						|| text.substring(i, i + 1).equals(wordSeparator)
						|| i == textLength - 1) {
					// At the last character end includes it, otherwise end = i excludes the
					// current character from this line.
					if (i == textLength - 1)
						end = textLength;
					else
						end = i;
					// Lines are placed by lineCount minus scrollY, so scrolled-off lines fall
					// outside the clip set above.
					g.drawString(text.substring(start, end), textLeft + indent,
							textTop + (lineCount - scrollY)
									* (plainFontHeight + 5),
							Graphics.LEFT | Graphics.TOP);
					// After a separator the separator itself is skipped and the next line is
					// indented; after a length break the current character starts the next line
					// unindented.
					if (text.substring(i, i + 1).equals(wordSeparator)) {
						start = end + 1;
						indent = twoCharWidth;
						charCount = 0;
					} else {
						start = end;
						indent = 0;
						charCount = 0;
					}
					// lineCount is rebuilt on every paint and later bounds downward scrolling in
					// keyPressed.
					lineCount++;
				}
			}
			g.setClip(0, 0, width, height);
			break;
		default:
			break;
		}
	}

	/**
	 * Tapahtuu, kun näppäin painetaan.
	 * 
	 * @param keyCode
	 *            näppäimen koodi (ks. Canvas.KEY_*)
	 */
	protected void keyPressed(int keyCode) {
		// Arrow and fire keys are compared as game actions, while selectKey and returnKey are
		// compared as raw key codes.
		int key = getGameAction(keyCode);
		// mode, menutila vai tekstitila.
		switch (mode) {
		// menutilassa, scrollaa ylas taikka alas ja muista mita oltiinkaan
		// scrollaamassa..
		case modeMenu:
			switch (key) {
			case Canvas.UP:
				selected--;
				if (selected < 0) {
					// Moving up from the first item wraps to the last and scrolls the window to
					// the end; with 15 items and 12 visible rows lastVisible becomes 14 and
					// firstVisible 3, clamped to 0 when there are fewer items than rows.
					selected = items.length - 1;
					lastVisible = items.length - 1;
					firstVisible = lastVisible - visibleRows + 1;
					if (firstVisible < 0) {
						firstVisible = 0;
					}

				} else if (selected < firstVisible) {
					// The window slides one row only when the selection leaves its top edge.
					firstVisible--;
					lastVisible--;
				}
				break;
			case Canvas.DOWN:
				selected++;
				if (selected >= items.length) {
					// Moving down past the last item wraps to the first and resets the window to
					// the top.
					selected = 0;
					firstVisible = 0;
					lastVisible = firstVisible + visibleRows - 1;
				} else if (selected > lastVisible) {
					firstVisible++;
					lastVisible++;
				}
				break;
			default:
				break;
			}
			// Jos käyttäjä valitsee vaihtoehdon selectKeyllä
			// tai painaa FIRE-nappia, ilmoitetaan listener-objektille
			if ((keyCode == selectKey) || (key == Canvas.FIRE)) {

				// FIRE is neither UP nor DOWN, so the reported index is the current selection
				// without any movement on this key.
				listener.setItem(selected, items[selected]);
			}
			// Painamalla returnKey palataan edelliseen näyttöön
			if (keyCode == returnKey) {
				goBack();
			}
			break;
		// tekstinäkymässä palataan tai scrollataan tekstiä
		case modeText:
			// selectKey palaa edelliseen näyttöön
			if (keyCode == selectKey) {
				// Mode is set back to menu before leaving, so a later showMenu draws the menu
				// rather than the text.
				mode = modeMenu;
				goBack();
			} else if (keyCode == returnKey) {
				// returnKey palaa menuun
				mode = modeMenu;
			} else {
				if (key == Canvas.UP && scrollY > 0)
					// scrollaa ylas
					scrollY--;
				// Scrolling down stops once the last line would rise into the last page, using
				// lineCount from the previous paint.
				if (key == Canvas.DOWN && scrollY < lineCount - linesPerPage)
					// scrollaa alas
					scrollY++;
			}
			break;
		default:
			break;
		}
		// Every key press, handled or not, triggers a repaint.
		repaint();
	}

	/**
	 * Näytetään menu
	 */
	public void showMenu() {
		Display display = Display.getDisplay(midlet);
		display.setCurrent(this);
	}

	/**
	 * MENUSTA TAKASIN, edelliseen näyttöön
	 */
	public void goBack() {
		// With no listener nothing happens, not even the display switch.
		if (listener != null) {
			listener.setItem(-1, null);
			Display display = Display.getDisplay(midlet);
			display.setCurrent(previous);
		}
	}

	/**
	 * Siirrytään tekstinäkymään.
	 * 
	 * @param title
	 *            Otsikko.
	 * @param text
	 *            Teksti, joka näytetään.
	 */
	public void showText(String title, String text) {
		this.title = title;
		this.text = text;
		// For example a textWidth of 156 and a "aa" width of 10 give 15 characters per line.
		charsPerLine = textWidth / twoCharWidth;
		textLength = this.text.length();
		// Each text line takes the plain font height plus 5 px, the same step paint uses.
		linesPerPage = textHeight / (plainFontHeight + 5);
		// Scrolling always restarts at the top for a new text.
		scrollY = 0;
		mode = modeText;
		repaint();
	}
}
