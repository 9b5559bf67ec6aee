/*
 * Sends backend requests for the subclasses that subscribe to request events. call runs on a
 * shared thread pool, builds a form body from the signed-in user's id and the non-null fields,
 * POSTs it to baseUrl plus path with OkHttp, and parses a successful JSON reply into responseClass
 * with Gson. The request object is written by reflection into the reply's field named request. The
 * reply, or the failure object when anything goes wrong, is then posted on the default EventBus
 * from the main looper.
 */
package com.mibevel.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.mibevel.core.UpfrontAppController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the api services: posts a request's fields to the backend on a background thread,
 * parses the reply with Gson and posts it on the bus from the main thread.
 */
public abstract class ApiService {
    private static final String TAG = ApiService.class.getSimpleName();
    /**
     * All services share this pool; a cached pool starts a thread for each concurrent call and
     * reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The backend's address, set by UpfrontApp from the api_url setting.
     */
    public static String baseUrl;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Takes alternating keys and values and expects an even count: fields("a", "1", "b", "2")
     * gives {a=1, b=2}, and a repeated key keeps its later value.
     */
    protected static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }

    /**
     * Sends the fields (and the signed-in user's id) to path. The reply, parsed as responseClass,
     * carries request where it holds one; a call that fails posts failure, if not null.
     */
    protected <T> void call(final String path, final Map<String, String> fields, final Class<T> responseClass,
                            final Object request, final Object failure) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Starts as the failure event, so a non-2xx status or any exception ends by
                // posting failure instead of a reply.
                Object result = failure;
                try {
                    FormBody.Builder body = new FormBody.Builder();
                    // When a user is signed in, user_id goes with every call; FormBody keeps
                    // repeated names, so a fields entry with that key is sent as well.
                    if (UpfrontAppController.getInstance().currentUser != null) {
                        body.add("user_id", UpfrontAppController.getInstance().currentUser.userId);
                    }
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        // Null values are dropped, so an unset optional field is not sent at all.
                        if (field.getValue() != null) {
                            body.add(field.getKey(), field.getValue());
                        }
                    }
                    // The blocking execute runs on the executor thread, never on the main thread.
                    Response response = client.newCall(new Request.Builder()
                            .url(baseUrl + path).post(body.build()).build()).execute();
                    try {
                        if (response.isSuccessful()) {
                            T reply = gson.fromJson(response.body().charStream(), responseClass);
                            // If Gson returns null for an empty body, setRequest throws
                            // NullPointerException, which the catch below turns into the failure
                            // result.
                            setRequest(reply, request);
                            result = reply;
                        } else {
                            Log.w(TAG, path + " answered " + response.code());
                        }
                    } finally {
                        // Closing in finally releases the response whether parsing succeeds or
                        // throws.
                        response.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Call to " + path + " failed", e);
                }
                // Posting outside the try gives at most one event per call, and none when the
                // result is null.
                post(result);
            }
        });
    }

    private void post(final Object event) {
        // A null result is a failed call that has no failure event, so nothing is posted.
        if (event == null) {
            return;
        }
        // Posting from the main looper makes the default delivery mode run subscribers on the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    private static void setRequest(Object response, Object request) throws IllegalAccessException {
        // Walks up from the reply's class so that a request field declared in a superclass is
        // found; a reply type with no such field is left unchanged.
        for (Class<?> c = response.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("request");
                field.setAccessible(true);
                field.set(response, request);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }
}
