/*
 * Builds two Retrofit REST clients for one base endpoint and hands out service proxies from either
 * one. One client carries the authenticated request interceptor and the other the unauthenticated
 * one. Both share a Gson converter, full request logging routed to the subclass's log method, and
 * an error handler that unwraps network I/O failures. Subclasses supply the endpoint, the source
 * of interceptors and, optionally, an OkHttp client.
 */
package com.valvirix.library.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Date;

import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public abstract class ApiManager implements RestAdapter.Log , RequestInterceptor {

    protected static ApiManager manager;

    /**
     * 接口的基础地址
     */
    protected final String ENDPOINT;

    protected static String TAG = ApiManager.class.getSimpleName();

    private RestAdapter.Builder builder;

    /**
     * 没带认证的请求类
     */
    private final RestAdapter restAdapter;

    /**
     * 带认证的请求类
     */
    private final RestAdapter authRestAdapter;

    private final Context mContext;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 未认证状态码
     */
    private static final int KEY_UNAUTHORIZATION = 401;

    /**
     * 自定义UNKNOWN HOST 异常
     */
    private class CustomUnKnownHttpHostNameException extends Throwable {

    }

    /**
     * A network failure arrives as a RetrofitError whose cause is an IOException, and it is
     * returned as a plain Throwable wrapping that cause. HTTP and conversion errors pass through
     * as the RetrofitError itself.
     */
    private ErrorHandler mDefaultErrorHandler = new ErrorHandler() {

        @Override
        public Throwable handleError(RetrofitError cause) {
            if (cause.getCause() instanceof IOException) {
                return new Throwable(cause.getCause());
            }
            return cause;
        }
    };

    protected ApiManager(Context context, String endPoint, InterceptorInterface interceptorInterface) {
        this(context, endPoint, interceptorInterface, null);
    }

    protected ApiManager(Context context, String endPoint, InterceptorInterface interceptorInterface, OkHttpClient httpClient) {
        // Only the application context is kept, so the manager does not hold on to the caller's
        // activity or any other short-lived context.
        mContext = context.getApplicationContext();
        ENDPOINT = endPoint;
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .setConverter(new GsonConverter(createGson()))
                .setLog(this)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setProfiler(new Profiler() {
                    @Override
                    public Object beforeCall() {
                        return null;
                    }

                    @Override
                    public void afterCall(RequestInformation requestInformation, long elapsedTime, int statusCode, Object beforeCallData) {

                    }
                });

        // With no client given, the builder keeps Retrofit's default HTTP client.
        if (null != httpClient)
            builder.setClient(new OkClient(httpClient));

        // The same builder is reused for both adapters, and each build takes the interceptor set
        // just before it. The unauthenticated adapter must therefore be built before the
        // interceptor is replaced.
        restAdapter = builder
                .setRequestInterceptor(interceptorInterface.getUnAuthInterCeptor())
                .setErrorHandler(mDefaultErrorHandler)
                .build();

        authRestAdapter = builder
                .setRequestInterceptor(interceptorInterface.getAuthInterCeptor())
                .setErrorHandler(mDefaultErrorHandler)
                .build();
    }

    @NonNull
    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // Registers a Date deserializer that reads seconds and skips final, static and transient
        // fields in both directions.
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Dates arrive as a count of seconds and are scaled to milliseconds, so 90 becomes
                // 90000. A non-primitive or non-numeric value makes the read throw.
                return new Date(json.getAsJsonPrimitive().getAsLong() * 1000 );
            }
        }).excludeFieldsWithModifiers(Modifier.FINAL,
                Modifier.STATIC,
                Modifier.TRANSIENT);
        return builder.create();
    }


    /**
     * Without a flag, services go through the authenticated adapter.
     */
    public <T> T getService(final Class<T> service) {
        return authRestAdapter.create(service);
    }

    public <T> T getService(final Class<T> service, boolean auth) {
        if (auth) {
            return authRestAdapter.create(service);
        } else {
            return restAdapter.create(service);
        }
    }

    @Override
    public abstract void log(String s);

}
