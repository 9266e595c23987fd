/*
 * Holds metadata for one function: its id, a JSON array of parameter details, a return type, and
 * optionally a script and a description. The three constructors fill more fields in turn, leaving
 * script and description null when they are omitted. Setters let most fields be replaced later.
 */
package com.zoho.sheet.deluge;

import net.sf.json.JSONArray;

public class DelugeFunctionDetails {

    private JSONArray paramDetails = null;
    private String returnType = null;
    private String functionId;
    private String script = null;
    private String description = null; 

    public DelugeFunctionDetails(String functionId, JSONArray paramDetails, String returnType) {
	this.functionId = functionId;
	this.paramDetails = paramDetails;
	this.returnType = returnType;
	this.script = null;
	this.description = null;
    }
    
    public DelugeFunctionDetails(String functionId, JSONArray paramDetails, String returnType, String script) {
	this.functionId = functionId;
	this.paramDetails = paramDetails;
	this.returnType = returnType;
	this.script = script;
	this.description = null;
    }
    
    public DelugeFunctionDetails(String functionId, JSONArray paramDetails, String returnType, String script, String description) {
	this.functionId = functionId;
	this.paramDetails = paramDetails;
	this.returnType = returnType;
	this.script = script;
	this.description = description;
    }
    
    /**
     * Despite its name, this replaces functionId, the value that getFunctionId returns.
     */
    public void setFunctionName(String functionId){
	this.functionId = functionId;
    }
    public void setParamDetails(JSONArray paramDetails){
	this.paramDetails = paramDetails;
    }
    public void setreturnType(String returnType){
	this.returnType = returnType;
    }
    public String getFunctionId(){
	return this.functionId;
    }
    /**
     * Returns the stored JSONArray reference itself, so any change a caller makes to it also
     * changes this object's parameter details.
     */
    public JSONArray getParamDetails(){
	return this.paramDetails ;               
    }
    public String getReturnType(){
	return this.returnType;
    }

    public void setScript(String script){
	this.script = script;   
    }

    /**
     * Null when the two-argument-shorter constructor is used and setScript was never called.
     */
    public String getScript(){
	return this.script;
    }
    
    public void setDescription(String description){
	this.description = description;
    }
    
    public String getDescription(){
	return this.description;
    }
}
