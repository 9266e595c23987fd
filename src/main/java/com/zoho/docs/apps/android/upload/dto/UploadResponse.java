package com.zoho.docs.apps.android.upload.dto;

import java.util.List;

/**
 * Body of an upload: {"response":[{"uri":...},{"result":[{documentname, uploaddocid}]}]}. Written
 * back to JSON by UploadCallable, where UploadService reads the "result" entries.
 */
public class UploadResponse {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    public static class Response {
        private String uri;
        private List<Result> result;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }
    }
}
