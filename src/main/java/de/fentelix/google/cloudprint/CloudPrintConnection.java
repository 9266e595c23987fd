package de.fentelix.google.cloudprint;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the Google Cloud Print API.
 * It is not thread safe or reentrant safe !
 * Authentication is done with the ClientLogin auth token.
 * 
 */
public class CloudPrintConnection {
        
    /**
     * Used both to encode form bodies and to decode response bodies, not only JSON.
     */
    private static String JSON_ENCODING = "UTF-8"; 
    /**
     * Google's service by default; the setting cloudprint.interface (a system property) points it elsewhere, e.g. at the
     * local server that stands in for the shut-down service.
     */
    private static String GCP_BASE_URL = System.getProperty("cloudprint.interface", "https://www.google.com/cloudprint/interface");

    private static String GCP_CMD_PRINTER = "printer";
    private static String GCP_CMD_LIST = "list";
    private static String GCP_CMD_SEARCH = "search";
    private static String GCP_CMD_REGISTER = "register";
    private static String GCP_CMD_UPDATE = "update";
    private static String GCP_CMD_DELETE = "delete";
    private static String GCP_CMD_FETCH = "fetch";
    private static String GCP_CMD_JOBS = "jobs";
    private static String GCP_CMD_DELETE_JOB = "deletejob";    
    private static String GCP_CMD_CONTROL = "control";
    private static String GCP_CMD_SUBMIT = "submit";
        
    public static String JOB_STATUS_QUEUED = "QUEUED";        
    public static String JOB_STATUS_IN_PROGRESS = "IN_PROGRESS";
    public static String JOB_STATUS_DONE = "DONE";
    public static String JOB_STATUS_ERROR = "ERROR";
    
    /**
     * Sent by register() and update() when no capabilities are given.
     */
    private static String PPD_MINIMAL="*PPD-Adobe: \"4.3\"";
    
    private HttpClient   httpclient;
    private String       email;
    private String       passwd;
    private String       service;
    private String       source;
    /**
     * Set by connect() or refreshAuthToken(); null after a failed refresh.
     */
    private String       authToken;

    private HttpGet  currentGet;
    private HttpPost currentPost;
    private HttpHead currentHead;

    /**
     * The token is the text after this key in the ClientLogin reply.
     */
    private static String GOOGLE_AUTH_TOKEN_PREFIX = "Auth=";
    private static String GOOGLE_CLIENT_LOGIN_URL = "https://www.google.com/accounts/ClientLogin";
    
    /**
     * One Response object is reused for every call and updated in place, so a reference from
     * getLastResponse() reflects later calls too. Success is set on every path. The message is set
     * only when the reply carries one or the status is not 200, so otherwise the previous call's
     * message stays.
     */
    private Response lastResponse = new Response();

    /**
     * Connect to the google cloud print service.
     *  
     * @param email Login E-Mail address.
     * @param passwd Login password.
     * @param service 
     * @param source
     * @param httpclient Httpclient to use.
     * @return true if login was successful.
     */
    public boolean connect(String email, String passwd, String service, String source, HttpClient httpclient) {
        // Credentials are kept so refreshAuthToken() can log in again later.
        this.email = email;
        this.passwd = passwd;
        this.service = service;
        this.source = source;
        // A null client is replaced by a new DefaultHttpClient, so httpclient is never null after
        // either connect().
        if (httpclient != null) {
            this.httpclient = httpclient;
        } else {
            this.httpclient = new DefaultHttpClient();
        }
        // Success depends only on obtaining a token, not on any Cloud Print call.
        return refreshAuthToken();
    }

    /**
     * Use an already refreshed auth token.
     * 
     * @param authToken
     * @param httpclient
     */
    public void connect(String authToken, HttpClient httpclient) {
        // Clearing the credentials makes refreshAuthToken() return false for a token-only
        // connection, so this token cannot be renewed here.
        this.email = null;
        this.passwd = null;
        this.service = null;
        this.source = null;
        this.authToken = authToken;
        
        // Same client rule as the login form of connect().
        if (httpclient != null) {
            this.httpclient = httpclient;
        } else {
            this.httpclient = new DefaultHttpClient();
        }
    }

