/*
 * Wraps one file upload as a Callable that is run through UploadThreadPoolManager. call() builds a
 * multipart body that reports its own progress, enqueues the Retrofit request, then blocks on a
 * one-count latch until onResponse or onFailure counts it down, so the calling thread stays
 * occupied for the whole upload. Progress, success and failure are each turned into a Message by
 * UploadService factory methods and forwarded through the manager's sendMessageToUiThread.
 * setUploadThreadPoolManager has to be called before call(), because call() and both callbacks
 * fetch the manager from that reference. The static getFileMIMEType helper picks the part's
 * Content-Type from a fixed table, with a JSON map of source-file extensions as a fallback.
 */
package com.zoho.docs.apps.android.upload;

import android.os.Message;

import com.zoho.docs.apps.android.services.UploadService;
import com.zoho.docs.apps.android.upload.dto.UploadResponse;
import com.zoho.docs.apps.android.utils.JSONUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadCallable<T> implements Callable, UploadProgressRequest.UploadCallbacks {

    public static final String DOCS_FILE_TYPE_FILE = "file";
    public static final String PPTX_MIME_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String XLSX_MIME_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String UPLOAD_POST_RESPONSE_HEADER_UPLOAD_ID = "x-uploadid";
    private static final String TAG = UploadCallable.class.getCanonicalName();
    private boolean isCanceled;
    /**
     * Held weakly so this callable does not keep the manager alive; setMessage drops messages once
     * the reference is cleared or if it was never set.
     */
    private WeakReference<UploadThreadPoolManager> mUploadThreadPoolManagerWeekReference;
    public UploadDetail mUploadDetail = null;
    private Call<UploadResponse> callResponseBody = null;
    private String mFileUploadID = null;
    private String mIAMoAuthToken = null;
    private String mMultipleFileEventID = null;
    /**
     * Has a count of one: call() waits on it, and whichever of onResponse or onFailure runs counts
     * it down, so call() returns only after the request has finished either way.
     */
    private final CountDownLatch mLatchCounter = new CountDownLatch(1);

    /**
     * The token is passed verbatim as the Authorization header value in call(); no scheme prefix
     * is added here.
     */
    public UploadCallable(UploadDetail uploadDetail, String IAMoAuthToken) {
        mUploadDetail = uploadDetail;
        mIAMoAuthToken = IAMoAuthToken;
    }


    /**
     * Must run before call(), because call() registers itself with this manager and both response
     * callbacks report taskCompleted to it.
     */
    public void setUploadThreadPoolManager(UploadThreadPoolManager uploadThreadPoolManager) {
        mUploadThreadPoolManagerWeekReference = new WeakReference<>(uploadThreadPoolManager);
    }

    @Override
    public Object call() throws Exception {

        EndPointService apiService = UploadRetrofitBuilder.getUploadRetrofitClient().create(EndPointService.class);


        // Only the Uri's path is used to open the file, and the MIME type comes from fileExtn,
        // which is passed as both arguments; this callable receives the progress callbacks.
        UploadProgressRequest uploadProgressRequest = new UploadProgressRequest(new File(mUploadDetail.fileUri.getPath()), this,  getFileMIMEType(mUploadDetail.fileExtn,mUploadDetail.fileExtn), mUploadDetail.fileName, mUploadDetail);
        // The form field is named "content" and uses fileName as its filename; the
        // UploadProgressRequest underneath reports progress as OkHttp writes the bytes.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("content", mUploadDetail.fileName, uploadProgressRequest);

        // fid carries the target folder id, and the file name is sent as the filename query
        // parameter as well as inside the part.
        callResponseBody = apiService.uploadFile(mIAMoAuthToken, mUploadDetail.getTargetFolderId(), mUploadDetail.fileName, fileToUpload);

        mUploadThreadPoolManagerWeekReference.get().setCurrentRunningCallable(this);

        // enqueue returns at once and the result arrives on Retrofit's callback executor rather
        // than on this thread; the latch below keeps call() from returning before that happens.
        callResponseBody.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {


                // isSuccessful covers 2xx statuses, which map to code 2 with the HTTP status and
                // the body serialised to JSON; any other status, like a network failure below,
                // becomes code 4 with a value of 0.
                if (response.isSuccessful()) {
                    UploadResponse uploadResponse = response.body();
                    setMessage(UploadService.createCompleteMessage(2, mUploadDetail, response.code(), JSONUtil.getJsonStringFromObject(uploadResponse)));
                } else {
                    ZDocsUtil.INSTANCE.printLog(1,getClass().toString(),"-----Check UploadCallable onCall onResponse --> " + response.toString());
                    setMessage(UploadService.createMessage(4, mUploadDetail, 0));
                }
                // taskCompleted runs before countDown, so the manager hears of completion before
                // call() unblocks and returns.
                mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                mLatchCounter.countDown();
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable throwable) {
                ZDocsUtil.INSTANCE.printLog(1,getClass().toString(),"-----Check UploadCallable onCall onFailure --> " + throwable.getMessage());
                setMessage(UploadService.createMessage(4, mUploadDetail, 0));
                mUploadThreadPoolManagerWeekReference.get().taskCompleted();
                mLatchCounter.countDown();
            }
        });

        // There is no timeout, so a request that never produces either callback keeps this thread
        // waiting here.
        mLatchCounter.await();

        // The Callable result is always null; outcomes reach the caller only through the messages
        // and taskCompleted.
        return null;
    }


    /**
     * Forwards to the manager's sendMessageToUiThread, and silently drops the message if no
     * manager was set or it has been garbage collected.
     */
    void setMessage(Message message) {
        if (mUploadThreadPoolManagerWeekReference != null && mUploadThreadPoolManagerWeekReference.get() != null) {
            mUploadThreadPoolManagerWeekReference.get().sendMessageToUiThread(message);
        }
    }

    /**
     * Looks up fileExtn first, then fileType, in the table below; matching is case-sensitive, so
     * "pdf" gives application/pdf while "PDF" misses. If both miss, fileType is checked in
     * supportedDevFiles, so "py" gives "python". Anything else, including two null arguments,
     * falls back to application/json.
     */
    public static String getFileMIMEType(String fileExtn, String fileType) {
        String fileMimeType = null;

        if (fileExtn == null && fileType == null) {
            fileMimeType = CONTENT_TYPE_APPLICATION_JSON;
        } else {
            // The map is rebuilt on every call, and "xml", "html", "htm", "mht" and "java" are
            // found here first, so their entries in the JSON string are never reached through this
            // method.
            HashMap<String, String> docsMIMETyeMap = new HashMap<>();

            docsMIMETyeMap.put("html", "text/html");
            docsMIMETyeMap.put("htm", "text/html");
            docsMIMETyeMap.put("xml", "text/xml");
            docsMIMETyeMap.put("mht", "multipart/related");
            docsMIMETyeMap.put("doc", "application/msword");
            docsMIMETyeMap.put("odt", "application/x-vnd.oasis.opendocument.text");
            docsMIMETyeMap.put("rtf", "application/rtf");
            docsMIMETyeMap.put("txt", "text/plain");
            docsMIMETyeMap.put("java", "text/plain");
            docsMIMETyeMap.put("vcf", "text/plain");
            docsMIMETyeMap.put("pdf", "application/pdf");
            docsMIMETyeMap.put("gif", "image/gif");
            docsMIMETyeMap.put("png", "image/png");
            docsMIMETyeMap.put("HEIC", "image/png");
            docsMIMETyeMap.put("jpeg", "image/jpeg");
            docsMIMETyeMap.put("jpg", "image/jpeg");
            docsMIMETyeMap.put("bmp", "image/bmp");
            docsMIMETyeMap.put("tif", "image/tiff");
            docsMIMETyeMap.put("tiff", "image/tiff");
            docsMIMETyeMap.put("mov", "video/quicktime");
            docsMIMETyeMap.put("flv", "video/x-flv");
            docsMIMETyeMap.put("mp3", "audio/mpeg");
            docsMIMETyeMap.put("mpeg", "video/mpeg");
            docsMIMETyeMap.put("wav", "audio/wav");
            docsMIMETyeMap.put("wmv", "video/x-ms-wmv");
            docsMIMETyeMap.put("m4a", "audio/mp4");
            docsMIMETyeMap.put("ogv", "video/ogg");
            docsMIMETyeMap.put("weba", "audio/webm");
            docsMIMETyeMap.put("webm", "video/webm");
            docsMIMETyeMap.put("webmv", "video/webm");
            docsMIMETyeMap.put("xls", "application/vnd.ms-excel");
            docsMIMETyeMap.put("xlsx", XLSX_MIME_TYPE);
            docsMIMETyeMap.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
            docsMIMETyeMap.put("sxc", "application/vnd.sun.xml.calc");
            docsMIMETyeMap.put("tsv", "text/tab-separated-values");
            docsMIMETyeMap.put("csv", "text/comma-separated-values");
            docsMIMETyeMap.put("ods", "application/vnd.oasis.opendocument.spreadsheet");
            docsMIMETyeMap.put("ppt", "application/vnd.ms-powerpoint");
            docsMIMETyeMap.put("pps", "application/vnd.ms-powerpoint");
            docsMIMETyeMap.put("presentation", "application/vnd.ms-powerpoint");
            docsMIMETyeMap.put("odp", "application/x-vnd.oasis.opendocument.presentation");
            docsMIMETyeMap.put("sxi", "application/vnd.sun.xml.impress");
            docsMIMETyeMap.put("document", "application/msword");
            docsMIMETyeMap.put("docs", "application/msword");
            docsMIMETyeMap.put("pptx", PPTX_MIME_TYPE);
            docsMIMETyeMap.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
            docsMIMETyeMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            docsMIMETyeMap.put("zip", "application/zip");
            docsMIMETyeMap.put("mpd", "application/dash+xml");

            if (fileExtn != null && !fileExtn.isEmpty() && docsMIMETyeMap.containsKey(fileExtn)) {
                fileMimeType = docsMIMETyeMap.get(fileExtn);
            } else if (fileType != null && !fileType.isEmpty() && docsMIMETyeMap.containsKey(fileType)) {
                fileMimeType = docsMIMETyeMap.get(fileType);
            } else {
                // Development file types map to a language name from supportedDevFiles.
                try {
                    // Parsed lazily on the first fallback lookup and cached in the static field,
                    // so later calls reuse the same JSONObject.
                    if (supportedDevFiles == null) {
                        supportedDevFiles = new JSONObject(supportedDevFilesStr);
                    }
                    if (supportedDevFiles.has(fileType)) {
                        fileMimeType = supportedDevFiles.getString(fileType);
                    } else {
                        fileMimeType = CONTENT_TYPE_APPLICATION_JSON;
                    }
                } catch (JSONException e) {
                    fileMimeType = CONTENT_TYPE_APPLICATION_JSON;
                }
            }
        }
        return fileMimeType;
    }

    /**
     * Parsed form of supportedDevFilesStr, filled in by getFileMIMEType on first use.
     */
    private static JSONObject supportedDevFiles;
    /**
     * Public and not final, but reassigning it after the first fallback lookup has no effect,
     * because the parsed copy is cached.
     */
    public static String supportedDevFilesStr = "{\"gms\":\"gms\",\"py\":\"python\",\"profile\":\"profile\",\"ruby\":\"ruby\",\"rb\":\"ruby\",\"irb\":\"ruby\",\"rbw\":\"ruby\",\"haml\":\"haml\",\"pl\":\"perl\",\"perl\":\"perl\",\"php\":\"php\",\"php3\":\"php\",\"php4\":\"php\",\"php5\":\"php\",\"php6\":\"php\",\"scala\":\"scala\",\"groovy\":\"groovy\",\"gvy\":\"groovy\",\"gy\":\"groovy\",\"gsh\":\"groovy\",\"go\":\"go\",\"golo\":\"golo\",\"gradle\":\"gradle\",\"xml\":\"xml\",\"xhtml\":\"xhtml\",\"rss\":\"xml\",\"atom\":\"xml\",\"xsl\":\"xml\",\"plist\":\"xml\",\"lasso\":\"lasso\",\"css\":\"css\",\"scss\":\"scss\",\"less\":\"less\",\"styl\":\"stylus\",\"md\":\"markdown\",\"mkdown\":\"markdown\",\"mkd\":\"markdown\",\"adoc\":\"asciidoc\",\"asciidoc\":\"asciidoc\",\"twig\":\"twig\",\"hbs\":\"handlebars\",\"handlebars\":\"handlebars\",\"dust\":\"dust\",\"dst\":\"dust\",\"json\":\"json\",\"nb\":\"mathematica\",\"mma\":\"mathematica\",\"typescript\":\"typescript\",\"ts\":\"typescript\",\"coffeescript\":\"coffeescript\",\"coffee\":\"coffeescript\",\"cson\":\"coffeescript\",\"iced\":\"iced\",\"js\":\"javascript\",\"dart\":\"dart\",\"ls\":\"livescript\",\"livescript\":\"livescript\",\"as\":\"actionscript\",\"hx\":\"haxe\",\"haxe\":\"haxe\",\"vbs\":\"vbscript\",\"vb\":\"vbnet\",\"proto\":\"protobuf\",\"capnp\":\"capnproto\",\"thrift\":\"thrift\",\"lua\":\"lua\",\"delphi\":\"delphi\",\"oxygene\":\"oxygene\",\"java\":\"java\",\"jsp\":\"jsp\",\"jspf\":\"jsp\",\"pde\":\"processing\",\"aj\":\"aspectj\",\"f90\":\"fortran\",\"f95\":\"fortran\",\"irpf90\":\"irpf90\",\"cpp\":\"cpp\",\"c\":\"cpp\",\"cc\":\"cpp\",\"h\":\"cpp\",\"c++\":\"cpp\",\"h++\":\"cpp\",\"hpp\":\"cpp\",\"mm\":\"objectivec\",\"objc\":\"objectivec\",\"vala\":\"vala\",\"cs\":\"csharp\",\"fs\":\"fsharp\",\"ml\":\"ocaml\",\"mli\":\"ocaml\",\"d\":\"d\",\"rsl\":\"rsl\",\"rib\":\"rib\",\"mel\":\"mel\",\"sql\":\"sql\",\"st\":\"smalltalk\",\"lisp\":\"lisp\",\"clj\":\"clojure\",\"scm\":\"scheme\",\"ss\":\"scheme\",\"ini\":\"ini\",\"diff\":\"diff\",\"dos\":\"dos\",\"bat\":\"bat\",\"cmd\":\"cmd\",\"sh\":\"bash\",\"bash\":\"bash\",\"zsh\":\"bash\",\"mk\":\"makefile\",\"mak\":\"makefile\",\"nsis\":\"nsis\",\"nsi\":\"nsis\",\"1c\":\"1c\",\"tex\":\"tex\",\"hs\":\"haskell\",\"elm\":\"elm\",\"erl\":\"erlang\",\"rs\":\"rust\",\"glsl\":\"glsl\",\"applescript\":\"applescript\",\"scpt\":\"applescript\",\"vim\":\"vim\",\"bf\":\"brainfuck\",\"ahk\":\"autohotkey\",\"swift\":\"swift\",\"nc\":\"gcode\",\"v\":\"verilog\",\"xq\":\"xpath\",\"xpath\":\"xpath\",\"log\":\"accesslog\",\"prop\":\"prolog\",\"ceylon\":\"ceylon\",\"scad\":\"openscad\",\"armasm\":\"armasm\",\"au3\":\"autoit\",\"cr\":\"crystal\",\"properties\":\"apache\",\"conf\":\"apache\",\"al\":\"deluge-ng\",\"alf\":\"deluge-ng\",\"ald\":\"deluge-ng\",\"html\":\"html\",\"htm\":\"html\",\"mht\":\"html\",\"xsd\":\"xsd\"}";

    /**
     * Called by the upload body as bytes go out; it sends code 1 with the whole-number percentage
     * for this callable's own mUploadDetail and ignores the fileName and uploadDetail arguments.
     */
    @Override
    public void onUploadProgressUpdate(int percentage, String fileName, UploadDetail uploadDetail) {
        setMessage(UploadService.createMessage(1, mUploadDetail, percentage));
    }
}
