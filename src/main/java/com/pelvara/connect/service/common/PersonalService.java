/*
 * Downloads a file by URL through the shared personal REST resource and reports the outcome to a
 * ResponseListener, without reading the body itself.
 */
package com.pelvara.connect.service.common;

import com.pelvara.connect.data.remote.RestPersonalResource;
import com.pelvara.connect.utils.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalService {
  /**
   * Downloads the file for fileUrl and hands over the whole Response, so the caller reads the
   * body and headers.
   */
  public void getFile(final ResponseListener<Response<ResponseBody>> listener, final String fileUrl) {
    RestPersonalResource.getInstance().personalResource()
        .getFile(fileUrl)
        .enqueue(new Callback<ResponseBody>() {
          @Override
          public void onFailure(Call<ResponseBody> call, Throwable t) {
            listener.onError();
          }

          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            // Only a 2xx status reaches onResponse. Any other status is logged with the URL and
            // reported as onError, the same as a transport failure.
            if (response.isSuccessful()) {
              listener.onResponse(response);
            } else {
              Logger.d("download file failed from : "+fileUrl);
              listener.onError();
            }
          }
        });
  }
}
