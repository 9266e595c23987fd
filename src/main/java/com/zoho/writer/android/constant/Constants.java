package com.zoho.writer.android.constant;

/**
 * Server addresses, the content's marker characters and the patterns built from them. The hosts
 * come from the base domain that the host app sets.
 */
public class Constants {

	private static String baseDomain = "localhost";

	public static void setBaseDomain(String domain) {
		baseDomain = domain;
	}

	public static String getWRITER_HOST() {
		return "https://writer." + baseDomain;
	}

	public static String getWEBDOC_URL() {
		return getWRITER_HOST() + "/writer/androidwebdoc?client=android";
	}

	public static String getANDROID_APIUTIL_URL() {
		return getWRITER_HOST() + "/writer/androidapiutil?client=android";
	}

	/**
	 * Ends with the token key, so the caller appends the token itself.
	 */
	public static String getDOCS_FILE_RENAME_URL() {
		return getWRITER_HOST() + "/writer/renamefile?authtoken=";
	}

	public static String getDOCS_FOLDER_RENAME_URL() {
		return getWRITER_HOST() + "/writer/renamefolder?authtoken=";
	}

	public static String getReasonStringForHTTPErrorCode(long code) {
		if (code == 401 || code == 403) {
			return "The sign-in has expired or gives no access (error " + code + ")";
		} else if (code == 404) {
			return "The document was not found (error " + code + ")";
		}
		return "The server could not do the request (error " + code + ")";
	}

	/**
	 * The leading number of a size such as "14" or "14pt"; 12 when there is none.
	 */
	public static int getFontSize(String size) {
		String digits = size.replaceAll("^\\s*(\\d*).*$", "$1");
		return digits.isEmpty() ? 12 : Integer.parseInt(digits);
	}

	/**
	 * The style key that a text format command sets.
	 */
	public static String getKeyForCommand(String cmd) {
		if ("bold".equals(cmd)) {
			return "fw";
		} else if ("italic".equals(cmd)) {
			return "fs";
		} else if ("sub".equals(cmd) || "super".equals(cmd)) {
			return "va";
		}
		return "td";
	}

	public enum UNICODE {
		PARA('\n'),
		SECTION_START('\u0003'),
		RANGE_START('\u000E'),
		RANGE_END('\u000F'),
		TABLE('\u0010'),
		TABLEEND('\u0011'),
		ROW('\u0012'),
		CELL('\u001C'),
		BR('\u000B'),
		TAB('\t'),
		SPACE(' ');

		private final char code;

		UNICODE(char code) {
			this.code = code;
		}

		public char getCode() {
			return code;
		}
	}

	public enum CONT_REGEXP {
		PORTION_END
	}

	/** The char before a paragraph's first char. */
	public static final String PARASTART = "[\n\u0003\u0010\u0011\u0012\u001C]";
	/** A paragraph's last char. */
	public static final String PARAEND = "\n";
	/** Where a run of text in one edit text stops: a section, a table, a table's row, cell or end, or a table of contents. */
	public static final String GROUPSTART = "[\u0003\u0010\u0011\u0012\u001C\uEEFE]";
	/** The chars before an edit text's first char. */
	public static final String EDITTEXTBLOCKS = "[\u0003\u0010\u0011\u0012\u001C]";
	/** Where a run of one text style stops. */
	public static final String PORTION_END = "[\n\u0003\u0010\u0011\u0012\u001C\u000E\u000F\u0013\t]";
}
