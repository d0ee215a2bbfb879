/*
 * Builds one Retrofit Service for the emoticon, emoji and trending-sticker endpoints and hands it
 * out through a lazily created singleton. Callers enqueue a Service call with a
 * RequestManager.Callback, which turns Retrofit's onResponse and onFailure into either success or
 * one specific error handler, each run on the main thread.
 */
package com.bralerix.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bralerix.inputmethod.keyboard.ui.model.EmoticonEntity;
import com.bralerix.model.Sticker2;
import com.bralerix.model.app.Emoji;
import com.bralerix.model.app.ResultData;
import com.chartboost.heliumsdk.impl.RetrofitManager;
import com.chartboost.heliumsdk.impl.f04;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Retrofit holder of the emoticon and sticker-store calls, on the app's shared OkHttp client. */
public final class RequestManager {

    /**
     * Paths are relative to the base URL from RetrofitManager; each method returns a Call that the
     * caller must execute or enqueue.
     */
    public interface Service {
        @GET("v1/emoticon")
        Call<ResultData<EmoticonEntity>> fetchEmoticons(@Query("type") String type);

        @GET("v1/emoji")
        Call<ResultData<List<Emoji>>> fetchEmojis();

        @GET("v1/sticker2/trending")
        Call<ResultData<Sticker2.Stickers>> fetchTrendingStickers(@Query("page") int page, @Query("size") int size);
    }

    public enum Error {
        NOT_FOUND, CLIENT
    }

    /** Sorts a response into success or one kind of error; each error also reaches onError(). */
    public abstract static class Callback<T> implements retrofit2.Callback<T> {
        /**
         * Called for any 2xx code; body may still be null, for example on a 204 response.
         */
        public abstract void success(Response<T> response, T body);

        /**
         * Every default error handler below ends here, so overriding only onError catches all
         * failures; an override of a specific handler that skips super never reaches it.
         */
        public void onError() {
        }

        public void clientError(Response<T> response, Error errorCode, String error) {
            onError();
        }

        public void serverError(Response<T> response, String error) {
            onError();
        }

        public void unauthenticated(Response<T> response) {
            onError();
        }

        public void networkError(IOException error) {
            onError();
        }

        public void unexpectedError(Throwable error) {
            onError();
        }

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            // 401 is tested before the 4xx range, so 401 goes to unauthenticated, 404 to
            // clientError with NOT_FOUND, 403 to clientError with CLIENT, and any other
            // unsuccessful code, such as 302 or 503, to serverError.
            int code = response.code();
            if (response.isSuccessful()) {
                success(response, response.body());
            } else if (code == 401) {
                unauthenticated(response);
            } else if (code >= 400 && code < 500) {
                clientError(response, code == 404 ? Error.NOT_FOUND : Error.CLIENT, response.message());
            } else {
                serverError(response, response.message());
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            // Connection and timeout failures arrive as IOException and go to networkError; any
            // other throwable goes to unexpectedError.
            if (t instanceof IOException) {
                networkError((IOException) t);
            } else {
                unexpectedError(t);
            }
        }
    }

    private static RequestManager instance;

    private final Service service;

    private RequestManager() {
        // Posting through a main-looper Handler makes every Callback method run on the main
        // thread, so callers may touch views directly.
        service = new Retrofit.Builder()
                .baseUrl(RetrofitManager.INSTANCE.getBaseUrl())
                .client(f04.d())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Service.class);
    }

    /**
     * synchronized so two threads asking at once still share one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public Service getService() {
        return service;
    }
}
