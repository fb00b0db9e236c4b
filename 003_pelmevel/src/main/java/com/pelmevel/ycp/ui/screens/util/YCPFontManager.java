package com.pelmevel.ycp.ui.screens.util;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The font the screens write their text in for a locale: the look and feel's label font (which
 * covers the locale's script), plain or bold.
 */
public class YCPFontManager {

	/**
	 * Falls back to Dialog, plain, 12 point when the look and feel has no label font; deriveFont
	 * keeps the size and changes only the style.
	 */
	public static Font getFont(String localeCode, boolean bold) {
		Font font = UIManager.getFont("Label.font");
		if (font == null) {
			font = new Font(Font.DIALOG, Font.PLAIN, 12);
		}
		return font.deriveFont(bold ? Font.BOLD : Font.PLAIN);
	}
}
