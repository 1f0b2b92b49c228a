/*
 * Stand-in for Nokia's UI API full-screen canvas, which no registry serves. It puts a MIDP 2.0
 * Canvas in full-screen mode, so the whole screen is drawn and the soft keys reach the canvas as
 * key codes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Koko näytön kanvas.
 */
public abstract class FullCanvas extends Canvas {
	/** Vasemman valintanäppäimen koodi. */
	public static final int KEY_SOFTKEY1 = -6;
	/** Oikean valintanäppäimen koodi. */
	public static final int KEY_SOFTKEY2 = -7;

	/**
	 * Luo kanvaksen koko näytön tilassa.
	 */
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
