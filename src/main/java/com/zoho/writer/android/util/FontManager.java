/*
 * Builds two lookups of system typefaces and resolves a family name plus style to one of them.
 * fillSystemFonts scans the system font directory and keeps each normal-style .ttf under the
 * family name read from the file itself. initialize parses the platform font configuration XML
 * into families, each with a list of per-style typefaces. get searches the family list that
 * initialize builds, so initialize has to run before get. One shared instance holds all this
 * state, so every caller sees the result of the latest initialize.
 */
package com.zoho.writer.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.InflateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FontManager {

	/**
	 * Preferred configuration file; SYSTEM_FONTS_XML is read only when this one does not exist.
	 */
	private static final File FONTS_XML = new File("/system/etc/fonts.xml");
	private static final File SYSTEM_FONTS_XML = new File("/system/etc/system_fonts.xml");
	
	/**
	 * Keyed by the lower-cased family name, so lookups must lower-case too; fontNames keeps the
	 * same names in their original case.
	 */
	private HashMap<String, Typeface> systemFonts = new HashMap<String, Typeface>();
    ArrayList<String> fontNames = new ArrayList<String>();
	private List<Font> mFonts;
	
	private static final String TAG_FAMILY = "family";
	private static final String TAG_NAMESET = "nameset";
	private static final String TAG_NAME = "name";
	private static final String TAG_FILESET = "fileset";
	private static final String TAG_FILE = "file";
	/**
	 * Matched as file-name suffixes in the TEXT handler: "Roboto-BoldItalic.ttf" ends with neither
	 * "-Bold.ttf" nor "-Italic.ttf", so it reaches the BOLD_ITALIC branch.
	 */
	private static final String STYLE_BOLD = "-Bold.ttf";
	private static final String STYLE_ITALIC = "-Italic.ttf";
	private static final String STYLE_BOLDITALIC = "-BoldItalic.ttf";
	/**
	 * Set on a name or file start tag and cleared on its end tag, so the TEXT handler knows which
	 * element the text belongs to.
	 */
	private boolean isName = false;
	private boolean isFile = false;
	
	/**
	 * Helper for Singleton FontManager
	 */
	private static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the JVM initialises this holder class.
         */
        private static final FontManager INSTANCE = new FontManager();
	}

	/**
	 * Singleton method for FontManager
	 * 
	 * @return The singleton instance of Font Manager
	 */
	public static FontManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	/**
	 * Creating Font Instance 
	 * 
	 */
	private FontManager() {

	}
    
	/**
	 * Initializing Font Manager
	 */
	public void initialize(Context context) {
		// Both collections are replaced before filling, so a repeat call does not add to the
		// previous results.
		fontNames = new ArrayList<String>();
		systemFonts = new HashMap<String, Typeface>();
		fillSystemFonts();
		InputStream is = null;
		try {
			XmlPullParserFactory xmlFac = XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlFac.newPullParser();

			String fil = null;
			if (FONTS_XML.exists()) {
				fil = FONTS_XML.getAbsolutePath();
			} else if (SYSTEM_FONTS_XML.exists()) {
				fil = SYSTEM_FONTS_XML.getAbsolutePath();
			} else {
				// Newer systems keep neither file (Android 15 has font_fallback.xml)
				mFonts = new ArrayList<Font>();
				return;
			}

			File xmlFile = new File(fil);
			is = new FileInputStream(xmlFile);
			parser.setInput(is, null);
			Font font = null;

			mFonts = new ArrayList<Font>();
			int eventType = parser.getEventType();
			do {
				// getName gives the tag only for start and end events; it is compared only in
				// those cases.
				String tag = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tag.equals(TAG_FAMILY)) {
						// Each family element starts a new Font; its nameset and fileset elements
						// then create its name and style lists.
						font = new Font();
					} else if (tag.equals(TAG_NAMESET)) {
						font.families = new ArrayList<String>();
					} else if (tag.equals(TAG_NAME)) {
						isName = true;
					} else if (tag.equals(TAG_FILESET)) {
						font.styles = new ArrayList<FontManager.FontStyle>();
					} else if (tag.equals(TAG_FILE)) {
						isFile = true;
					}
					break;

				case XmlPullParser.END_TAG:
					// The Font is added to mFonts only when its family element closes.
					if (tag.equals(TAG_FAMILY)) {
						if (font != null) {
							mFonts.add(font);
							font = null;
						}
					}else if (tag.equals(TAG_NAME)) {
						isName = false;
					} else if (tag.equals(TAG_FILE)) {
						isFile = false;
					}
					break;

				case XmlPullParser.TEXT:
					String text = parser.getText();
					if (isName) {
						if (font.families != null) {
							font.families.add(text);
						}
					} else if (isFile) {
						FontStyle fontStyle = new FontStyle();
						// File names in the XML are relative to /system/fonts.
						String ttf = "/system/fonts/" + text;
						File ttfFile = new File(ttf);
						// When the file is missing the style is still recorded, but with a null
						// typeface, so get can return null for that style.
						if (ttfFile.exists())
							fontStyle.font = Typeface.createFromFile(ttf);
						if (text.endsWith(STYLE_BOLD))
							fontStyle.style = Typeface.BOLD;
						else if (text.endsWith(STYLE_ITALIC))
							fontStyle.style = Typeface.ITALIC;
						else if (text.endsWith(STYLE_BOLDITALIC))
							fontStyle.style = Typeface.BOLD_ITALIC;
						else
							fontStyle.style = Typeface.NORMAL;
						font.styles.add(fontStyle);
					}
					break;
				}

				eventType = parser.next();

			} while (eventType != XmlPullParser.END_DOCUMENT);

		} catch (XmlPullParserException e) {
			// We were supplied bad XML. This is fatal.
			throw new InflateException("Error inflating font XML", e);
		} catch (IOException e) {
			// I/O failures are wrapped the same way as bad XML, and the finally block still closes
			// the stream.
			throw new InflateException("Error inflating font XML", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
	 
	/**
	 * Getting the Installed System Fonts
	 */
	public HashMap getSystemFonts(){
		// Returns the live map, not a copy; keys are lower case.
		return systemFonts;
	}

	/**
	 * Returns Available Font Names
	 */
	public String[] getFontNames(){
		// Copies the names into a new array, in the order the directory listing produced them.
		return fontNames.toArray(new String[fontNames.size()]);
	}
	
	/**
	 * Setting up the System Fonts
	 */
	public void fillSystemFonts(){
		File fontDir = new File("/system/fonts/");
		// listFiles gives null when the directory cannot be read, and the method then adds
		// nothing.
		File[] fls = fontDir.listFiles();
		if (fls == null) {
			return;
		}

		for(int i=0;i<fls.length;i++){
			File ttfFile = fls[i];
			String ttf = ttfFile.toString();

			if(! ttfFile.exists()|| ttfFile.isDirectory()) { continue; }

			int idx = ttf.lastIndexOf('.');
			// The extension must be exactly ".ttf", so "Font.TTF" and "Font.otf" are skipped.
			if(idx == -1 || !ttf.substring(idx).equals(".ttf") ) { continue; }

			String familyName = new TTFAnalyzer().getTtfFontName(ttf);
			Typeface tf = Typeface.createFromFile(ttf);
			// Only typefaces whose style is NORMAL and whose family name could be read are kept.
			if(tf.getStyle() == Typeface.NORMAL && familyName != null){
			 systemFonts.put(familyName.toLowerCase(), tf);
			 fontNames.add(familyName);
		}
		}
	}

	/**
	 * Getting TypeFace Based on the Font Family and Style
	 * 
	 * @param family the font family
	 * @param style the font style
	 * @return the TypeFace
	 */
	public Typeface get(final String family, int style) {
		// Families are checked in XML order and names match ignoring case. A style of -1 means
		// NORMAL. A family without the requested style falls through to later families, and null
		// is returned when none has it.
		for (Font font : mFonts) {
			if (font.families == null || font.styles == null) {
				continue;
			}
			for (String familyName : font.families) {
				if (familyName.equalsIgnoreCase(family)) {
					// Match style
					if (style == -1) {
						style = Typeface.NORMAL;
					}
					for (FontStyle fontStyle : font.styles) {
						if (fontStyle.style == style) {
							return fontStyle.font;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Font Family Model
	 */
	private class Font {
		List<String> families;
		List<FontStyle> styles;
	}

	/**
	 * Font Style Model
	 */
	private class FontStyle {
		Typeface font;
		int style;
	}
}
