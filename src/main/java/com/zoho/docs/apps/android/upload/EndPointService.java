/*
 * Declares a Retrofit multipart POST to "upload" that carries the Authorization header, the fid
 * and filename query parameters and one file part, and is answered as an UploadResponse.
 */
package com.zoho.docs.apps.android.upload;

import com.zoho.docs.apps.android.upload.dto.UploadResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface EndPointService {
    @Multipart
    @POST("upload")
    Call<UploadResponse> uploadFile(@Header("Authorization") String Authorization,@Query("fid") String fid,@Query("filename") String filename,
            @Part MultipartBody.Part file);
}
