/*
 * Stand-in for OkLog3 (com.github.simonpercic.oklog3.OkLogInterceptor), which is not served here.
 * An OkHttp interceptor that hands each call on to OkHttp's own HttpLoggingInterceptor
 * (logging-interceptor 3.14.9), logging request and response with their bodies to logcat under
 * the tag "OkLog".
 */
package com.github.simonpercic.oklog3;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkLogInterceptor implements Interceptor {

    private final HttpLoggingInterceptor logging;

    private OkLogInterceptor() {
        logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("OkLog", message);
            }
        });
        // Logs full bodies; OkLog3 itself logs a link to an online viewer.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logging.intercept(chain);
    }

    public static final class Builder {

        private Builder() {
        }

        public OkLogInterceptor build() {
            return new OkLogInterceptor();
        }
    }
}
