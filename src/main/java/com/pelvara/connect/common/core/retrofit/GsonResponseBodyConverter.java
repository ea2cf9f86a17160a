/*
 * Turns a Retrofit response body into T with the given Gson adapter. When that fails, it tries to
 * read the body as a version reply and returns a JsonResponse built from its result_code and
 * android object. Otherwise it rethrows the first failure as an IOException.
 */
package com.pelvara.connect.common.core.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.utils.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 修改 retrofi2 Json 解析問題
 *
 * @param <T>
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so it is kept as a string for both the adapter and the
        // fallback parse.
        String str = value.string();
        try {
            return adapter.fromJson(str);
        } catch (Exception e) {
            //Most likely that version update Json Data
            Logger.e(e.getMessage());

            JsonResponse res = new JsonResponse();
            Logger.e(str);
            try {
                JSONObject json = new JSONObject(str);
                //Try to convert Version Response
                res.setResult_code((Integer) json.get("result_code"));
                JSONObject androidJSON = json.optJSONObject("android");
                if (androidJSON != null) {
                    JsonResponse.VersionInfo android = new JsonResponse.VersionInfo();
                    String strCurr = androidJSON.optString("current_version");
                    android.setCurrent_version(strCurr);

                    String strMaj = androidJSON.optString("major_version");
                    android.setMajor_version(strMaj);

                    String strMajUpd = androidJSON.optString("major_update");
                    android.setMajor_update(strMajUpd);

                    res.setAndroid(android);
                    // Unchecked cast: the caller receives a JsonResponse whatever T is.
                    return (T) res;
                }

            } catch (JSONException je) {
                Logger.e(je.getMessage());
            }
            // Reached when the reply has no android object or is not valid JSON; the cause carried
            // is the adapter's exception, not the JSON one.
            throw new IOException(e);
        }
    }
}
