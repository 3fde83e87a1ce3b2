/*
 * Parses a virus lookup response for one MD5. The body is read as text, its outer characters are
 * stripped, and the shared Gson helper parses the rest. When parsing succeeds, the stripped text
 * is stored in the database under this md5. Handling of the result is left to subclasses.
 */
package com.lanvono.boost.cleaner.antivirus.callback;

import android.content.Context;
import android.text.TextUtils;

import com.lanvono.boost.cleaner.antivirus.database.DBManager;
import com.lanvono.boost.cleaner.antivirus.entity.VirusResponse;
import com.lanvono.boost.cleaner.antivirus.utils.ParseResponseForGson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class MD5ResultCallBack extends Callback<VirusResponse> {
    private Context context;
    private String md5;

    public MD5ResultCallBack(Context context, String md5) {
        this.context = context;
        this.md5 = md5;
    }

    @Override
    public VirusResponse parseNetworkResponse(Response response) throws IOException {
        String string = response.body().string();
        System.out.println("解析------->" + string);
        // Strip the first and last character around the payload
        string = string.substring(1, string.length() - 1);
        if (TextUtils.isEmpty(string))
            return null;
        VirusResponse virusResponse = ParseResponseForGson.parseVirusResponseForGson(string);

        // Only a response that parsed is written to the database; a null parse result stores
        // nothing.
        if (virusResponse != null) {
            DBManager.getInstance(context).getDataSource().updateVirusResponse(md5, string);
        }
        return virusResponse;
    }
}
