/*
 * Base for list adapters that reuse rows with the holder pattern: subclasses supply and fill the
 * holder, and getView decides when a row is built or recycled.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter whose rows are inflated from the given layout and keep a holder H as their tag.
 * A new row gets createHolder and initHolder once; every row, new or reused, then gets
 * initDefaultHolder and bundleValue with its current item.
 */
public abstract class BaseArrayAdapter<T,H> extends ArrayAdapter<T> {
	/**
	 * Layout id for every row, also passed to ArrayAdapter's constructor.
	 */
	private int resource;
	private LayoutInflater inflater;

	public BaseArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		H holder;
		// A null convertView means no row can be reused, so one is inflated with the parent's
		// layout params but not attached, since the list attaches it.
		if (v == null) {
			v = inflater.inflate(resource, parent, false);
			holder = createHolder();
			initHolder(position, v, holder);
			v.setTag(holder);
		} else {
			// Recycled rows were set up by the branch above, so their tag holds an H; the cast is
			// unchecked.
			holder = (H) v.getTag();
		}
		T item = getItem(position);
		// Runs on every call so a reused row drops state from its previous item before new values
		// are bound.
		initDefaultHolder(position, holder, item);
		bundleValue(position, holder, item);
		return v;
	}

	/**
	 * 创建行的holder
	 */
	protected abstract H createHolder();

	/**
	 * 从新建的行中查找控件放入holder
	 */
	protected abstract void initHolder(int position, View v, H holder);

	/**
	 * 绑定值之前设置行的默认状态和事件
	 */
	protected abstract void initDefaultHolder(int position, H holder, T item);

	/**
	 * 绑定数据到行上
	 */
	protected abstract void bundleValue(int position, H holder, T item);
}
