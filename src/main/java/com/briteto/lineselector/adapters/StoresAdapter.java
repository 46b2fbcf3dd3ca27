/*
 * Lists stores in a list view, one store per row on phones and two per row on tablets, filling
 * each cell through MapElementViewHolder. As in the recommendation list, the constructor inflates
 * map_element once to see whether it has a right-hand cell, then deals stores alternately into
 * left and right lists whose longer size becomes the row count. On phones the holder's contact
 * text starts a phone call and its website text opens a web page.
 */
package com.briteto.lineselector.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteto.lineselector.R;
import com.briteto.lineselector.dao.Store;
import com.briteto.lineselector.holders.MapElementViewHolder;

import java.util.ArrayList;

public class StoresAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Array held as given; phone rows index it directly by position.
	 */
	private Store[] mStores;
	private LayoutInflater mLayoutInflater;
	private boolean isTablet;
	private int count;

	private ArrayList<Store> mLeftStores;
	private ArrayList<Store> mRightStores;

	public StoresAdapter(Context pContext, Store[] pStores) {
		mContext = pContext;
		mStores = pStores;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewForTesting = mLayoutInflater.inflate(R.layout.map_element, null);
		// Finding a view with id right switches the adapter to two-column mode for its whole
		// lifetime.
		this.isTablet = viewForTesting.findViewById(R.id.right) != null;
		count = mStores.length;
		if (isTablet) {
			mLeftStores = new ArrayList<Store>();
			mRightStores = new ArrayList<Store>();
			splitStoresListForTablets();
			// Seven stores give four left and three right, so four rows, the last with only a left
			// store.
			count = mLeftStores.size() > mRightStores.size() ? mLeftStores.size() : mRightStores.size();
		}
	}

	private void splitStoresListForTablets() {
		for (int i = 0; i < mStores.length; i++) {
			if (i % 2 == 0) {
				mLeftStores.add(mStores[i]);
			}
			else {
				mRightStores.add(mStores[i]);
			}
		}
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return mStores[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return isTablet ? getViewForTablet(position, convertView) : getViewForPhone(position, convertView);
	}

	private View getViewForPhone(int position, View convertView) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.map_element, null);
		}
		MapElementViewHolder holder = (MapElementViewHolder) convertView.getTag();
		// Listeners are attached once, when the holder is created; they read the contact text at
		// click time, so they stay correct after the row is rebound to another store.
		if (holder == null) {
			holder = new MapElementViewHolder(convertView, false);
			convertView.setTag(holder);
			holder.init(mContext);
			final TextView contact = holder.getContact();
			contact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// The trimmed text is prefixed with tel:+, so " 5551234 " dials tel:+5551234;
					// ACTION_CALL needs the CALL_PHONE permission.
					callIntent.setData(Uri.parse("tel:+" + contact.getText().toString().trim()));
					mContext.startActivity(callIntent);
				}
			});

			final TextView website = holder.getWebsite();
			website.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent rioWebIntent = new Intent();
					rioWebIntent.setAction(Intent.ACTION_VIEW);
					// Opens the same fixed page whichever store the row shows.
					rioWebIntent.setData(Uri.parse("http://www.fishing-lines.example/"));
					mContext.startActivity(rioWebIntent);
				}
			});
		}
		// Phone rows pass true, the same flag the tablet path uses for its left store.
		holder.setStore(mStores[position], true);
		return convertView;
	}

	private View getViewForTablet(int position, View convertView) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.map_element, null);
		}
		MapElementViewHolder holder = (MapElementViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new MapElementViewHolder(convertView, true);
			convertView.setTag(holder);
			holder.init(mContext);
		}
		if (position < mLeftStores.size()) {
			holder.setStore(mLeftStores.get(position), true);
		}
		// Reset to INVISIBLE first so a recycled row does not keep showing its previous right
		// store; INVISIBLE still holds the cell's space in the layout.
		convertView.findViewById(R.id.right).setVisibility(View.INVISIBLE);
		if (position<mRightStores.size()) {
			convertView.findViewById(R.id.right).setVisibility(View.VISIBLE);
			// Passes false here, against true for the left store.
			holder.setStore(mRightStores.get(position), false);
		}
		return convertView;
	}
}
