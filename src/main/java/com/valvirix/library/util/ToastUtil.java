/*
 * Shows bottom-aligned, full-width text toasts through one shared Toast object. Every show variant
 * returns early on a null context and creates the Toast on first use from the application context.
 * It then replaces the toast's view with a freshly inflated TextView carrying the text, sets the
 * duration and shows it. Because the Toast is reused, a new message replaces the view of the
 * previous one instead of creating another Toast object.
 */
package com.valvirix.library.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.library.R;

public class ToastUtil {

    private static final int TOAST_LEFT = 0;
    private static final int TOAST_TOP = 50;
    /**
     * Public so that callers of the duration overloads can pass the long length.
     */
    public static final int TOAST_DURATION_LONG = Toast.LENGTH_LONG;
    /**
     * One Toast reused by every call. It is built from the application context of the first
     * non-null context and keeps the gravity set then.
     */
    private static Toast mToast = null;

    public static void show(Context context, String text) {

        if (context == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView view = (TextView) inflater.inflate(R.layout.toast_layout, null);
        view.setText(text);
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            // Gravity fills the width and sits at the bottom, raised by TOAST_TOP from the bottom
            // edge; it is set only when the Toast is first created.
            mToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, TOAST_LEFT, TOAST_TOP);
        }

        // The view is rebuilt on every call, and the plain text and resource overloads always use
        // the long duration.
        mToast.setView(getToastView(text, context));
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();

    }

    public static void show(Context context, int res) {

        if (context == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(context);
        TextView view = (TextView) inflater.inflate(R.layout.toast_layout, null);
        // res must be a valid string resource id, because getString throws for an unknown id.
        view.setText(context.getString(res));
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            mToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, TOAST_LEFT, TOAST_TOP);
        }

        mToast.setView(getToastView(context.getString(res), context));
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();

    }

    public static void show(Context context, String text, int during) {

        if (context == null) {
            return;
        }

        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            mToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, TOAST_LEFT, TOAST_TOP);
        }

        mToast.setView(getToastView(text, context));
        // during is passed straight to setDuration, so it is expected to be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        mToast.setDuration(during);
        mToast.show();


    }

    public static void show(Context context, int res, int during) {
        if (context == null)
            return;

        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            mToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, TOAST_LEFT, TOAST_TOP);
        }

        mToast.setView(getToastView(context.getString(res), context));
        mToast.setDuration(during);
        mToast.show();

    }

    /**
     * Inflates the shared toast layout through the application context and widens it to
     * ScreenUtil.sScreenWidth; the layout's root must be a TextView for the cast to succeed.
     */
    private static View getToastView(String text, Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
        TextView view = (TextView) inflater.inflate(R.layout.toast_layout, null);
        view.setText(text);
        view.setWidth(ScreenUtil.sScreenWidth);
        return view;
    }

}
