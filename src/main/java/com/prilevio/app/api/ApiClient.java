/*
 * Sends request models to the server in the background and delivers each outcome to a callback on
 * the main thread. Every server path ends in the private send that takes a Callable. It runs the
 * call on the io scheduler and treats an answer whose code is "200" as a success. Any other code,
 * or any thrown error, becomes a failure carrying that code and the message ApiThrowable resolves
 * for it. The public methods differ in what they post (the model, one file or several files) and
 * in how they shape a success for their callback type. get stands apart: it reads a plain address
 * without this answer format.
 */
package com.prilevio.app.api;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbeno.network.ApiKt;
import com.ixbeno.network.ApiThrowable;
import com.prilevio.app.model.RequestModel;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import static com.ixbeno.ConfigKt.getGson;

/**
 * The old generation's HTTP client: POSTs a request model's JSON, with its api_name, to the same
 * address as com.ixbeno.network, and hands the {code, message, data} answer to a callback.
 */
public class ApiClient {

    /** The app's texts for server error codes (its err_<code> strings), by code; codes without one are absent. */
    public static final java.util.Map<String, String> errorMessages = new java.util.HashMap<String, String>() {
        @Override
        public boolean containsKey(Object code) {
            // Nothing is ever stored in this map. containsKey and get look the code up as a string
            // resource named err_ plus the code, so code 1003 finds err_1003. getIdentifier
            // returns 0 for a missing name, which counts as absent. Every other map method sees an
            // empty map.
            return id(code) != 0;
        }

        @Override
        public String get(Object code) {
            int id = id(code);
            return id == 0 ? null : com.prilevio.app.SudyApplication.getAppContext().getString(id);
        }

        private int id(Object code) {
            android.content.Context context = com.prilevio.app.SudyApplication.getAppContext();
            return context.getResources().getIdentifier("err_" + code, "string", context.getPackageName());
        }
    };

    /** A null callback sends the request without hearing how it ended. */
    public static void request(RequestModel model, final ResponseCallback callback) {
        send(model, new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject answer) {
                // With a null callback, a success is dropped and failures go to the empty callback
                // below, so the request is still sent.
                if (callback != null) callback.onSuccess(answer.toString());
            }
        }, callback != null ? callback : new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /** A page of a counted list: the callback hears the list's total count (the answer's "count") in place of the code. */
    public static void requestList(RequestModel model, final ApiCallback callback) {
        request(model, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A missing count becomes 0, and the data element is passed on as JSON text.
                JsonObject answer = new JsonParser().parse(response).getAsJsonObject();
                JsonElement count = answer.get("count");
                callback.onSuccess(count == null ? 0 : count.getAsInt(), answer.get("data").toString());
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public static void request(RequestModel model, final ApiCallback callback) {
        send(model, new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject answer) {
                JsonElement data = answer.get("data");
                // send calls this only when the code is "200", so the code handed on is always
                // 200. A missing data element is passed as the text null.
                callback.onSuccess(Integer.parseInt(answer.get("code").getAsString()), data == null ? "null" : data.toString());
            }
        }, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /** A plain GET of an outside service's address: the callback hears the answer's whole body. */
    public static void get(final String url, final ResponseCallback callback) {
        // The connection is opened and read on the io scheduler and is closed whether or not
        // reading succeeds. Any failure, including an error status from the server, reaches the
        // callback as a network error.
        Observable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onSuccess,
                error -> callback.onFailure(ApiThrowable.NetWorkError, ApiThrowable.Companion.resolveMessage(ApiThrowable.NetWorkError, error.getMessage())));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read gives no more bytes.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Sends the model with the first file, as a Base64 text in "file"; no progress is reported. */
    public static void upload(final File[] files, final RequestModel model, final ResponseCallback callback, Object progress) {
        send(() -> {
            JsonObject body = getGson().toJsonTree(model).getAsJsonObject();
            // Only files[0] is read. An empty array throws inside the call, so it reaches the
            // callback as a failure with the network error code.
            body.addProperty("file", Base64.encodeToString(Files.readAllBytes(files[0].toPath()), Base64.NO_WRAP));
            return new JsonParser().parse(ApiKt.post(model.api_name, body)).getAsJsonObject();
        }, answer -> callback.onSuccess(answer.toString()), callback);
    }

    /** Sends the model with the files, as Base64 texts in "files". */
    public static void postReport(final File[] files, final RequestModel model, final ResponseCallback callback) {
        send(() -> {
            JsonObject body = getGson().toJsonTree(model).getAsJsonObject();
            JsonArray texts = new JsonArray();
            for (File file : files) {
                // NO_WRAP keeps each file's Base64 text free of line breaks. An empty array sends
                // an empty files list.
                texts.add(Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            }
            body.add("files", texts);
            return new JsonParser().parse(ApiKt.post(model.api_name, body)).getAsJsonObject();
        }, answer -> callback.onSuccess(answer.toString()), callback);
    }

    private static void send(final RequestModel model, Consumer<JsonObject> success, final ResponseCallback failure) {
        // The model itself is posted, under its api_name.
        send(() -> new JsonParser().parse(ApiKt.post(model.api_name, model)).getAsJsonObject(), success, failure);
    }

    private static void send(Callable<JsonObject> call, Consumer<JsonObject> success, final ResponseCallback failure) {
        Observable.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // Only the exact code "200" counts as success. A message that is missing or
                    // JSON null reaches resolveMessage as null.
                    String code = answer.get("code").getAsString();
                    if ("200".equals(code)) {
                        success.accept(answer);
                    } else {
                        JsonElement message = answer.get("message");
                        failure.onFailure(code, ApiThrowable.Companion.resolveMessage(code,
                                message == null || message.isJsonNull() ? null : message.getAsString()));
                    }
                }, error -> {
                    // A thrown ApiThrowable keeps its own code. Any other error, such as a failed
                    // parse, is reported as a network error.
                    String code = error instanceof ApiThrowable ? ((ApiThrowable) error).getCode() : ApiThrowable.NetWorkError;
                    failure.onFailure(code, ApiThrowable.Companion.resolveMessage(code, error.getMessage()));
                });
    }

    /** Writes a model as the request body carries it. */
    public static class Formatter {
        private static final Formatter INSTANCE = new Formatter();

        public static Formatter getInstance() {
            return INSTANCE;
        }

        /**
         * Uses the same getGson instance that upload and postReport use to build their bodies.
         */
        public String format(Object model) {
            return getGson().toJson(model);
        }
    }
}
