/*
 * Builds the app's Retrofit API manager on one shared OkHttp client whose interceptor watches
 * every response. A 403 posts, 20 ms later on the main thread, a toast asking the user to log in
 * again, a logout, token deletion and a jump to the login screen; a 401 posts a signature-failure
 * toast. The response itself is returned unchanged, so callers still see the error code. Each
 * instance also adds a JSON Accept header through its intercept override.
 */
package com.obmevia.foodsafe.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.valvirix.library.retrofit.ApiManager;
import com.valvirix.library.util.ToastUtil;
import com.obmevia.foodsafe.base.FoodsafeApplication;
import com.obmevia.foodsafe.http.util.InterceptorUtil;
import com.obmevia.foodsafe.util.CacheUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;

public class FoodsafeApiManager extends ApiManager {
    /**
     * Read from the system property foodsafe.endpoint, falling back to a built-in default.
     */
    private static String ENDPOINT = System.getProperty("foodsafe.endpoint", "http://app.service.example/");
    /**
     * Shared by every manager, including subclasses; each constructor registers itself here, so
     * the most recently built manager is the one set.
     */
    private static final InterceptorUtil INTERCEPTOR_UTIL = new InterceptorUtil();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Context context;
    private static final int KEY_SIGN_FAILED = 401;
    private static final int KEY_UNAUTHORIZATION = 403;
    private static Handler handler;

    static {
        // Runs when the class is first loaded, so FoodsafeApplication must already hold its
        // application context by then.
        context = FoodsafeApplication.getInstance().getApplication();
        handler = new Handler(Looper.getMainLooper());
        CLIENT.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request request = chain.request();
                Response response = null;
                try {
                    response = chain.proceed(request);
                    response.message();
                    if (null != response && KEY_UNAUTHORIZATION == response.code()) {
                        // Interceptors run on a network thread, while Toast and startActivity need
                        // the main looper, hence the post to the main-thread handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_LONG).show();
                                try {
                                    UserManager.getInstance().logout();
                                    CacheUtil.Cache.TOKEN.delete();
                                    // Loaded by name at run time; if the class cannot be found the
                                    // exception is caught and only printed.
                                    Class<?> cls = Class.forName("com.obmevia.foodsafe.ui.pub.login.LoginActivity");
                                    Intent intent = new Intent(context, cls);
                                    // NEW_TASK is required to start an activity from an
                                    // application context; CLEAR_TASK with it empties the existing
                                    // back stack first.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 20);
                    } else if (null != response && KEY_SIGN_FAILED == response.code()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context, "SIGN 校验失败");
                            }
                        }, 20);
                    }
                } catch (Exception e) {
                    // Logs and rethrows, so network failures still reach the caller.
                    Log.e("EngineerApiManager", "" + e.getMessage());
                    throw e;
                }
                return response;
            }
        });
        CLIENT.setConnectTimeout(50, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(15, TimeUnit.SECONDS);
        CLIENT.setWriteTimeout(60, TimeUnit.SECONDS);
    }

    private static FoodsafeApiManager instance;

    protected FoodsafeApiManager(Context context) {
        super(context, ENDPOINT, INTERCEPTOR_UTIL, CLIENT);
        INTERCEPTOR_UTIL.setBaseInterceptor(this);
    }

    protected FoodsafeApiManager(Context context, String endpoint) {
        super(context, endpoint, INTERCEPTOR_UTIL, CLIENT);
        INTERCEPTOR_UTIL.setBaseInterceptor(this);
    }

    public static FoodsafeApiManager getInstance(Context context) {
        if (null == instance) {
            instance = new FoodsafeApiManager(context);
        }
        return instance;
    }

    @Override
    public void intercept(RequestInterceptor.RequestFacade request) {
        request.addHeader("Accept", "application/json+v1");
    }


    /**
     * Empty override: log messages passed here are dropped.
     */
    @Override
    public void log(String msg) {
    }

}