    /**
     * Disconnect from the service.
     */
    public void disconnect() {
        // This shuts down the connection manager of whatever client connect() stored, including
        // one passed in by the caller, since the reference is kept, not copied.
        this.httpclient.getConnectionManager().shutdown();
    }
    
    /**
     * Return the last cloud print response object.
     * @return last cloud print response
     */
    public Response getLastResponse() {
        return this.lastResponse;
    }

    /**
     * Create a Google auth token. This is called internally if refreshAuthToken() is called.
     * 
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    private String fetchGoogleAuthToken() throws ClientProtocolException, IOException {
        // The login request uses the same client as the API calls.
        HttpPost httppost = new HttpPost(GOOGLE_CLIENT_LOGIN_URL);
            
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Email", this.email));
        nameValuePairs.add(new BasicNameValuePair("Passwd", this.passwd));
        nameValuePairs.add(new BasicNameValuePair("service", this.service));
        nameValuePairs.add(new BasicNameValuePair("source", this.source));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        String result;
        
        // Only a 200 yields a token; any other status returns null, which refreshAuthToken()
        // treats as a failed login.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = EntityUtils.toString(response.getEntity());
            // The token is the text after the last "Auth=" in the body. Earlier keys in the reply
            // are dropped. If "Auth=" is absent, lastIndexOf gives -1 and the cut starts at -1 + 5
            // = 4, so the rest of the body is kept rather than an error being raised.
            result = result.substring(result.lastIndexOf(GOOGLE_AUTH_TOKEN_PREFIX)+GOOGLE_AUTH_TOKEN_PREFIX.length());
            
            /*
             * Cut off '\n' and '\r'
             */
            result = result.replaceAll("[\n\r]","");

