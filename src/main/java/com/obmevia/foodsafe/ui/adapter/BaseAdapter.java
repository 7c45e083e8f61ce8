/*
 * Generic list adapter: getView creates or reuses a row, keeps a ViewModel in the row's tag so
 * child views are looked up once, then calls bindData with the item at that position.
 */
package com.obmevia.foodsafe.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of ListView and GridView rows: a row comes from the layout of {@link #getLayout}, or
 * from {@link #getLayoutView} when that is 0, and is filled by {@link #bindData}.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    private List<T> mDatas = new ArrayList<T>();

    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        if (data != null) {
            // A non-null list is kept by reference, not copied, so the caller's later changes to
            // it show after the next notifyDataSetChanged.
            mDatas = data;
        }
    }

    public void setDatas(List<T> data, boolean notify) {
        // Null becomes an empty list so getCount never fails; with notify false the list view is
        // not told to redraw.
        mDatas = data == null ? new ArrayList<T>() : data;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow items across data changes.
        return position;
    }

    protected abstract int getLayout(int position);

    /** The row view when {@link #getLayout} gives 0. */
    protected View getLayoutView(int position) {
        return null;
    }

    protected abstract void bindData(T item, int position, ViewModel vm);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewModel vm;
        if (convertView == null) {
            // getLayout is only asked for new rows; a recycled row keeps the layout it was first
            // built with.
            int layout = getLayout(position);
            // When the layout is 0, getLayoutView must return a view, since it is tagged on the
            // next lines.
            convertView = layout != 0 ? inflater.inflate(layout, parent, false) : getLayoutView(position);
            vm = new ViewModel(convertView);
            convertView.setTag(vm);
        } else {
            vm = (ViewModel) convertView.getTag();
        }
        bindData(getItem(position), position, vm);
        return convertView;
    }

    /** The views of one row, each looked up once. */
    public class ViewModel {
        private final View mView;
        private final SparseArray<View> mViews = new SparseArray<View>();

        public ViewModel(View view) {
            mView = view;
        }

        public View getView() {
            return mView;
        }

        public View getView(int id) {
            View view = mViews.get(id);
            // A view missing from the row is stored as null, which reads as absent, so it is
            // looked up again on each call.
            if (view == null) {
                view = mView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public TextView getViewForResTv(int id) {
            return (TextView) getView(id);
        }

        public ImageView getViewForResIv(int id) {
            return (ImageView) getView(id);
        }
    }
}
