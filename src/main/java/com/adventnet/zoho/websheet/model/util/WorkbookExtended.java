/*
 * Writes workbooks as OpenDocument spreadsheet zip archives and loads them back through
 * WorkbookUtil. There are two write paths. writeFragmentedFile stores one part of the document at
 * a time, either a sheet or a workbook-wide section, in the container's store, and
 * writeFragmentsToODSFile later copies those zipped parts, in a fixed order, into one content.xml
 * entry and then appends the manifest. workbookToOds produces the same content.xml directly from
 * an in-memory Workbook and adds styles.xml and the manifest. The prolog and manifest templates
 * are shared streams, so every path reads them through the static templateBytes cache.
 */
package com.adventnet.zoho.websheet.model.util;

import android.content.res.AssetManager;

import com.adventnet.zoho.websheet.model.MacroLibrary;
import com.adventnet.zoho.websheet.model.MacroModule;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.util.ZSStore.FileExtn;
import com.adventnet.zoho.websheet.model.util.ZSStore.FileName;
import com.adventnet.zoho.websheet.model.writer.WorkbookToXML;
import com.adventnet.zoho.websheet.store.fs.Store;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONObject;

public class WorkbookExtended
{
	/**
	 * The logger is registered under EngineUtils' class name, so this class's records follow that
	 * logger's configuration.
	 */
	public static final Logger LOGGER      = Logger.getLogger(EngineUtils.class.getName());
	/**
	 * Created on the first getInstance call; writeStylesXML is the only instance method, so the
	 * instance exists mainly to reach it.
	 */
	private static       WorkbookExtended instance = null;
	// The bytes of each shared template stream (prolog, manifest), which one read uses up and closes.
	private static final Map<InputStream, byte[]> templateContents = new IdentityHashMap<>();

	/**
	 * Private, so instances come only from getInstance.
	 */
	private WorkbookExtended() { }

	public static WorkbookExtended getInstance()
	{
		// The instance is created on the first call and returned unchanged on every later call.
		if(instance == null)
		{
			instance = new WorkbookExtended();
		}
		return instance;
	}

