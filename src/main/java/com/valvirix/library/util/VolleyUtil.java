/*
 * Keeps Volley request queues and tags requests so they can be cancelled by the screen that sent
 * them. Queues are created lazily and pooled per HttpStack instance, with a "normal" key for the
 * default stack. Requests are tagged with the sending context's class name, or, for a BaseRequest,
 * with a caller tag recorded in a tag group named after that class. cancelPendingRequests walks
 * every pooled queue to cancel both kinds of request and then forgets the group. The other cancel
 * methods match an exact tag or cancel everything.
 */
package com.valvirix.library.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.valvirix.library.http.unsused.BaseRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class VolleyUtil {

    private static String normalRequest = "normal";
    /**
     * Keys are HttpStack instances or the "normal" string; each queue is built with the context of
     * the first call that needed it.
     */
    private static HashMap<Object,RequestQueue> mRequestQueuePool = new HashMap<>();
    @SuppressWarnings("rawtypes")
    private static HashMap<String, Collection<Object>> sTagGroups = new HashMap<String, Collection<Object>>();
    private static RequestQueue sRequestQueue;

    /**
     * 获取请求队列
     */
    public static RequestQueue getRequestQueue(Context context, HttpStack httpStack) {

      RequestQueue requestQueue;
      // A stack is looked up by map key equality, so each distinct stack key gets its own queue.
      if( httpStack != null) {
          if (mRequestQueuePool.get(httpStack) == null) {
              requestQueue = Volley.newRequestQueue(context, httpStack);
              mRequestQueuePool.put(httpStack, requestQueue);
          } else {
              requestQueue = mRequestQueuePool.get(httpStack);
          }
      }else {
          if (mRequestQueuePool.get(normalRequest) == null) {
              requestQueue = Volley.newRequestQueue(context);
              mRequestQueuePool.put(normalRequest, requestQueue);
          } else {
              requestQueue = mRequestQueuePool.get(normalRequest);
          }
      }
        return requestQueue;
    }


    public static <T> void addToRequestQueue(Context context, BaseRequest<T> req, Object tag) {
        String tagGroupName = context.getClass().getName();
        // set the default tag if tag is empty
        if (tag== null || TextUtils.isEmpty(tag.toString())) {
            req.setTag(tagGroupName);
        } else {
            // Example: from MainActivity with tag "login", the group for MainActivity's full class
            // name gains "login", and the request carries that group name and that tag.
            if (!sTagGroups.containsKey(context.getClass().getName())) {
                Collection<Object> tags = new ArrayList<Object>();
                tags.add(tag);
                sTagGroups.put(tagGroupName, tags);
            } else {
                sTagGroups.get(tagGroupName).add(tag);
            }

            req.setTagGroup(tagGroupName);
            req.setTag(tag);
        }

        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        // A BaseRequest always goes to the default queue.
        getRequestQueue(context,null).add(req);
    }


    public static <T> void addToRequestQueue(Context context, Request<T> req, boolean cancelable) {

        addToRequestQueue(context,req,cancelable,null);
    }


    public static <T> void addToRequestQueue(Context context, Request<T> req) {
            addToRequestQueue(context,req, true,null);
    }

    public static <T> void addToRequestQueue(Context context, Request<T> req, boolean cancelAble, HttpStack httpStack){
        // A non-cancelable request gets the current time in milliseconds, as text, for its tag, so
        // cancelPendingRequests for the context skips it. Only cancelAllPandingRequest, or
        // cancelPendingRequest with that exact string, reaches it.
        req.setTag(cancelAble? context.getClass().getName() : String.valueOf(System.currentTimeMillis()));
        if(httpStack != null){
           getRequestQueue(context,httpStack).add(req);
        }else{
           getRequestQueue(context,null).add(req);
        }
    }

    public static void cancelPendingRequests(final Context context) {
       for (Object key : mRequestQueuePool.keySet()){
           RequestQueue queue = mRequestQueuePool.get(key);

           if (queue != null) {
               // 取消Request Tag是context类名的请求。
               queue.cancelAll(context.getClass().getName());
               // 取消Tag属于该context标签组的请求。
               queue.cancelAll(new RequestQueue.RequestFilter() {
                   @Override
                   public boolean apply(Request<?> request) {
                       // Matches requests whose tag is in this context's group, such as the
                       // "login" request above.
                       String tagGroup = context.getClass().getName();

                       return sTagGroups.containsKey(tagGroup)
                               && sTagGroups.get(tagGroup)
                               .contains(request.getTag());
                   }
               });

           }

       }

        // The group is dropped only after every queue has been scanned, because the filter reads
        // it.
        removeTagGroup(context);
    }

    /**
     * 移除Tag
     * @param tagGroup 组名
     * @param tag 要移除的Tag
     */
    @SuppressWarnings("unchecked")
    public static void removeTag(String tagGroup, Object tag) {
        // Null or empty group names and unknown groups are ignored, and only one occurrence of a
        // repeated tag is removed.
        if (!TextUtils.isEmpty(tagGroup)) {
            if (sTagGroups.containsKey(tagGroup)) {
                @SuppressWarnings("rawtypes")
                Collection tags = sTagGroups.get(tagGroup);
                tags.remove(tag);
            }
        }
    }

    /**
     * 移除Tag Group.
     */
    private static void removeTagGroup(Context context) {
        String tagGroup = context.getClass().getName();
        if (sTagGroups.containsKey(tagGroup)) {
            sTagGroups.remove(tagGroup);
        }
    }

    /**
     * Cancels all requests in all queues
     */
    public static void cancelAllPandingRequest(){
        // Cancels every request in every pooled queue; the tag groups are left in place.
        for (Object key : mRequestQueuePool.keySet()) {
            RequestQueue queue = mRequestQueuePool.get(key);
            if (queue != null) {
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 取消指定tag的请求
     * @param tag
     */
    public static void cancelPendingRequest(Object tag){
        // Each pooled queue cancels the requests whose tag matches the given object.
        for (Object key : mRequestQueuePool.keySet()) {
            RequestQueue queue = mRequestQueuePool.get(key);
            if (queue != null) {
                queue.cancelAll(tag);
            }
        }
    }
}
