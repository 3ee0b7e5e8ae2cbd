/*
 * Feeds a list view with city rows built from one string list: row 0 is a heading, row 1 shows the
 * list's first entry as the current city, row 2 is a second heading, and each later row shows the
 * next entry as a hot city. getView works out the row kind from the position and asks one of two
 * holder helpers for a view. Those helpers read and replace the shared convertView field, reusing
 * a recycled view only when its tag holds the matching holder type.
 */
package com.galdetor.mobile.agent.app.location.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;

import java.util.ArrayList;

/**
 * 城市定位列表适配器：第0项为定位标题，第1项为当前城市，第2项为热门城市标题，其后为热门城市
 */
public class CityLocationBaseAdapter extends BaseAdapter {

	/**
	 * Index 0 is the current city and indexes 1 onward are hot cities, so a row n above 2 shows
	 * index n - 2.
	 */
	private ArrayList<String> keyLists;
	/**
	 * When false, row 1 shows a fixed default label instead of index 0.
	 */
	boolean gpsAvailable = true;// 是否有GPS定位（默认可用）

	public CityLocationBaseAdapter(ArrayList<String> keyLists, boolean gpsAvailable) {
		Mlog.log("");
		this.keyLists = keyLists;
		this.gpsAvailable = gpsAvailable;
	}

	@Override
	public int getCount() {
		// Two heading rows are added to the entries: 4 entries give 6 rows, with entries 1 to 3 at
		// rows 3 to 5, while a null or empty list gives no rows, headings included.
		return ListUtils.isEmpty(keyLists) ? 0 : keyLists.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Heading rows 0 and 2 yield an empty string; row 4, for example, yields index 2.
		return position == 1 ? keyLists.get(0) : position > 2 ? keyLists.get(position - 2) : "";
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Working slot for one getView call: set from the recycled view, replaced when a helper
	 * inflates, and returned as the row.
	 */
	private View convertView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stored first because the helpers test and may overwrite this field rather than take the
		// view as an argument.
		this.convertView = convertView;
		if (position == 0) {
			final CityLocationTitleItemHolder titleItemHolder = initTitleItemHolder(parent);
			titleItemHolder.activity_citylocation_rlv_title_tv_item.setText("定位当前城市");
		}
		if (position == 1) {
			CityLocationItemHolder itemHolder = initItemHolder(parent);
			itemHolder.activity_citylocation_rlv_city_iv_item.setVisibility(View.VISIBLE);
			itemHolder.activity_citylocation_rlv_city_tv_item.setTextColor(parent.getContext().getResources()
					.getColor(R.color.app_orange_color));
			if (gpsAvailable) {
				itemHolder.activity_citylocation_rlv_city_tv_item.setText(keyLists.get(0));
			} else {
				itemHolder.activity_citylocation_rlv_city_tv_item.setText("无位置信息[默认上海]");
			}
		}
		if (position == 2) {
			final CityLocationTitleItemHolder titleItemHolder = initTitleItemHolder(parent);
			titleItemHolder.activity_citylocation_rlv_title_tv_item.setText("热门城市");
		}
		if (position > 2) {
			CityLocationItemHolder itemHolder = initItemHolder(parent);
			// The icon and colour are set on every bind because a reused view may still carry the
			// settings of row 1.
			itemHolder.activity_citylocation_rlv_city_iv_item.setVisibility(View.GONE);
			itemHolder.activity_citylocation_rlv_city_tv_item.setTextColor(parent.getContext().getResources()
					.getColor(R.color.actionbar_text_color));
			itemHolder.activity_citylocation_rlv_city_tv_item.setText(keyLists.get(position - 2));
		}

		return this.convertView;
	}

	private CityLocationTitleItemHolder initTitleItemHolder(ViewGroup parent) {
		// The instanceof test also rejects a recycled view tagged with a city holder, so a fresh
		// title layout is inflated instead of reusing a mismatched one.
		final CityLocationTitleItemHolder titleItemHolder;
		// 条件成立，证明convertView已经在内存中已经存在，所以无需再孵化新的View，直接使用已经存在的View
		if (convertView != null && convertView.getTag() instanceof CityLocationTitleItemHolder) {
			titleItemHolder = (CityLocationTitleItemHolder) convertView.getTag();
		} else {
			// 否则，孵化新的View
			titleItemHolder = new CityLocationTitleItemHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_citylocation_lv_title_item,
					parent, false);
			titleItemHolder.activity_citylocation_rlv_title_tv_item = (TextView) convertView
					.findViewById(R.id.activity_citylocation_rlv_title_tv_item);
			convertView.setTag(titleItemHolder);

		}
		return titleItemHolder;
	}

	private CityLocationItemHolder initItemHolder(ViewGroup parent) {
		final CityLocationItemHolder itemHolder;
		// 条件成立，证明convertView已经在内存中已经存在，所以无需再孵化新的View，直接使用已经存在的View
		if (convertView != null && convertView.getTag() instanceof CityLocationItemHolder) {
			itemHolder = (CityLocationItemHolder) convertView.getTag();
		} else {
			// 否则，孵化新的View
			itemHolder = new CityLocationItemHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_citylocation_lv_city_item,
					parent, false);
			itemHolder.activity_citylocation_rlv_city_iv_item = (ImageView) convertView
					.findViewById(R.id.activity_citylocation_rlv_city_iv_item);
			itemHolder.activity_citylocation_rlv_city_tv_item = (TextView) convertView
					.findViewById(R.id.activity_citylocation_rlv_city_tv_item);
			convertView.setTag(itemHolder);

		}
		return itemHolder;
	}

	/**
	 * 暂存列表项中的TextView和ImageView
	 */
	public final class CityLocationTitleItemHolder {
		public TextView activity_citylocation_rlv_title_tv_item;
	}

	public final class CityLocationItemHolder {
		public ImageView activity_citylocation_rlv_city_iv_item;
		public TextView activity_citylocation_rlv_city_tv_item;
	}
}