            return result;
        } else {
            result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);
            return null;
        }
    }
    
    /**
     * Refresh Google auth token for api use. This is automatically called on connect().
     * 
     * @return true if refresh was successfully. 
     */
    public boolean refreshAuthToken() {
        // Without an email, as after the token-only connect(), no login is attempted and the
        // current token is left untouched.
        if (this.email == null) {
            return false;
        }
        // Any exception, not only an HTTP failure, leaves authToken null. A failed refresh
        // therefore also discards the token that was in use before.
        try {
            this.authToken = fetchGoogleAuthToken();
        } catch (Exception e) {
            e.printStackTrace();
            this.authToken = null;
        }
        // True only when a token was obtained.
        return this.authToken != null ? true : false;
    }

    /**
     * Return the auth token currently used.
     * 
     * @return
     */
    public String getAuthToken() {
        return authToken;
    }
    
    /**
     * Add Cloud Print headers to the request.
     * 
     * @param post
     * @throws ClientProtocolException
     * @throws IOException
     */
    private void addGcpHeaders(HttpPost post) throws ClientProtocolException, IOException { 
        
        // Every API request carries the current token and source. With the token-only connect(),
        // source is null.
        post.addHeader("Authorization", "GoogleLogin auth="+this.authToken);
        post.addHeader("X-CloudPrint-Proxy", this.source);
        // Remembered so cancelCurrentRequest() can abort it from another call path; the field
        // keeps the request after it completes.
        this.currentPost = post;
        this.currentGet = null;
        this.currentHead = null;
    }

    /**
     * Add Cloud Print headers to the request.
     * 
     * @param get
     * @throws ClientProtocolException
     * @throws IOException
     */
    private void addGcpHeaders(HttpGet get) throws ClientProtocolException, IOException { 
        
        // Same headers as for POST; the GET is kept for cancelCurrentRequest().
        get.addHeader("Authorization", "GoogleLogin auth="+this.authToken);
        get.addHeader("X-CloudPrint-Proxy", this.source);
        this.currentGet = get;
        this.currentPost = null;
        this.currentHead = null;
    }

    /**
     * Add Cloud Print headers to the request.
     * 
     * @param head
     * @throws ClientProtocolException
     * @throws IOException
     */
    private void addGcpHeaders(HttpHead head) throws ClientProtocolException, IOException { 
        
        // Same headers as for POST; the HEAD is kept for cancelCurrentRequest().
        head.addHeader("Authorization", "GoogleLogin auth="+this.authToken);
        head.addHeader("X-CloudPrint-Proxy", this.source);
        this.currentHead = head;
        this.currentGet = null;
        this.currentPost = null;
    }
    
    /**
     * Cancel the current running query if possible.
     * @return true if the query could be canceled successfully.
     */
    public boolean cancelCurrentRequest() {
        /*
         * Cancel operation based on HttpClient.
         */
        if (this.currentGet != null) {
            this.currentGet.abort();
            return this.currentGet.isAborted();
        }
            
        if (this.currentPost != null) {
            this.currentPost.abort();
            return this.currentPost.isAborted();
        }
        
        if (this.currentHead != null) {
            this.currentHead.abort();
            return this.currentHead.isAborted();
        }

        return false;
    }
        
    /**
     * Register a new printer.
     *  
     * @param printer GCP Printer object. The id does not need to be set. It will be set by the function.
     * @param capabilities PPD formated printer capabilities in Adobe PPD POSTSCRIPT Printer Description File Format. If null or not set, a minimal PPD is selected. 
     * @return true if successfully registered.
     */
    public boolean register(Printer printer, String capabilities) throws ClientProtocolException, IOException, JSONException {
        return this.registerOrUpdate(printer, capabilities, GCP_CMD_REGISTER);
    }

    /**
     * Update printer settings.
     *  
     * @param printer GCP Printer object. The id must be set.
     * @param capabilities PPD formated printer capabilities in Adobe PPD POSTSCRIPT Printer Description File Format. If null or not set, a minimal PPD is selected. 
     * @return true if update was successful.
     */
    public boolean update(Printer printer, String capabilities) throws ClientProtocolException, IOException, JSONException {
        return this.registerOrUpdate(printer, capabilities, GCP_CMD_UPDATE);
    }

    private boolean registerOrUpdate(Printer printer, String capabilities, String command) throws ClientProtocolException, IOException, JSONException {
        
        // The command name is appended to the base URL, e.g. ".../interface/register".
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+command);
        addGcpHeaders(httppost);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        /*
         * Set update specific arguments.
         */
        if (command.equals(GCP_CMD_UPDATE)) {
            // Only update sends printerid; register leaves it out because the id comes back in the
            // reply.
            nameValuePairs.add(new BasicNameValuePair("printerid", printer.getId()));
        }
        
        nameValuePairs.add(new BasicNameValuePair("printer", printer.getName()));
        nameValuePairs.add(new BasicNameValuePair("proxy", printer.getProxy()));
        // A null or empty argument is replaced by the minimal PPD header, so the capabilities
        // field is always non-empty.
        nameValuePairs.add(new BasicNameValuePair("capabilities", capabilities == null || capabilities.length() == 0 ? PPD_MINIMAL : capabilities));
        nameValuePairs.add(new BasicNameValuePair("defaults", capabilities));
        nameValuePairs.add(new BasicNameValuePair("status", printer.getStatus()));
        nameValuePairs.add(new BasicNameValuePair("description", printer.getDescription()));
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        // The body is read before the status check so the entity is consumed on every path, which
        // lets the client reuse the connection.
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        // A non-200 status is reported as text, e.g. 403 becomes "HTTP result code: 403".
        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);
            
            // The server message is kept even on failure so callers can show its reason.
            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            // A 200 reply is not enough; the JSON "success" flag decides the result.
            if (json.getBoolean("success")) {
                if (command.equals(GCP_CMD_REGISTER)) {
                    // On register, the server's id for the first entry of "printers" is written
                    // back into the caller's Printer object.
                    printer.setId(json.getJSONArray("printers").getJSONObject(0).getString("id"));
                }
                this.lastResponse.setSuccess(true);
                return true;
            } else {
                this.lastResponse.setSuccess(false);   
                return false;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return false;
    }
    
    /**
     * Delete a printer.
     * 
     * @param printer
     * @return
     */
    public boolean delete(Printer printer) throws ClientProtocolException, IOException, JSONException {
        // Needs a printer with its id set; the name and other fields are not sent.
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_DELETE);
        addGcpHeaders(httppost);
            
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("printerid", printer.getId()));
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);
            
            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            if (json.getBoolean("success")) {
                this.lastResponse.setSuccess(true);
                return true;
            } else {
                this.lastResponse.setSuccess(false);   
                return false;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return false;
    }
    
    
    /**
     * Returns all google cloud print printers assigned to a proxy. 
     * 
     * @param proxy Proxy the printers are assigned to.
     * @return a list of Printer objects. On error returns null.
     */
    public List<Printer> list(String proxy) throws ClientProtocolException, IOException, JSONException {
        // The proxy selects which printers are returned.
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_LIST);
        addGcpHeaders(httppost);
        
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        
        nameValuePairs.add(new BasicNameValuePair("proxy", proxy));
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);

            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            // getBoolean throws JSONException if "success" is missing. A null return means
            // failure, while an empty list means success with no printers.
            if (json.getBoolean("success")) {
                List<Printer> printerList = new ArrayList<Printer>();

                // Each listed printer must have id, name, description and proxy; a missing key
                // throws JSONException from getString.
                for (int i = 0; i < json.getJSONArray("printers").length(); i++) {
                    JSONObject jsonPrinter = json.getJSONArray("printers").getJSONObject(i);
                    Printer printer = new Printer();
                    printer.setId(jsonPrinter.getString("id"));
                    printer.setName(jsonPrinter.getString("name"));
                    printer.setDescription(jsonPrinter.getString("description"));
                    printer.setProxy(jsonPrinter.getString("proxy"));
                    printerList.add(printer);
                }
                this.lastResponse.setSuccess(true);
                return printerList;
            } else {
                this.lastResponse.setSuccess(false);   
                return null;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return null;
    }
   
    /**
     * Returns a list of printers across proxies.
     *  
     * @param query Search query. Not sent if null.
     * @param connection_status Printer connection status. Not sent if null.  
     * @return a list of Printer objects
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public List<Printer> search(String query, String connection_status) throws ClientProtocolException, IOException, JSONException {
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_SEARCH);
        addGcpHeaders(httppost);
        
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        // Null arguments are left out of the form. With both null, the search is limited by
        // nothing but the account.
        if (query != null) {
            nameValuePairs.add(new BasicNameValuePair("q", query));
        }
        
        if (connection_status != null) {
            nameValuePairs.add(new BasicNameValuePair("connection_status", connection_status));
        }
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);

            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            if (json.getBoolean("success")) {
                List<Printer> printerList = new ArrayList<Printer>();

                // Unlike list(), description is not read here, so these Printer objects leave it
                // unset.
                for (int i = 0; i < json.getJSONArray("printers").length(); i++) {
                    JSONObject jsonPrinter = json.getJSONArray("printers").getJSONObject(i);
                    Printer printer = new Printer();
                    printer.setId(jsonPrinter.getString("id"));
                    printer.setName(jsonPrinter.getString("name"));
                    printer.setProxy(jsonPrinter.getString("proxy"));
                    printerList.add(printer);
                }
                this.lastResponse.setSuccess(true);
                return printerList;
            } else {
                this.lastResponse.setSuccess(false);   
                return null;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return null;
    }

    /**
     * Get a list of jobs for a printer.
     *  
     * @param printer
     * @return A list of jobs
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public List<Job> fetch(Printer printer) throws ClientProtocolException, IOException, JSONException {
        // Needs a printer with its id set.
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_FETCH);
        addGcpHeaders(httppost);
        
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        
        nameValuePairs.add(new BasicNameValuePair("printerid", printer.getId()));
        
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);

            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            if (json.getBoolean("success")) {
                List<Job> jobList = new ArrayList<Job>();

                // Each fetched job must carry id, title, status, fileUrl, ticketUrl and
                // contentType.
                for (int i = 0; i < json.getJSONArray("jobs").length(); i++) {
                    JSONObject jsonJob = json.getJSONArray("jobs").getJSONObject(i);
                    Job job = new Job();
                    job.setId(jsonJob.getString("id"));
                    job.setTitle(jsonJob.getString("title"));
                    job.setStatus(jsonJob.getString("status"));
                    job.setFileUrl(jsonJob.getString("fileUrl"));
                    job.setTicketUrl(jsonJob.getString("ticketUrl"));
                    job.setContentType(jsonJob.getString("contentType"));
                    jobList.add(job);
                }
                this.lastResponse.setSuccess(true);
                return jobList;
            } else {
                this.lastResponse.setSuccess(false);   
                return null;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return null;
    }
    
    /**
     * Returns all jobs for a printer.
     *  
     * @param printer
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public List<Job> jobs(Printer printer) throws ClientProtocolException, IOException, JSONException {
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_JOBS);
        addGcpHeaders(httppost);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        
        // With a null printer the form carries no printerid, so the query is not restricted to one
        // printer.
        if (printer != null) { 
            nameValuePairs.add(new BasicNameValuePair("printerid", printer.getId()));
        }
        
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        System.out.println(result);
        
        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);
            
            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            if (json.getBoolean("success")) {
                List<Job> jobList = new ArrayList<Job>();
                
                // Each job must also carry printerid, errorCode, message, tags and both times, or
                // getString throws.
                for (int i = 0; i < json.getJSONArray("jobs").length(); i++) {
                    JSONObject jsonJob = json.getJSONArray("jobs").getJSONObject(i);
                    Job job = new Job();
                    job.setId(jsonJob.getString("id"));
                    job.setPrinterId(jsonJob.getString("printerid"));
                    job.setTitle(jsonJob.getString("title"));
                    job.setContentType(jsonJob.getString("contentType"));
                    job.setFileUrl(jsonJob.getString("fileUrl"));
                    job.setTicketUrl(jsonJob.getString("ticketUrl"));
                    job.setStatus(jsonJob.getString("status"));                        
                    job.setErrorCode(jsonJob.getString("errorCode"));
                    job.setMessage(jsonJob.getString("message"));
                    
                    List<String> tagList = new ArrayList<String>();
                    
                    for (int j = 0; j < jsonJob.getJSONArray("tags").length(); j++) {
                        tagList.add(jsonJob.getJSONArray("tags").getString(j));
                    }
                    job.setTags(tagList);
                    // The times arrive as strings of milliseconds since the epoch, e.g. "1000" is
                    // one second after it. Long.parseLong throws NumberFormatException, which is
                    // not declared, on non-numeric text.
                    job.setCreateTime(new Date(Long.parseLong(jsonJob.getString("createTime"))));
                    job.setUpdateTime(new Date(Long.parseLong(jsonJob.getString("updateTime"))));
                    jobList.add(job);
                }
                this.lastResponse.setSuccess(true);
                return jobList;
            } else {
                this.lastResponse.setSuccess(false);   
                return null;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return null;
    }

    /**
     * Get a printer object.
     * 
     * @param printer
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public boolean printer(Printer printer) throws ClientProtocolException, IOException, JSONException {
        // Fills the given Printer in place; the boolean only reports success.
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_PRINTER);
        addGcpHeaders(httppost);
    
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        
        nameValuePairs.add(new BasicNameValuePair("printerid", printer.getId()));
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);

            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            if (json.getBoolean("success")) {
                // Every entry of "printers" is written onto the same caller-supplied Printer, so
                // with several entries the last one wins. The id used as the lookup key is
                // overwritten with the id the server returns.
                for (int i = 0; i < json.getJSONArray("printers").length(); i++) {
                    JSONObject jsonPrinter = json.getJSONArray("printers").getJSONObject(i);

                    printer.setId(jsonPrinter.getString("id"));
                    printer.setName(jsonPrinter.getString("name"));
                    printer.setProxy(jsonPrinter.getString("proxy"));
                    printer.setCapsFormat(jsonPrinter.getString("capsFormat"));
                    
                    printer.setCreateTime(new Date(Long.parseLong(jsonPrinter.getString("createTime"))));
                    printer.setUpdateTime(new Date(Long.parseLong(jsonPrinter.getString("updateTime"))));
                    printer.setCreateTime(new Date(Long.parseLong(jsonPrinter.getString("createTime"))));
                    printer.setAccessTime(new Date(Long.parseLong(jsonPrinter.getString("accessTime"))));

                    List<String> tagList = new ArrayList<String>();
                    for (int j = 0; j < jsonPrinter.getJSONArray("tags").length(); j++) {
                        tagList.add(jsonPrinter.getJSONArray("tags").getString(j));
                    }
                    printer.setTags(tagList);
                    
                    // Each access entry needs email, name and role; a missing key throws
                    // JSONException.
                    List<AccessRole> accessList = new ArrayList<AccessRole>();
                    for (int j = 0; j < jsonPrinter.getJSONArray("access").length(); j++) {
                        JSONObject jsonAccess = jsonPrinter.getJSONArray("access").getJSONObject(j);
                        AccessRole accessRole = new AccessRole();
                        accessRole.setEmail(jsonAccess.getString("email"));
                        accessRole.setName(jsonAccess.getString("name"));
                        accessRole.setRole(jsonAccess.getString("role"));
                        accessList.add(accessRole);
                    }
                    printer.setAccess(accessList);
                    // Stored as the JSON array's text, not in the PPD format that register() and
                    // update() accept.
                    printer.setCapabilities(jsonPrinter.getJSONArray("capabilities").toString());
                }
                this.lastResponse.setSuccess(true);
                return true;
            } else {
                this.lastResponse.setSuccess(false);   
                return false;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return false;
    }
    
    /**
     * Delete a job. This should be called when the job is finished.
     * 
     * @param job
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public boolean deletJob(Job job) throws ClientProtocolException, IOException, JSONException {
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_DELETE_JOB);
        addGcpHeaders(httppost);
    
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Only the job id is sent.
        nameValuePairs.add(new BasicNameValuePair("jobid", job.getId()));
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);
            
            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            if (json.getBoolean("success")) {
                this.lastResponse.setSuccess(true);
                return true;
            } else {
                this.lastResponse.setSuccess(false);   
                return false;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return false;
    }

    /**
     * Set the status of a job. This should be called when a job is printed or in case of an error.
     * 
     * @param job
     * @param status Status of the job. See JOB_STATUS_ xxx
     * @param code Only sent with status JOB_STATUS_ERROR
     * @param message Only sent with status JOB_STATUS_ERROR
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public boolean control(Job job, String status, String code, String message) throws ClientProtocolException, IOException, JSONException {
        // Needs a job with its id set.
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_CONTROL);
        addGcpHeaders(httppost);
    
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("jobid", job.getId()));
        nameValuePairs.add(new BasicNameValuePair("status", status));
        // status is compared with equals, so a null status throws NullPointerException before any
        // request is sent. code and message go out only for JOB_STATUS_ERROR and are ignored
        // otherwise.
        if (status.equals(JOB_STATUS_ERROR)) {
            nameValuePairs.add(new BasicNameValuePair("code", code));
            nameValuePairs.add(new BasicNameValuePair("message", message));
        }
        nameValuePairs.add(new BasicNameValuePair("output", "json"));
        
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, JSON_ENCODING));

        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);
            
            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            if (json.getBoolean("success")) {
                this.lastResponse.setSuccess(true);
                return true;
            } else {
                this.lastResponse.setSuccess(false);   
                return false;
            }
        }
        
        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return false;
    }
    
    /**
     * Download the job data for printing or processing.
     * The url is got from job.fileUrl.
     * 
     * @param job
     * @param accept Describes what content-type is wanted. For supported types see the job.contentType
     * @return inputStream of the data. Returns null if the HTTP status is not OK. 
     * @throws ClientProtocolException
     * @throws IOException
     */
    public InputStream downloadJob(Job job, String accept) throws ClientProtocolException, IOException {
        // fileUrl is used as given and receives the same auth headers as API calls.
        HttpGet httpget = new HttpGet(job.getFileUrl());
        addGcpHeaders(httpget);
        httpget.addHeader("Accept", accept);
    
        // The caller owns the returned stream and should close it so the connection is released.
        HttpResponse response = this.httpclient.execute(httpget);
                
        // Non-200 replies return null without touching lastResponse.
        if (response.getStatusLine().getStatusCode()  == HttpStatus.SC_OK) {
            return response.getEntity().getContent(); 
        }
        
        httpget.abort();
        return null;
    }
    
    /**
     * Submit a print job for google cloud print.
     * 
     * @param printer
     * @param document
     * @param contentType The mime type of the document.
     * @param capabilities PPD formated printer capabilities in Adobe PPD POSTSCRIPT Printer Description File Format. If null, an empty string is sent. 
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public boolean submit(Printer printer, File document, String contentType, String capabilities) throws ClientProtocolException, IOException, JSONException {
    	// Same as the five-argument form with no upload listener.
    	return submit(printer, document, contentType, capabilities, null);
    }

    /**
     * Submit a print job for google cloud print.
     *
     * @param printer Printer to print the document on.
     * @param document Document to be printed.
     * @param contentType The mime type of the document.
     * @param capabilities PPD formated printer capabilities in Adobe PPD POSTSCRIPT Printer Description File Format. If null, an empty string is sent.
     * @param listener Optional listener for upload progress. 
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public boolean submit(Printer printer, File document, String contentType, String capabilities, UploadListener listener) throws ClientProtocolException, IOException, JSONException {
       
        // A missing file is reported through lastResponse without any network call.
        if (! document.exists()) {
            this.lastResponse.setSuccess(false);
            this.lastResponse.setMessage("Document does not exist.");
            return false;
        }
        
        // An empty text stands in for null so the capabilities part is always present in the
        // multipart body.
        if (capabilities == null) {
            capabilities = "";
        }
        
        HttpPost httppost = new HttpPost(GCP_BASE_URL+"/"+GCP_CMD_SUBMIT);
        addGcpHeaders(httppost);

        // The listener may be null, as the four-argument submit() passes it.
        CountingFileBody content = new CountingFileBody(document, listener);

        MultipartEntity reqEntity = new MultipartEntity();
        reqEntity.addPart("content", content);
        reqEntity.addPart("output", new StringBody("json", Charset.forName("UTF-8")));
        // The printer id must already be set, e.g. from register() or list().
        reqEntity.addPart("printerid", new StringBody(printer.getId(), Charset.forName("UTF-8")));
        reqEntity.addPart("capabilities", new StringBody(capabilities, Charset.forName("UTF-8")));
        reqEntity.addPart("contentType", new StringBody(contentType, Charset.forName("UTF-8")));
        // Only the file name is sent as title, without its directory.
        reqEntity.addPart("title", new StringBody(document.getName(), Charset.forName("UTF-8")));
        httppost.setEntity(reqEntity);

        // The upload runs inside execute, so a listener sees progress before the reply is parsed.
        HttpResponse response = this.httpclient.execute(httppost);
        int statusCode = response.getStatusLine().getStatusCode();
        String result = EntityUtils.toString(response.getEntity(),JSON_ENCODING);

        if (statusCode == HttpStatus.SC_OK) {
            JSONObject json = new JSONObject(result);
            
            if (json.has("message")) {
                this.lastResponse.setMessage(json.getString("message"));
            }
            
            // As in the other calls, a 200 reply still needs "success" to be true.
            if (json.getBoolean("success")) {
                this.lastResponse.setSuccess(true);
                return true;
            } else {
                this.lastResponse.setSuccess(false);   
                return false;
            }
        }

        this.lastResponse.setSuccess(false);
        this.lastResponse.setMessage("HTTP result code: "+statusCode);
        return false;
    }
}
