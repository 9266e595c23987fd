package com.zoho.docs.apps.android.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * One pending request backed by a database row. Its fields map to the columns _id, url, params,
 * res_id, category, attempts_fails and reason_new.
 */
public class Operation {

	private int id;
	private String url;
	private List<String> params = new ArrayList<>();	
	private String category;
	private String resId;
	private int attemptsFailed;
	private String reasonNew;
		
	
	/**
	 * Default constructor without any action
	 */
	public Operation(){
		super();
	}
	
	/**
	 * Constructor to create Operation from Cursor.
	 * @param cursor Instance of Cursor with data.
	 */
	public Operation(Cursor cursor){
		this();
		this.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		this.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		// The params column holds one comma-joined string and is added back as a single element.
		// For example, "a, b" becomes the one-entry list ["a, b"]. A null column throws
		// NullPointerException.
		this.addParameters(cursor.getString(cursor.getColumnIndex("params")));
		this.setResId(cursor.getString(cursor.getColumnIndex("res_id")));
		this.setCategory(cursor.getString(cursor.getColumnIndex("category")));
		this.setAttemptsFailed(cursor.getInt(cursor.getColumnIndex("attempts_fails")));
		this.setReasonNew(cursor.getString(cursor.getColumnIndex("reason_new")));
	}
	
	@Override
	public String toString(){
		return url + " - " + resId;
	}
	
	/**
	 * Adds a parameter to the parameter list.
	 * @param value Value of the parameter.
	 */
	public void addParameter(Object value) {
		// A null value throws NullPointerException.
		this.params.add(value.toString());
	}
	
	/**
	 * Adds one or more parameters depending on the input values of type {@link Object}.
	 * <p>
	 * Adds one, If a single value is given as parameter.<br>If multiple values are given (separated by comma).
	 * </p>
	 * @param params Values of the parameters.
	 */
	public void addParameters(Object ...params) {
		for (Object param : params){
			this.params.add(param.toString());
		}
	}

	/**
	 * Adds one or more parameters depending on the input values of type {@link List} of {@link Object}.
	 * <p>
	 * Converts to array and then adds using addParameters.
	 * </p>
	 * @param params Values of the parameters.
	 */
	public void addParameters(List<Object> params) {
		// The list is converted to an array so that the varargs overload receives each element
		// separately, not the whole list as one parameter.
		Object[] params1 = new Object[params.size()];
		params.toArray(params1);
		this.addParameters(params1);
	}
	
	/**
	 * Returns the parameters of the operation.
	 * @return List of parameters.
	 */
	public List<String> getParams() {
		// Returns the internal list itself, so changes made by callers affect this operation.
		return this.params;
	}
	
	/**
	 * Returns the parameters of the operation as a String delimited by comma.
	 * @return String representation of the {@link List} of parameters delimited by comma.
	 */
	public String getCommaSeparatedParams(){
		// Strips the brackets from List.toString. For example, [a, b] gives "a, b" and an empty
		// list gives "". Elements that contain ", " cannot be told apart afterwards.
		return this.params.toString().substring(1, this.params.toString().length()-1);
	}
		
	/**
	 * Returns the id of the operation.
	 * @return ID of the operation as an int.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id of the operation.
	 * @param id ID of the Operation to set.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the url of the operation.
	 * @return URL of the operation. 
	 * @throws IllegalArgumentException if the URL is null.
	 */
	public String getUrl() {
		// An unset URL throws here, so toContentValues also fails for such an operation.
		if (this.url == null)
			throw new IllegalArgumentException("Url of the operation should not be null");
		return url;
	}

	/**
	 * Sets the URL of the operation.
	 * @param url URL of the operation to set.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Id of the resource on which the operation is set.
	 * <p>
	 * Id is dependent on the Category of the operation.
	 * </p>
	 * @return Id of the resource on which the operation is set.
	 */
	public String getResId(){
		return resId;
	}
	
	/**
	 * Sets the resource id of the resource on which the operation is set.
	 * @param resId id of the resource on which the operation is set.
	 */
	public void setResId(String resId){
		this.resId = resId;
	}
	
	/**
	 * Category of the operation.
	 * @return Returns the category of the operation.
	 */
	public String getCategory() {
		return category;
	}
	
	/**
	 * Sets the category of the operation.
	 * @param category Category of the operation.
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	
	/**
	 * Returns the number of failed attempts of the operation.
	 * @return Number of attempts that are failed.
	 */
	public int getAttemptsFailed() {
		return attemptsFailed;
	}

	/**
	 * Sets the number of attempts failed of the operation to the given value.
	 * @param attemptsFailed The value to set for number of attempts failed of the operation.
	 */
	public void setAttemptsFailed(int attemptsFailed) {
		this.attemptsFailed = attemptsFailed;
	}

	public String getReasonNew() {
		return reasonNew;
	}

	public void setReasonNew(String reasonNew) {
		this.reasonNew = reasonNew;
	}

	/**
	 * Returns the content values for creating an operation in database.
	 * @return ContentValues which has no id present.
	 */
	public ContentValues toContentValues(){
		// No _id is put, so the database assigns the id on insert.
		ContentValues values = new ContentValues();
		values.put("url", this.getUrl());
		values.put("params", this.getCommaSeparatedParams());
		values.put("res_id", this.getResId());
		values.put("category", this.getCategory());
		values.put("attempts_fails", this.getAttemptsFailed());
		values.put("reason_new", this.getReasonNew());
		return values;
	}
	
	/**
	 * Increases the number of Attempts failed by one for the operation.
	 */
	public void addAttemptsFailed() {
		// There is no upper bound, so callers decide when to give up on retrying.
		this.attemptsFailed++;
	}
	
}
