/*
 * Writes app models into the content provider's tables, then tells observers which URIs changed.
 * Each persist method turns its input into insert operations, or into ContentValues for bulk
 * inserts. Batches go to apply, which runs them as one applyBatch call on the provider's
 * authority. The method then calls notifyChange on the tables and fetch URIs whose cursors show
 * that data. Static methods use a ContentResolver passed by the caller, while the instance methods
 * of the single INSTANCE use the resolver captured when the enum is first initialized.
 */
package com.zoho.docs.apps.android.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Contact;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.Offline;
import com.zoho.docs.apps.android.models.PushNotification;
import com.zoho.docs.apps.android.models.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link PersistHelper} writes models into the {@link ZDocsContract} tables,
 * such as {@link ZDocsContract.Documents} or {@link ZDocsContract.Offlines},
 * and notifies the observers of the affected URIs.
 */
public enum PersistHelper 
{
	/**
	 * Single instance; its constructor runs on first access, so ZDocsDelegate.delegate must
	 * already be able to supply a resolver by then.
	 */
	INSTANCE;
	/**
	 * Used only by the instance methods; the static methods ignore it and use their own resolver
	 * parameter.
	 */
	ContentResolver contentResolver;
	private PersistHelper() 
	{
			contentResolver = ZDocsDelegate.delegate.getContentResolver();
	}
	/**
	 * Inserts all Documents into the Database and notifies the observers.
	 * @param docList        {@link List} <{@link Document}> List of Documents 
	 * @param contentResolver {@link ContentResolver} For Communicating By Applying Batch
	 * @throws RuntimeException if the batch cannot be applied
	 */
	@Deprecated
	public static void persistDocuments(List<Document> docList,ContentResolver contentResolver) 
			throws RuntimeException
	{
		// Keeps notification switched on, so every affected listing reloads after the insert.
		persistDocuments(docList, contentResolver, true);
	}
	/**
	 * Inserts all Documents into the Database.
	 * @param docList        {@link List} <{@link Document}> List of Documents 
	 * @param contentResolver {@link ContentResolver} For Communicating By Applying Batch
	 * @param notify whether the observers of the affected URIs are notified
	 * @throws RuntimeException if the batch cannot be applied
	 */
	@Deprecated
	public static void persistDocuments(List<Document> docList,ContentResolver contentResolver,boolean notify) 
			throws RuntimeException
	{
		// A null or empty list writes nothing and sends no notifications.
		if(docList == null || docList.size() == 0){
			return;
		}
		Uri docUri = ZDocsContract.Documents.CONTENT_URI;
		final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < docList.size(); i++) 
		{
			// One insert per document; the builder is created before the null check, so a null
			// entry leaves an unused builder and adds no operation.
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(docUri);
			Document document = (Document)docList.get(i);
			if(document != null)
			{
				// The document fills in its own column values, and the builder it returns is the
				// one that gets built.
				builder = document.toContentProviderOperation(builder); 
				batchOperations.add(builder.build());
			}	
		}
		// All inserts run in one applyBatch call; if it fails, a RuntimeException leaves the
		// method and no notification is sent.
		apply(contentResolver,batchOperations);
		// Besides the documents table, the folder, tag and offline fetch URIs are notified so
		// cursors over those views also reload after new documents arrive.
		if(notify){
			contentResolver.notifyChange(docUri, null);
			contentResolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
			contentResolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
			contentResolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
			contentResolver.notifyChange(ZDocsContract.Documents.CONTENT_URI, null);
			contentResolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
		}
	}
	/**
	 * Notifies the same URIs as persistDocuments does with notify set, letting callers refresh all
	 * document and folder listings without writing anything.
	 */
	public  static void notifyAllCursors(ContentResolver contentResolver){
		contentResolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
		contentResolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
		contentResolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
		contentResolver.notifyChange(ZDocsContract.Documents.CONTENT_URI, null);
		contentResolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
	}
	
	/**
	 * Bulk-inserts contacts without notifying anyone; a null list returns early, while an empty
	 * list still reaches bulkInsert with a zero-length array.
	 */
	public static void persistContacts(List<Contact> contactsList,ContentResolver contentResolver){
		if(contactsList == null){
			return;
		}
		Uri contactUri = ZDocsContract.Contacts.CONTENT_URI;
		// Array slot i receives list element i, so the array is completely filled before
		// bulkInsert.
		ContentValues[] contentValues = new ContentValues[contactsList.size()];
		for (int i = 0; i < contactsList.size(); i++) {
			Contact contact = contactsList.get(i);
			contentValues[i] = contact.toContentValues();
		}
		contentResolver.bulkInsert(contactUri, contentValues);
	}
	/**
	 * Wraps the single item in a one-element list so it takes the same batch path, with
	 * notification on.
	 */
	public static void persistCommonProperties(CommonProperties cProperties,ContentResolver contentResolver){
		if(cProperties == null){
			return;
		}
		List<CommonProperties> cPropList = new ArrayList<CommonProperties>();
		cPropList.add(cProperties);
		persistCommonProperties(cPropList, contentResolver);
	}
	public static void persistCommonProperties(List<? extends CommonProperties> commonProperties,ContentResolver contentResolver) 
			throws RuntimeException	
	{
		persistCommonProperties(commonProperties, contentResolver, true);
	}	
	
	/**
	 * Inserts documents and folders from a mixed list, choosing the table by each element's
	 * runtime type.
	 */
	public static void persistCommonProperties(List<? extends CommonProperties> commonProperties,ContentResolver contentResolver,boolean notify) 
			throws RuntimeException	
	{
		if(commonProperties == null || commonProperties.size() == 0)
		{
			return ;
		}
		ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
		for (CommonProperties cProp : commonProperties) 
		{
			// Example: a list of [Document, Folder, some other CommonProperties] yields two
			// inserts, one into Documents and one into Folders; the third element gets no URI and
			// is skipped.
			Uri uri = null;
			if(cProp instanceof Document){
				uri = ZDocsContract.Documents.CONTENT_URI;
			}
			else if(cProp instanceof Folder){
				uri = ZDocsContract.Folders.CONTENT_URI;
			}		
			if(uri == null){
				continue;
			}
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			builder = cProp.toContentProviderOperation(builder); 
			batchOperations.add(builder.build());
		}
		// The batch may be empty when no element was a Document or Folder; it is applied anyway.
		apply(contentResolver, batchOperations);
		// Cursors on either table and on the folder fetch URI reload after this.
		if(notify){
			contentResolver.notifyChange(ZDocsContract.Documents.CONTENT_URI, null);
			contentResolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
			contentResolver.notifyChange(ZDocsContract.Documents.CONTENT_URI, null);	
			contentResolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
		}
	}
	
	/**
	 * 
	 * @param folderList List of Folders to insert
	 * @param contentResolver {@link ContentResolver} For Communicating By Applying Batch
	 * @throws RuntimeException if the batch cannot be applied
	 */
	@Deprecated
	public static void persistFolders(List<Folder> folderList,ContentResolver contentResolver) 
			throws RuntimeException
	{
		// Null or empty input returns early; otherwise each folder becomes one insert.
		if(folderList == null || folderList.size() == 0)
		{
			return;
		}
		final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
		Uri folderUri = ZDocsContract.Folders.CONTENT_URI;
		for (Folder f : folderList) 
		{
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(folderUri);
			builder = f.toContentProviderOperation(builder);
			batchOperations.add(builder.build());			 
		}
		// Notification here is unconditional, since this method has no notify flag.
		apply(contentResolver, batchOperations);
		contentResolver.notifyChange(folderUri, null);
		contentResolver.notifyChange(ZDocsContract.Folders.CONTENT_URI, null);
		contentResolver.notifyChange(ZDocsContract.Documents.CONTENT_URI, null);
		contentResolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);
	}
	/**
	 * Inserts push notifications; a null list returns early, while an empty one applies an empty
	 * batch and still notifies.
	 */
	public static void persistNotification(ArrayList<PushNotification>notificationlist,ContentResolver contentResolver) 
			throws RuntimeException
	{
		if(notificationlist == null)
		{
			return;
		}
		final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
		Uri notificaitonUri = ZDocsContract.Notification.CONTENT_URI;
		for (PushNotification object : notificationlist) 
		{
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(notificaitonUri);
			// The notification model puts its own column values on the builder.
			builder = object.toBuilder(builder);
			batchOperations.add(builder.build());			 
		}
		apply(contentResolver, batchOperations);
		contentResolver.notifyChange(notificaitonUri, null);
	}
	
	public static void persistTags(List<Tag> tagList,ContentResolver contentResolver) 
			throws RuntimeException
	{
		persistTags(tagList, contentResolver, true);
	}
	/**
	 * Will take provided List of tags and insert them into Tag table;
	 * @param tagList List of Tags
	 * @param contentResolver {@link ContentResolver} For Communicating By Applying Batch
	 * @param notify whether the observers of the affected URIs are notified
	 * @throws RuntimeException if the batch cannot be applied
	 */
	public static void persistTags(List<Tag> tagList,ContentResolver contentResolver,boolean notify) 
			throws RuntimeException
	{
		// Only null returns early; an empty list applies an empty batch and, when notify is set,
		// still sends notifications.
		if(tagList == null){
			return;
		}
		final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
		Uri tagUri = ZDocsContract.Tags.CONTENT_URI;
		for (Tag tag : tagList){
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(tagUri);
			// Each tag row holds just the id and name taken from the model's getters.
			builder.withValue(ZDocsContract.TagsColumns.TAG_ID, tag.getTagID());
			builder.withValue(ZDocsContract.TagsColumns.TAG_NAME, tag.getName());
			batchOperations.add(builder.build());
		}
		apply(contentResolver, batchOperations);
		if(notify){
			// The doc-tags fetch URI is notified too, so tag listings shown for documents reload.
			contentResolver.notifyChange(tagUri, null);
			contentResolver.notifyChange(ZDocsContract.DOCTAGS_FETCH_URI, null);
		}
	}
	
	/**
	 * Replaces the set of documents linked to one tag: existing rows for tagID are deleted, then
	 * one row per item links tagID to that item's id.
	 */
	public static void persistTagDocs(List<CommonProperties> tagDocList,String tagID,ContentResolver contentResolver) 
			throws RuntimeException
	{
		if(tagDocList == null)
		{
			return;
		}
		final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
		Uri tagDocUri = ZDocsContract.TagDocs.CONTENT_URI;
		// The delete is a direct resolver call outside the batch, so it has taken effect before
		// apply runs; an empty list therefore leaves the tag with no linked documents.
		contentResolver.delete(tagDocUri, ZDocsContract.TagDocsColumns.TAG_ID+" = ?", new String[]{String.valueOf(tagID)});
		for (CommonProperties commonProperties : tagDocList)
		{
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(tagDocUri);
			builder.withValue(ZDocsContract.TagDocsColumns.TAG_ID, tagID);
			builder.withValue(ZDocsContract.TagDocsColumns.DOC_ID, commonProperties.getId());
			batchOperations.add(builder.build());
		}
		apply(contentResolver, batchOperations);
		contentResolver.notifyChange(tagDocUri, null);
		contentResolver.notifyChange(ZDocsContract.DOCTAGS_FETCH_URI, null);
		contentResolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
	}
	/**
	 * Links one document to each tag in the list through bulkInsert rather than a batch; the
	 * tag-docs fetch URI is not notified here.
	 */
	public static void persistTagDocsToDocument(List<Tag> tagList,String docId,ContentResolver contentResolver) {
		Uri tagDocUri = ZDocsContract.TagDocs.CONTENT_URI;
		ContentValues[] cv = new ContentValues[tagList.size()];
		for (int i = 0; i < tagList.size(); i++) {
			cv[i] = new ContentValues();
			cv[i].put(ZDocsContract.TagDocsColumns.TAG_ID, tagList.get(i).getTagID());
			cv[i].put(ZDocsContract.TagDocsColumns.DOC_ID, docId);
		}
		contentResolver.bulkInsert(tagDocUri, cv);
		contentResolver.notifyChange(tagDocUri, null);
		contentResolver.notifyChange(ZDocsContract.DOCTAGS_FETCH_URI, null);
	}
	/**
	 * Links one document to tags supplied as map keys; the map values are never read.
	 */
	public static void persistTagDocsToDocument(HashMap<String, String> tagMap,String docId,ContentResolver contentResolver) 
			throws RuntimeException
	{
		final ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
		Uri tagDocUri = ZDocsContract.TagDocs.CONTENT_URI;
		for(Map.Entry<String, String> entry :tagMap.entrySet())
		{
			// The key is written as the tag id and paired with the fixed docId.
			String docExtracted = entry.getKey();
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(tagDocUri);
			builder.withValue(ZDocsContract.TagDocsColumns.TAG_ID, docExtracted);
			builder.withValue(ZDocsContract.TagDocsColumns.DOC_ID, docId);
			batchOperations.add(builder.build());
		}
		apply(contentResolver, batchOperations);
		contentResolver.notifyChange(tagDocUri, null);
		contentResolver.notifyChange(ZDocsContract.DOCTAGS_FETCH_URI, null);
		contentResolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
	}
	
	/**
	 * Records a downloaded offline copy through the instance resolver; a null id or path writes
	 * nothing.
	 */
	public void persistOfflineDocument(String id,String name,String path,Intent intent,long updatetime){
		if(id == null || path == null){
			return;
		}
		// Version and size come from intent extras keyed "version" and "size"; a missing size
		// extra becomes 0, and the size is stored in the "offline_size" column.
		String version = intent.getStringExtra(ZDocsContract.Columns.VERSION);
		long size = intent.getLongExtra(ZDocsContract.DocColumns.SIZE, 0);
		Uri uri = ZDocsContract.Offlines.CONTENT_URI;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder b = ContentProviderOperation.
				newInsert(uri);
		b.withValue(ZDocsContract.Columns.DOC_ID, id);
		b.withValue(ZDocsContract.Columns.DOC_NAME, name);
		b.withValue(ZDocsContract.Columns.PATH,path);
		b.withValue(ZDocsContract.Columns.VERSION, version);
		// A new offline copy starts with event "NO CHANGE", as opposed to the "DELETED" event
		// handled in updateOfflineChanges.
		b.withValue(ZDocsContract.Columns.EVENT, "NO CHANGE");
		b.withValue(ZDocsContract.Columns.SIZE, size);
		b.withValue(ZDocsContract.Columns.UPDATE_TIME,updatetime);
		operations.add(b.build());
		apply(this.contentResolver, operations);
		// Notifies the offline, document, folder and tag listings so views showing offline state
		// reload.
		contentResolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
		contentResolver.notifyChange(ZDocsContract.Documents.CONTENT_URI, null);
		contentResolver.notifyChange(ZDocsContract.FOLDER_FETCH_URI, null);		
		contentResolver.notifyChange(ZDocsContract.TAGDOCS_FETCH_URI, null);
	}
	
	
	/**
	 * Applies change events to stored offline copies, one Offline at a time; each write notifies
	 * its own URI through updateResolver or deleteResolver.
	 */
	public void updateOfflineChanges(ArrayList<Offline>offlineList){
		Uri uri = ZDocsContract.Offlines.CONTENT_URI;
		Uri docUri = ZDocsContract.Documents.CONTENT_URI;
		for (Offline offline : offlineList) {
			String event = offline.getEvent();
			// The offline table keys rows by Columns.DOC_ID ("document_id"), while the documents
			// table uses DocColumns.DOC_ID ("doc_id"); both receive the same id as argument.
			String selection = ZDocsContract.Columns.DOC_ID+"=?";
			String[] arg = {offline.getId()};
			// A "DELETED" event removes the row from both tables; the event must be non-null
			// because equals is called on it.
			if(event.equals("DELETED")){
				deleteResolver(ZDocsContract.Documents.CONTENT_URI, ZDocsContract.DocColumns.DOC_ID+"=?", arg);
				deleteResolver(uri, selection, arg);
				contentResolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
			}else{
				ContentValues contentValues = new ContentValues();
				// Leaving VERSION out when it is null keeps the stored version instead of
				// overwriting it.
				if(offline.getVersion() != null){
					contentValues.put(ZDocsContract.Columns.VERSION, offline.getVersion());
				}
				contentValues.put(ZDocsContract.Columns.EVENT, offline.getEvent());
				contentValues.put(ZDocsContract.Columns.UPDATE_TIME, offline.getUpdateTime());
				updateResolver(contentValues, uri, selection, arg);
				// The name is copied into both tables so document and offline listings show the
				// same name.
				ContentValues docCV = new ContentValues();
				docCV.put(ZDocsContract.DocColumns.NAME, offline.getName());
				updateResolver(docCV, docUri, ZDocsContract.DocColumns.DOC_ID+"=?", arg);
				ContentValues offCV = new ContentValues();
				offCV.put(ZDocsContract.Columns.DOC_NAME, offline.getName());
				updateResolver(offCV, uri, selection, arg);
				contentResolver.notifyChange(ZDocsContract.OFFLINE_FETCH_URI, null);
			}
		}
	}
	/**
	 * Runs the whole list as one applyBatch call on the contract's authority; both checked
	 * exceptions are rethrown as RuntimeException with the cause kept, so callers need no throws
	 * clause.
	 */
	public static void apply(ContentResolver contentResolver,ArrayList<ContentProviderOperation> operations){
		try {
			contentResolver.applyBatch(ZDocsContract.CONTENT_AUTHORITY, operations);
		} catch (RemoteException e) {
			throw new RuntimeException("Problem applying batch operation", e);
		} catch (OperationApplicationException e) {
			throw new RuntimeException("Problem applying batch operation", e);
		}
	}
	/**
	 * Updates the matching rows and notifies the same URI, whether or not any row changed.
	 */
	public void updateResolver(ContentValues cv,Uri uri,String updateQuery,String[] whereClause){
		contentResolver.update(uri, cv, updateQuery, whereClause);
		contentResolver.notifyChange(uri, null);
	}
	/**
	 * Deletes the matching rows and then notifies the URI, as updateResolver does.
	 */
	public void deleteResolver(Uri uri,String selection,String[] whereClause){
		contentResolver.delete(uri, selection,whereClause);
		contentResolver.notifyChange(uri, null);
	}
}
