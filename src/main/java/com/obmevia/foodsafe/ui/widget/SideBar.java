/*
 * Draws the 26 letters stacked evenly down the view and turns touches into a letter index by
 * vertical position. mChoose holds the highlighted index. dispatchTouchEvent updates it, notifies
 * the listener only when the index changes, and calls invalidate so that onDraw repaints the
 * highlight. The dialog TextView and the listener are both optional and are set through the
 * setters.
 */
package com.obmevia.foodsafe.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A–Z index beside a list: touching or dragging over a letter reports it to the listener and
 * shows it in the dialog TextView; lifting the finger hides the dialog again.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private ITouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index into LETTERS of the touched letter, or -1 while no finger is down.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint();

    public interface ITouchingLetterChangedListener {
        void OnTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextViewDialog(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(ITouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        // Each letter gets an equal band. On a 520 px view each band is 20 px, the text size is 14
        // px and the baseline sits 16 px into the band.
        float singleHeight = (float) height / LETTERS.length;
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF2EAA5C : 0xFF616161);
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps the touch's y to a band, e.g. y 130 on a 520 px view gives 130/520*26 = 6, which is
        // "G". Indexes outside 0..25 are skipped by the range check below.
        int c = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                if (c != mChoose && c >= 0 && c < LETTERS.length) {
                    mChoose = c;
                    if (mListener != null) {
                        mListener.OnTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, so the view keeps receiving
        // the move events of a drag.
        return true;
    }
}