	/**
	 * The whole content of a shared template stream, read and closed on its first call and kept,
	 * so that every save and export writes it again.
	 */
	private static synchronized byte[] templateBytes(InputStream template) throws IOException
	{
		// Keys compare by identity, so cached bytes are found only for the same stream object;
		// another stream with the same content would be read anew.
		byte[] bytes = templateContents.get(template);
		if(bytes == null)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte b[] = new byte[10240];
			int i;
			// The stream is read in 10240-byte chunks and i holds the count actually read, so a
			// 25000-byte template arrives as 10240, 10240 and 4520 bytes.
			while((i = template.read(b, 0, 10240)) != -1)
			{
				bos.write(b, 0, i);
			}
			// After this close the stream cannot be read again, so later callers depend on the
			// cached bytes. The method is synchronized so two threads cannot both read the same
			// stream.
			template.close();
			bytes = bos.toByteArray();
			templateContents.put(template, bytes);
		}
		return bytes;
	}


	public static Workbook getWorkBook(WorkbookContainer wbCtr, Workbook wb, String tempFilePath, boolean isJSON) throws Exception
	{
		// A null workbook is replaced by an empty one, which the parser then fills.
		if (wb == null) {
			wb = new Workbook();
		}
		return getWorkBook(wbCtr, wb, tempFilePath,null,null,isJSON);
	}

	public static Workbook getWorkBook(WorkbookContainer wbCtr, Workbook wb, String tempFilePath,String contentForMerge, String stylesForMerge,boolean isJSON) throws Exception
	{
		// The document id must be numeric, or parseLong throws NumberFormatException before
		// anything is read.
		long                        resourceId = Long.parseLong(wbCtr.getDocId());
		Store                       zStore = new Store();

		// Loading is delegated to WorkbookUtil with a new Store and the numeric resource id.
		return WorkbookUtil.getInstance().parseWorkbook(wbCtr, wb, zStore, resourceId, null);
	}

	/**
	 * Writes one fragment to the stream found under "OS" in the container's write info: a sheet's
	 * XML when sheet is non-null, otherwise the workbook-wide section whose ZSStore name matches.
	 * Once the map exists, finishWrite always receives it, and on failure it first carries
	 * "fileWritten" set to false.
	 */
	public static void writeFragmentedFile(WorkbookToXML wbToXml, Sheet sheet, WorkbookContainer wbCtr, FileName fileName, FileExtn fileExtn,String openUrl) throws Exception
	{
		long t1   = System.currentTimeMillis();
		// When openUrl is given it replaces the lower-cased file name, both for choosing the
		// section below and for the write info.
		String fileNameString = openUrl!=null?openUrl:fileName.toString().toLowerCase();
		Map           storeMap = null;
		OutputStream os       = null;

		try
		{
			storeMap = wbCtr.getWriteInfo(null, fileName, fileExtn,openUrl);
			os       = (OutputStream) storeMap.get("OS");
			// If sheet is null and no name matches, nothing is written, yet the write is still
			// finished normally.
			if (sheet != null) {
				wbToXml.writeSheetXML(sheet, os);
			} else if (fileNameString.equals(ZSStore.FILENAME_NAMEDRANGES)) {
				wbToXml.writeNamedExpressionsXML(os);
			} else if (fileNameString.equals(ZSStore.FILENAME_PIVOTS)) {
				wbToXml.writePivotTablesXML(os);
			} else if (fileNameString.equals(ZSStore.FILENAME_CONTENTVALIDATIONS)) {
				wbToXml.writeContentValidationsXml(os);
			} else if (fileNameString.equals(ZSStore.FILENAME_FILTERS)) {
				wbToXml.writeFilterRangesXML(os);
			} else if (fileNameString.equals(ZSStore.FILENAME_ASTYLES)) {
				wbToXml.writeAutomaticStyleXML(os);
			}
			else if (fileNameString.equals(ZSStore.FILENAME_FONTFACES)) {
				wbToXml.writeFontFaceDeclsXML(os);
			}
		}
		catch (Exception e)
		{
			// storeMap is null only when getWriteInfo itself failed, and then there is nothing to
			// flag or finish.
			if (storeMap != null) {
				storeMap.put("fileWritten", false);
			}
			LOGGER.log(Level.WARNING, "Error Occured while writing: " + fileNameString + " RESOURCE_ID: " + wbCtr.getResourceKey(), e);
			// Callers get only a generic message; the cause goes to the log.
			throw new Exception("Problem while saving document");
		}
		finally
		{
			// The stream is closed before finishWrite receives the map, and a failed close is only
			// logged so finishWrite still runs.
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					LOGGER.log(Level.WARNING, "IOException:: ", e);
				}
			}
			if(storeMap != null)
			{
				wbCtr.finishWrite(storeMap);
			}
		}
		long t2 = System.currentTimeMillis();
		// Level.OFF has the highest severity value, so this timing record is published unless the
		// logger itself is set to OFF.
		LOGGER.log(Level.OFF, "[time-taken-for-fragment-file]:{0} :{1} ", new Object[]{fileName, (t2 - t1)});
	}

	/**
	 * Builds the styles.xml entry by editing a template line by line. It fills in the workbook's
	 * Default cell style, inserts the conditional styles before the closing styles tag and
	 * replaces the font-face declarations. A reader passed by the caller stays open; one this
	 * method opens is closed.
	 */
	public void writeStylesXML(ZipOutputStream zos, WorkbookToXML workbook2XML,Workbook wb, BufferedReader style) throws Exception
	{
		String       defaultStyleXML= "";
		String       line           = null;
		BufferedReader bis            = style;
		CellStyle cellStyle = wb.getCellStyle("Default");
		// Without a Default style, defaultStyleXML stays empty, so the template's placeholder tag
		// is simply removed.
		if( cellStyle != null )
		{
			defaultStyleXML = workbook2XML.getCellStyleTag(cellStyle, false);            //For default cell style.
		}
		if( style == null ){
			File temp = null;
			// The locale flags are checked in this order and the first true one picks the
			// directory. Otherwise the relative template path is resolved against the working
			// directory.
			if (EngineConstants.ISMKI || EngineConstants.ISNTT) {
				temp = new File(EngineConstants.ENGINEDIR + File.separator + "ja" + File.separator + "styles.xml");
			} else if (EngineConstants.ISBAIHUI) {
				temp = new File(EngineConstants.ENGINEDIR + File.separator + "zh" + File.separator + "styles.xml");
			} else if(EngineConstants.ISFUJIXEROX){
				temp = new File(EngineConstants.ENGINEDIR + File.separator + "fuji" + File.separator + "styles.xml");
			}
			else
			{
				temp = new File("template" + File.separator + "styles.xml");
			}
			FileInputStream   fis            = new FileInputStream(temp);
			bis            = new BufferedReader(new InputStreamReader(fis));
		}
		try
		{
			StringBuilder readStyleXML           = new StringBuilder();

			// Each tag is matched within one line, so a tag split across lines is left unedited.
			// readLine drops line endings and none are appended, so the lines are joined with
			// nothing between them.
			while ( (line = bis.readLine()) != null )
			{
				String defaultStyleTagInStyles = "<style:style style:name=\"Default\" style:family=\"table-cell\"/>";

				int ind = line.indexOf(defaultStyleTagInStyles);
				if(ind != -1)
				{
					// For example, "<a/>" + placeholder + "<b/>" becomes "<a/>" + defaultStyleXML
					// + "<b/>".
					line       = line.substring(0, ind) + defaultStyleXML + line.substring(ind + defaultStyleTagInStyles.length());
				}
				String styEnd = "</office:styles>";
				ind = line.indexOf(styEnd);
				if( ind != -1)
				{
					String styleXML = "";
					Iterator<String> cellStyleNameIterator = workbook2XML.getConditionalCellStyleNameSet().iterator();
					while(cellStyleNameIterator.hasNext())
					{
						String styleName = cellStyleNameIterator.next();
						CellStyle cellStyleTag = wb.getCellStyle(styleName);
						// A style is skipped when its name already appears on the current line,
						// which avoids a second copy on that line; other lines are not checked.
						if(cellStyleTag != null && !line.contains(cellStyleTag.getStyleName()))
						{
							styleXML += workbook2XML.getCellStyleTag(cellStyleTag, false);
						}
					}

					if(styleXML.length() > 0)
					{
						// The styles go just before the closing tag, so they stay inside
						// office:styles.
						line = line.substring(0, ind) + styleXML + line.substring(ind);
					}
				}

				String beginFontFaceDecls = "<office:font-face-decls>";
				ind = line.indexOf(beginFontFaceDecls);
				if( ind != -1)
				{
					String endFontFaceDecls = "</office:font-face-decls>";

					int fontIndex = line.indexOf(endFontFaceDecls);

					// Only when both font-face tags are on the same line is everything between
					// them replaced by the workbook's font-face XML.
					if(fontIndex != -1)
					{
						String fontNames =  WorkbookToXML.getFontFaceXML(wb);

						line = line.substring(0, ind+beginFontFaceDecls.length()) + fontNames + line.substring(fontIndex);
					}
				}

				readStyleXML.append(line);
			}
			// The entry is opened only after the whole template has been read and edited, so a
			// read failure leaves no partial styles.xml.
			zos.putNextEntry(new ZipEntry("styles.xml"));
			// getBytes without a charset uses the platform default encoding.
			byte[] bytes = readStyleXML.toString().getBytes();
			zos.write(bytes, 0, bytes.length);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Engine: Error while writing to styles xml file.", e);
			throw new Exception("Problem while saving document");
		}
		finally
		{
			// Only a reader this method opened is closed here.
			if(style == null)
			{
				bis.close();
			}
		}
	}
	/**
	 * Stitches stored fragments into content.xml in this order: prolog, font faces, automatic
	 * styles, body start, content validations (optional), sheets in list order, named ranges,
	 * pivot tables (optional), filters, closing tags. The manifest is written last. Each jsonString entry must be a JSON
	 * object whose "fn" names a sheet fragment. On the last save, the fragments are deleted only
	 * after all of them are copied and the zip is finished.
	 */
	public static void writeFragmentsToODSFile(WorkbookContainer wbCtr, Map storeMap, boolean isLastSave, List<String> jsonString) throws Exception
	{
		// The parsed value is discarded. This only checks that the id is numeric, and it runs
		// outside the try, so a failure skips finishWrite.
		Long.parseLong(wbCtr.getDocId());
		OutputStream outputStream = (OutputStream) storeMap.get("OS");
		long          t1  = System.currentTimeMillis();
		boolean       fileCorruptedAndDeleted = false;
		InputStream is = null;
		ZipOutputStream path = null;
		try{

			List<JSONObject> jObject = new ArrayList<>();
			for(int i=0;i<jsonString.size();i++)
			{

				// All entries are parsed before the zip is opened, so malformed JSON fails with no
				// output and finally only calls finishWrite.
				JSONObject obj = new JSONObject(jsonString.get(i));
				jObject.add(obj);
			}
			Store zStore = new Store();
			List<String[]> lastSaveDeletes = new ArrayList<>();

			byte b[] = new byte[10240];
			ZipInputStream zip;
			int            i;


			// Closing this zip in finally also closes the store's output stream.
			path = new ZipOutputStream(outputStream);

			String order = "content.xml";
			path.putNextEntry(new ZipEntry(order));
			//			writing prolog file
			LOGGER.log(Level.WARNING,"workbook extended started prolog");
			is = new ByteArrayInputStream(templateBytes(EngineConstants.prolog_file));
			// The prolog comes from cached bytes, so every save writes the same prolog.
			while((i = is.read(b, 0, 10240)) != -1)
			{
				LOGGER.log(Level.WARNING,"workbook extended started prolog"+new String(b,StandardCharsets.UTF_8));
				path.write(b, 0, i);
			}
			is.close();
			//			writing fontface decl xml
			is = wbCtr.getReadStream(zStore, Long.valueOf(-1L), FileName.FONTFACES, FileExtn.ZIP, null);
			// Each stored fragment is a zip whose first entry holds the XML. getNextEntry moves to
			// that entry, and read returns -1 at its end.
			zip = new ZipInputStream(is);
			zip.getNextEntry();
			b = new byte[10240];
			LOGGER.log(Level.WARNING,"workbook extended started fontfaces");
			while((i = zip.read(b, 0, 10240)) != -1)
			{
				LOGGER.log(Level.WARNING,"workbook extended started fontfaces"+new String(b,StandardCharsets.UTF_8));
				path.write(b, 0, i);
			}

			zip.close();
			is.close();
			if(isLastSave)
			{
				// Deletion waits until every fragment is copied, so a failure during the save
				// leaves all fragments in the store.
				lastSaveDeletes.add(new String[]{"fontfaces", "zip"});
			}
//			Single autostyle written.
			is = wbCtr.getReadStream(zStore, Long.valueOf(-1L), FileName.ASTYLES, FileExtn.ZIP,null);
			zip = new ZipInputStream(is);
			zip.getNextEntry();

			LOGGER.log(Level.WARNING,"workbook extended started astyles");
			b = new byte[10240];
			while((i = zip.read(b, 0, 10240)) != -1)
			{
				LOGGER.log(Level.WARNING,"workbook extended started astyles"+new String(b,StandardCharsets.UTF_8));
				path.write(b, 0, i);
			}

			zip.close();
			is.close();
			b = new byte[10240];
			if(isLastSave)
			{
				lastSaveDeletes.add(new String[]{"astyles", "zip"});
			}
			// The body and spreadsheet elements open after the automatic styles and before the
			// first table, and they are closed in reverse order near the end.
			path.write("<office:body>".getBytes());
			path.write("<office:spreadsheet>".getBytes());

//			Single CVs.xml written.
			is = wbCtr.getReadStream(zStore, Long.valueOf(-1L), FileName.CONTENTVALIDATIONS, FileExtn.ZIP,null);
			// Only content validations and pivot tables may be absent. The other fragments have no
			// null check, and a missing one ends the save with an exception.
			if(is != null)
			{
				zip = new ZipInputStream(is);
				zip.getNextEntry();

				b = new byte[10240];
				while((i = zip.read(b, 0, 10240)) != -1)
				{
					path.write(b, 0, i);
				}

				zip.close();
				is.close();
				b = new byte[10240];
				if(isLastSave)
				{
					lastSaveDeletes.add(new String[]{"contentvalidations", "zip"});
				}
			}

			//sheets written

			for (JSONObject sheetName : jObject) {
				is = wbCtr.getReadStream(zStore, Long.valueOf(-1L), FileName.SHEETS, FileExtn.ZIP, sheetName.getString("fn"));

				// The sheet fragment is looked up by its "fn" value. getString throws when "fn" is
				// absent, which fails the save.
				zip = new ZipInputStream(is);
				zip.getNextEntry();

				LOGGER.log(Level.WARNING,"workbook extended started sheets" + sheetName.getString("fn"));
				b = new byte[10240];
				while((i = zip.read(b, 0, 10240)) != -1)
				{
					LOGGER.log(Level.WARNING,"workbook extended started sheets"+new String(b,StandardCharsets.UTF_8));
					path.write(b, 0, i);
				}

				zip.close();
				is.close();
				b = new byte[10240];
				// Each sheet file is queued as a path inside the sheets folder.
				if (isLastSave)
					lastSaveDeletes.add(new String[]{FileName.SHEETS.toString().toLowerCase() + File.separator + sheetName.getString("fn"), "zip"});
			}
			// The sheets folder itself is queued after its files, with a null extension, so its
			// files are deleted before it.
			if(isLastSave)
				lastSaveDeletes.add(new String[]{FileName.SHEETS.toString().toLowerCase(), null});
			//			Single namedexpressions xml written
			is = wbCtr.getReadStream(zStore, Long.valueOf(-1L), FileName.NAMEDRANGES, FileExtn.ZIP,null);
			zip = new ZipInputStream(is);
			zip.getNextEntry();

			LOGGER.log(Level.WARNING,"workbook extended started NamedRanges");
			while((i = zip.read(b, 0, 10240)) != -1)
			{
				LOGGER.log(Level.WARNING,"workbook extended started NamedRanges"+new String(b,StandardCharsets.UTF_8));
				path.write(b, 0, i);
			}

			zip.close();
			is.close();
			b = new byte[10240];
			if(isLastSave)
			{
				lastSaveDeletes.add(new String[]{"namedranges", "zip"});
			}
			//			Single pivots xml written
			is = wbCtr.getReadStream(zStore, Long.valueOf(-1L), FileName.PIVOTS, FileExtn.ZIP,null);
			if(is != null)
			{
				zip = new ZipInputStream(is);
				zip.getNextEntry();

				while((i = zip.read(b, 0, 10240)) != -1)
				{
					path.write(b, 0, i);
				}

				zip.close();
				is.close();
				if(isLastSave)
				{
					lastSaveDeletes.add(new String[]{"pivots", "zip"});
				}
			}


			//			Single filters xml written
			is = wbCtr.getReadStream(zStore, Long.valueOf(-1L), FileName.FILTERS, FileExtn.ZIP,null);
			zip = new ZipInputStream(is);
			zip.getNextEntry();


			LOGGER.log(Level.WARNING,"workbook extended started Filters");
			while((i = zip.read(b, 0, 10240)) != -1)
			{
				LOGGER.log(Level.WARNING,"workbook extended started Filters"+new String(b,StandardCharsets.UTF_8));
				path.write(b, 0, i);
			}

			zip.close();
			is.close();
			if(isLastSave)
			{
				lastSaveDeletes.add(new String[]{"filters", "zip"});
			}

			// These close, in reverse order, the body and spreadsheet elements opened before the
			// fragments.
			path.write("</office:spreadsheet>".getBytes());
			path.write("</office:body>".getBytes());
			path.write("</office:document-content>".getBytes());

			//writing manifest xml
			writeManifestXML(path, wbCtr.getWorkbookForSave());
			AssetManager assetManager = EngineConstants.assets;
			// list and open failures other than the one caught below end the save, so the
			// fragments stay in the store.
			String[] iconPaths =assetManager.list("ClientEngine/template");
			// only checks and logs which template assets can be opened
			for(int j = 0;j<iconPaths.length;j++)
			{
				String iconPath = iconPaths[j];
				File file = new File("ClientEngine/template",iconPath);
				boolean ram = false;
				try
				{
					InputStream asset = assetManager.open(file.getPath());
					// ram is true when an entry cannot be opened as a file, for example a folder
					// such as META-INF.
					ram = asset==null;
					if(!ram) asset.close();
				}
				catch (IOException e)
				{
					ram = true;
				}
				LOGGER.log(Level.WARNING,"workbook extended started test >>>"+file+","+iconPath+ram);
				if(ram)
				{
					LOGGER.log(Level.WARNING,"workbook extended ram "+"\t"+(iconPath.equals("META-INF"))+","+iconPath+","+ram);
				}
			}
			// finish writes the zip's central directory, and fragments are deleted only after it
			// succeeds.
			path.finish();
			for(String[] deletion : lastSaveDeletes)
			{
				// Each fragment is deleted from the document's folder, under the resource id,
				// version -1, with its queued name and extension.
				zStore.delete(wbCtr.getFolderPath() + File.separator + wbCtr.getResourceId(), Long.valueOf(-1L), deletion[0], deletion[1]);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING,"workbook extended started Engine: Error while writing the fragments to ODS file.........."+ wbCtr.getResourceKey(), e);

			// This flag only triggers the info log in finally.
			fileCorruptedAndDeleted = true;
			// The map is flagged here, before finally hands it to finishWrite.
			storeMap.put("fileWritten", false);
			e.printStackTrace();
			throw new Exception("workbook extended started Problem while saving document");
		}
		finally
		{
			try
			{
				if(null != is)
				{
					is.close();
				}
				if(null != path)
				{
					// After a successful finish these calls only flush and close. After a failure,
					// finish completes the partial archive so it can be closed.
					path.finish();
					path.flush();
					path.closeEntry();
					path.close();
				}
				// finishWrite shares the try with the closes above, so a close that throws skips
				// it.
				wbCtr.finishWrite(storeMap);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.WARNING, "workbook extended started Engine: Error while closing streams (writeFragmentsToODSFile).........."+wbCtr.getResourceKey(), e);
			}
			if(fileCorruptedAndDeleted)
			{
				LOGGER.info("workbook extended started Engine: Deleting corrupted ods (writing fragments to ods) file....... Need to handle ~Alex");
			}
		}
		long t2   = System.currentTimeMillis();
		// Only {0} is filled, with the elapsed milliseconds.
		LOGGER.log(Level.INFO, "workbook extended started Time taken to write Fragments to ODS alone :: {0} for file :: ", (t2 - t1));
	}

	/**
	 * Copies the manifest template, dropping every line that contains the closing manifest tag. It
	 * then appends an images.json entry, the macro entries and the closing tag. Errors are logged
	 * and rethrown as a generic exception.
	 */
	public static void writeManifestXML(ZipOutputStream zipOutputStream, Workbook workbook) throws Exception
	{
		// The template is read from cached bytes, so every call starts from the same manifest.
		BufferedReader metaReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(templateBytes(EngineConstants.manifest_file))));
		try
		{
			String  metaXML = "";
			String line     = "";

			while((line = metaReader.readLine()) != null)
			{
				// The closing-tag line is dropped so that new entries land inside the root
				// element; anything else on that line is dropped too.
				if(!line.contains("</manifest:manifest>"))
				{
					metaXML += line + "\n";
				}
			}
			metaReader.close();
			// images.json is listed on every call, whether or not macros exist.
			metaXML += " <manifest:file-entry manifest:media-type=\"json\" manifest:full-path=\"images.json\"/>";
			if(workbook.containsMacro())
			{
				metaXML+=" <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/script-lc.xml\"/>\n";
				List<MacroLibrary> macroLibraryList = workbook.getMacroLibraryList();
				for(MacroLibrary eachMacroLibrary : macroLibraryList)
				{
					// For example, library "Standard" with module "Module1" adds
					// Basic/Standard/script-lb.xml and Basic/Standard/Module1.xml.
					metaXML+=" <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/"+eachMacroLibrary.getLibraryName()+"/"+"script-lb.xml\"/>\n";
					List<MacroModule> macroModuleList = eachMacroLibrary.getMacroModuleList();
					for(MacroModule eachMModule:macroModuleList)
					{
						metaXML+=" <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/"+eachMacroLibrary.getLibraryName()+"/"+eachMModule.getName()+".xml\"/>\n";
					}
				}
			}
			metaXML                += "</manifest:manifest>";
			// The manifest goes to its fixed archive path, after whatever entries the caller has
			// already written.
			ZipEntry manifestEntry = new ZipEntry("META-INF/manifest.xml");
			zipOutputStream.putNextEntry(manifestEntry);
			byte[] bytes = metaXML.getBytes();
			zipOutputStream.write(bytes, 0, bytes.length);
			LOGGER.log(Level.WARNING, "Engine: File has MACROS so rewriting manifest xml .");

		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,"Engine: Error while rewriting to manifest xml file.",e);
			throw new Exception("Problem while saving document");
		}
	}

	//Generates .ods file from workbook class
	public static File workbookToOds(String FILEPATH,Workbook wb) throws Exception
	{
		int hash = wb.hashCode();
		String fnamejds = String.valueOf(System.currentTimeMillis());
		// The archive is written to FILEPATH as given; the ".ods" name is only printed.
		String fileName = FILEPATH+".ods";
		File file = new File(FILEPATH);
		// createNewFile returns false for an existing file, and the FileOutputStream below
		// truncates it anyway.
		file.createNewFile();
		System.out.println("cacheFile >>>"+ fileName);
		long t1=System.currentTimeMillis();
		// try-with-resources closes the zip on success or failure, which finishes the archive and
		// closes the file.
		try(ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file))){
			WorkbookToXML wbToXml = new WorkbookToXML(wb);
			String     order = "content.xml";
			zipOutputStream.putNextEntry(new ZipEntry(order));
			//			writing prolog file
			try (InputStream is = new ByteArrayInputStream(templateBytes(EngineConstants.prolog_file))) {
				byte b[] = new byte[10240];
				int i;
				// The prolog bytes come from the shared cache, so this never reads the template
				// stream a second time.
				while ((i = is.read(b, 0, 10240)) != -1) {
					zipOutputStream.write(b, 0, i);
				}
			}
			// Same element order as writeFragmentsToODSFile.
			wbToXml.writeFontFaceDeclsXML(zipOutputStream);
			wbToXml.writeAutomaticStyleXML(zipOutputStream);
			zipOutputStream.write("<office:body>".getBytes());
			zipOutputStream.write("<office:spreadsheet>".getBytes());
			wbToXml.writeContentValidationsXml(zipOutputStream);
			for (Sheet sheetObj : wb.getSheets()) {
				long sst = System.currentTimeMillis();
				wbToXml.writeSheetXML(sheetObj, zipOutputStream);
				long set = System.currentTimeMillis();
				LOGGER.log(Level.INFO,"Time taken to write sheet ::: {0}", (set-sst));
			}
			wbToXml.writeNamedExpressionsXML(zipOutputStream);
			wbToXml.writePivotTablesXML(zipOutputStream);
			wbToXml.writeFilterRangesXML(zipOutputStream);
			zipOutputStream.write("</office:spreadsheet>".getBytes());
			zipOutputStream.write("</office:body>".getBytes());
			zipOutputStream.write("</office:document-content>".getBytes());

			//Writing styles xml
			WorkbookExtended.getInstance().writeStylesXML(zipOutputStream,wbToXml, wb, null);
			//writing manifest xml
			writeManifestXML(zipOutputStream, wb);


			AssetManager assetManager = EngineConstants.assets;
			// The same asset check as the save path. Its results are only logged, but an exception
			// from list or a null asset manager ends the export.
			String[] iconPaths =assetManager.list("ClientEngine/template");
			// only checks and logs which template assets can be opened
			for(int j = 0;j<iconPaths.length;j++)
			{
				String iconPath = iconPaths[j];
				File file1 = new File("ClientEngine/template",iconPath);
				boolean ram = false;
				try
				{
					InputStream asset = assetManager.open(file1.getPath());
					ram = asset==null;
					if(!ram) asset.close();
				}
				catch (IOException e)
				{
					ram = true;
				}
				LOGGER.log(Level.WARNING,"workbook extended started test >>>"+file1+","+iconPath+ram);
			}

		}
		long t2=System.currentTimeMillis();
		// The timing covers the whole archive, including styles.xml and the manifest.
		LOGGER.log(Level.OFF, "[workbookToODS-time-taken] :{0}", (t2 - t1));
		return file;
	}
}
