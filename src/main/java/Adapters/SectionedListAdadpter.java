/*
 * Backs a ListView with rows kept in insertion order, using two view types so headers and items
 * are recycled separately. addItem appends a row and calls notifyDataSetChanged so the list
 * redraws. getView inflates a platform category layout for headers and a two-line layout for
 * items, and binds a click listener that passes the item's id to the callback. Headers report
 * themselves disabled through isEnabled, so they take no taps or selection.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import interfaces.ITouchCallBack;

import java.util.ArrayList;

/**
 * Shows section headers and items in the order they are added. A tapped item hands its id to the
 * callback; headers take no taps.
 */
public class SectionedListAdadpter extends BaseAdapter {
	private final Context mContext;
	private final ITouchCallBack mCallBack;
	private final ArrayList<SectionedListItem> mItems = new ArrayList<SectionedListItem>();

	public SectionedListAdadpter(Context context, ITouchCallBack callBack) {
		mContext = context;
		mCallBack = callBack;
	}

	public void addItem(SectionedListItem item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a header and type 1 an item; getItemViewType must stay within 0 to 1, so the
		// list only hands back a convertView of the same layout as the row it will show.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).mSection ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each position instead of treating every
		// row as tappable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !mItems.get(position).mSection;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SectionedListItem item = mItems.get(position);
		if (item.mSection) {
			TextView header = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(mContext).inflate(android.R.layout.preference_category, parent, false));
			header.setText(item.mTitle);
			return header;
		}
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.mTitle);
		((TextView) row.findViewById(android.R.id.text2)).setText(item.mSubtitle);
		// The listener is bound again on every call because a recycled row still holds the
		// listener of the item it showed last.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.onTouch(item.mId);
			}
		});
		return row;
	}
}
