package com.zoho.writer.android.model;

import com.zoho.writer.android.constant.JSONConstants;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The document model: the content string with one style slot per character (null where the
 * previous style goes on), the sections, the defaults, the ops per version and the version
 * counters, as read from the document JSON.
 */
public class Doc {

	public StringBuilder contentString = new StringBuilder();
	public LinkedList styles = new LinkedList();
	public LinkedList sections = new LinkedList();
	public JSONObject defaults = new JSONObject();
	public JSONObject ops = new JSONObject();
	public JSONObject versionDeltas = new JSONObject();
	public long version;
	public int revision;
	public Version lastSyncVersion = new Version();
	private String docId;
	private String baseContent = "";
	private LinkedList baseStyles = new LinkedList();
	private String baseVersion = "0";
	private TrackChange trackChange = new TrackChange();

	public Doc() {
	}

	public Doc(JSONObject json) {
		contentString = new StringBuilder(json.optString("content"));
		styles = toList(json.optJSONArray("styles"));
		while (styles.size() < contentString.length()) {
			styles.add(null);
		}
		sections = toList(json.optJSONArray("sections"));
		JSONObject defaultsObj = json.optJSONObject("defaults");
		defaults = defaultsObj != null ? defaultsObj : new JSONObject();
		JSONObject opsObj = json.optJSONObject("ops");
		ops = opsObj != null ? opsObj : new JSONObject();
		JSONObject deltas = json.optJSONObject("VERSIONS_INFO");
		versionDeltas = deltas != null ? deltas : new JSONObject();
		version = json.optLong("ver");
		revision = json.optInt("rev");
		lastSyncVersion = new Version(json.optLong("sync_version"), json.optInt("sync_revision"));
		JSONObject base = json.optJSONObject("base_versioninfo");
		if (base != null) {
			baseContent = base.optString("content", contentString.toString());
			baseStyles = toList(base.optJSONArray("styles"));
			baseVersion = base.optString("base_version", new Version(version, revision).toFilePathString());
		}
		trackChange.init(defaults);
	}

	private static LinkedList toList(JSONArray array) {
		LinkedList list = new LinkedList();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public StringBuilder getContentString() {
		return contentString;
	}

	public void setContentString(StringBuilder contentString) {
		this.contentString = contentString;
	}

	public LinkedList getFormatArray() {
		return styles;
	}

	public void setFormatArray(LinkedList styles) {
		this.styles = styles;
	}

	public JSONObject getFormatAt(int index) {
		return (index >= 0 && index < styles.size()) ? (JSONObject) styles.get(index) : null;
	}

	public void setFormatAt(int index, JSONObject format) {
		styles.set(index, format);
	}

	public void addFormatAt(int index, JSONObject format) {
		styles.add(index, format);
	}

	/**
	 * Past either end of the content this gives the EMPTY_CHAR code.
	 */
	public char getCharAt(int index) {
		if (index < 0 || index >= contentString.length()) {
			return JSONConstants.UNICODE.EMPTY_CHAR.getCode();
		}
		return contentString.charAt(index);
	}

	public int getStyleFormatLength() {
		return styles.size();
	}

	/**
	 * The index of the next section start after the section holding offset, or the content length.
	 */
	public int getSectionEnd(int offset) {
		int sidx = offset;
		if (getCharAt(offset) != '\u0003') {
			sidx = Math.max(contentString.lastIndexOf("\u0003", offset - 1), 0);
		}
		int eidx = contentString.indexOf("\u0003", sidx + 1);
		return eidx < 0 ? contentString.length() : eidx;
	}

	/**
	 * The index of the first match of the pattern at or after index, or -1.
	 */
	public int findNextIndexOf(String regex, int index) {
		if (index >= contentString.length()) {
			return -1;
		}
		Matcher m = Pattern.compile(regex).matcher(contentString);
		return m.find(Math.max(index, 0)) ? m.start() : -1;
	}

	public JSONObject getFileDefaults() {
		return defaults;
	}

	public JSONObject getVersionDeltas() {
		return versionDeltas;
	}

	public void updateVersionDeltas(String versionStr, JSONObject versionInfo) throws Exception {
		versionDeltas.put(versionStr, versionInfo);
	}

	public String getBaseContent() {
		return baseContent;
	}

	public LinkedList getBaseStyles() {
		return baseStyles;
	}

	public String getBaseVersion() {
		return baseVersion;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public void setSyncedVersion(Version version) {
		this.lastSyncVersion = version;
	}

	public TrackChange getTrackChangeDetails() {
		return trackChange;
	}
}
