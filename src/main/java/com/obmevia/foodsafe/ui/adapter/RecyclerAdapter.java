/*
 * Generic RecyclerView adapter that owns an ArrayList of items and reports each change to the view
 * through the matching notify call. Subclasses supply only holder creation and binding through the
 * three-argument abstract methods, which the framework overrides call with the shared inflater and
 * the item at the position. On every bind, onBindViewHolder also sets a fresh click listener on
 * the holder, which forwards to the adapter-level OnItemClickListener if one is set. getItem,
 * getItemCount and the click path all read the same items list that the append, swap and remove
 * methods change.
 */
package com.obmevia.foodsafe.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler适配器的基类
 */
public abstract class RecyclerAdapter<Item, ViewHolder extends CustomViewHolder>
        extends RecyclerView.Adapter<ViewHolder> {

  /**
   * 数据源
   */
  private final ArrayList<Item> items;

  /**
   * 布局渲染器
   */
  private final LayoutInflater inflater;

  public RecyclerAdapter(final LayoutInflater inflater) {
    this.items = new ArrayList<>();
    this.inflater = inflater;
  }

  /**
   * 添加Item
   */
  public void append(Item item) {
    if (item != null) {
      // The count is read before the add, so it equals the new item's index: with 4 items the new
      // one lands at, and is notified as, position 4.
      int position = getItemCount();
      this.items.add(item);
      notifyItemInserted(position);
    }
  }

  /**
   * 添加items
   */
  public void append(List<? extends Item> list) {
    // The inserted range starts at the old count: 4 items plus a list of 3 notifies positions 4 to
    // 6. An empty list notifies a zero-length range.
    int position = getItemCount();
    this.items.addAll(list);
    notifyItemRangeInserted(position, list.size());
  }

  /**
   * 替换数据集合
   */
  public void swapData(List<? extends Item> list) {
    // The list is cleared and refilled rather than replaced, so the final field keeps the same
    // list instance, and a full refresh is signalled.
    this.items.clear();
    this.items.addAll(list);

    notifyDataSetChanged();
  }

  /**
   * 替换某个位置的Item数据集合*
   */
  public void swapItem(int position, Item item) {
    // Only an existing index is replaced. With 3 items, position 3 or more is ignored. Remove then
    // add keeps every other element at its index.
    if (items.size() > position) {
      items.remove(position);
      items.add(position, item);

      notifyItemChanged(position);
    }
  }

  /**
   * 获取所有的数据集合
   *
   * @return 数据集合的副本
   */
  public Object getAllData() {
    // ArrayList.clone gives a shallow copy, so callers can change the returned list without
    // touching the adapter, though the elements are shared. It is typed Object, so callers must
    // cast it.
    return items.clone();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final Item getItem(final int position) {
    return items.get(position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passes the stored inflater to the subclass factory, so subclasses never need their own.
    return onCreateViewHolder(parent, viewType, inflater);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    onBindViewHolder(holder, position, getItem(position));
    // The listener reads mOnItemClickListener when clicked, not when bound, so a listener set
    // after binding still gets clicks on rows already shown.
    holder.setOnclickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(getItem(position),position,holder);
        }
      }
    });
  }

  public void remove(Item item){
    // ArrayList.remove(Object) drops the first element equal to the item, and the view is
    // refreshed only when something was removed.
    if (items!=null&&items.remove(item)){
      notifyDataSetChanged();
    }
  }

  /**
   * 创建ViewHolder
   */
  protected abstract ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType,
                                                   final LayoutInflater inflater);

  /**
   * 绑定ViewHolder
   */
  protected abstract void onBindViewHolder(final ViewHolder holder, final int position,
                                           final Item item);


  private OnItemClickListener<Item, ViewHolder> mOnItemClickListener;

  /**
   * Takes a raw listener and stores it unchecked in the typed field.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  /**
   * 数据适配器的item的点击接口
   *
   * @param <Item>       数据适配器的item类型
   * @param <ViewHolder> 数据适配器的ViewHolder类型
   */
  public interface OnItemClickListener<Item, ViewHolder extends CustomViewHolder> {
    void onItemClick(Item item, int position,ViewHolder holder);
  }

  /**
   * ArrayList.remove(int) throws when the position is out of range; otherwise the whole set is
   * refreshed.
   */
  public void removeAtIndex(int position) {
    if (items != null) {
      items.remove(position);
      notifyDataSetChanged();
    }
  }
}
