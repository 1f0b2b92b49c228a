package app.menu;

/**
 * Menun tapahtumien käsittelijä, jonka MIDletti antaa MenuCanvasille.
 */
public interface ItemListener {
	/**
	 * Receives the chosen index and its text, or -1 and null when goBack leaves the menu.
	 * 
	 * @param item
	 *            valitun vaihtoehdon indeksi tai -1
	 * @param text
	 *            valitun vaihtoehdon teksti tai null
	 */
	void setItem(int item, String text);
}
