/*
 * Turns a list of maps into rows of school names for an Android list, with each row's text taken
 * from the map's "name" entry. When a school name was given at construction, the row whose name
 * equals it exactly is marked with red text and a visible icon.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talretec.uplus_t.R;

import java.util.List;
import java.util.Map;

public class SchoolAdapter extends SimpleAdapter {
	private Context mContext;
	private int mResource;
	private List<? extends Map<String, ?>> mData;
	private String mSchool;

	public SchoolAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, String school) {
		super(context, data, resource, from, to);
		mContext = context;
		mResource = resource;
		mData = data;
		mSchool = school;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// A new row is inflated on every call and convertView is never reused, so each row starts
		// from the layout's default colour and icon visibility and no earlier highlight can carry
		// over.
		View view = layoutInflater.inflate(mResource, null);
		TextView txt = (TextView) view.findViewById(R.id.tv_school);
		ImageView img = (ImageView) view.findViewById(R.id.ic_school);
		txt.setText(mData.get(position).get("name").toString());

		// With no school given, every row stays unmarked.
		if (mSchool == null)
			return view;
		if (mData.get(position).get("name").toString().equals(mSchool)) {
			txt.setTextColor(Color.RED); // 设定文字颜色
			img.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
