package com.zoho.writer.android.model;

import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.CommonUtils;

import java.util.Hashtable;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Process-wide registry of in-memory documents keyed by docId, backed by the single static
 * instance.
 */
public class DocumentCollections extends Hashtable<String,Document> {
    
    private static DocumentCollections documentsCollections = new DocumentCollections(); 
    private static final Logger LOGGER = Logger.getLogger(DocumentCollections.class.getName());    
	/**
     * Method to get <Document> object from DocumentCollection
     * @param docId
     * @return <Document>
     * @throws Exception
     */
	public static synchronized Document getDocument(String docId) throws Exception
	{
		return documentsCollections.get(docId);
	}
	
	/**
     * Method to load single document in memory
     * @param docId
     * @param content
     * @throws Exception
     */
	
	public static void loadMemoryDocument(String docId, String content) throws Exception
	{
		Document document = new Document();
		document.docID = docId;

		// These are two separate Version objects, so incrementing currentVersion does not move
		// savedVersion.
		document.currentVersion = Version.getVersionFromContent(content);
		document.savedVersion = Version.getVersionFromContent(content);
		
		AndroidGlobalVariables.currentDocInfo.version = document.currentVersion.version;
		AndroidGlobalVariables.currentDocInfo.revision =  document.currentVersion.revision;
		JSONObject jsonObj = CommonUtils.stringToJSONObj(content);
		JSONObject baseVersionInfo = CommonUtils.getKeyValueAsJSONObj(jsonObj, "base_versioninfo");
		// A base_versioninfo without styles takes the top-level styles before either Doc is built
		// from jsonObj.
		if (!baseVersionInfo.has("styles"))
			baseVersionInfo.put("styles", CommonUtils.getKeyValueAsArray(jsonObj, "styles"));
		jsonObj.put("base_versioninfo", baseVersionInfo);
		Doc doc = new Doc(jsonObj);
		doc.setDocId(docId);
		
		//add doc and temp Doc
		document.setDoc(doc);
		// A second Doc is built from the same JSON, so doc and tempDoc are separate objects.
		Doc tempDoc = new Doc(jsonObj);
		tempDoc.setDocId(docId);
		document.setTempDoc(tempDoc);
		
		//add to collection
		documentsCollections.put(docId, document);
		
	}
	
	
    /**
     * Method to remove document from DocumentCollection
     * @param docId
     */
	public static void removeDocument(String docId)
	{
		// Hashtable.remove throws NullPointerException on a null key.
		if (documentsCollections != null && docId != null){
			documentsCollections.remove(docId);
		}
	}
	
	/**
     * Method to clear documentCollection
     */
	public static void clearDocuments() 
	{
		documentsCollections.clear();
	}
	
	public static boolean isDocumentInMemory(String docId)
	{
		// Hashtable.containsKey throws NullPointerException for a null docId.
		return documentsCollections.containsKey(docId);
	}
	
	
	
	
}
