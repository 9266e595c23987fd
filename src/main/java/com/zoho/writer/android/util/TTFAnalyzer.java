package com.zoho.writer.android.util;

import java.io.RandomAccessFile;

/**
 * Reads the font family name (name id 1) from the naming table of a TrueType file.
 */
public class TTFAnalyzer {

	/**
	 * Null when the file is no TrueType font or has no family name.
	 */
	public String getTtfFontName(String path) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(path, "r");
			int version = file.readInt();
			if (version != 0x00010000 && version != 0x74727565) {
				return null;
			}
			int numTables = file.readUnsignedShort();
			file.skipBytes(6);
			for (int i = 0; i < numTables; i++) {
				int tag = file.readInt();
				file.skipBytes(4);
				int offset = file.readInt();
				file.skipBytes(4);
				if (tag == 0x6E616D65) { // "name"
					return readFamilyName(file, offset);
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private String readFamilyName(RandomAccessFile file, int tableOffset) throws Exception {
		file.seek(tableOffset + 2);
		int count = file.readUnsignedShort();
		int stringOffset = file.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			file.seek(tableOffset + 6 + i * 12);
			int platformId = file.readUnsignedShort();
			file.skipBytes(4);
			int nameId = file.readUnsignedShort();
			int length = file.readUnsignedShort();
			int offset = file.readUnsignedShort();
			if (nameId == 1) {
				byte[] bytes = new byte[length];
				file.seek(tableOffset + stringOffset + offset);
				file.readFully(bytes);
				// Windows and Unicode names are UTF-16, Macintosh names one byte a char.
				return new String(bytes, platformId == 1 ? "ISO-8859-1" : "UTF-16BE");
			}
		}
		return null;
	}
}
