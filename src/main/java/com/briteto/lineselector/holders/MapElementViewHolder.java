/*
 * Fills one row of store details. The row has a left set of text views and, on tablets, a right
 * set, and each setStore call writes into one side. init must run before setStore: it loads the
 * font and finds the views, the right-hand ones only when isTablet was true. setStore keeps the
 * store and writes its name, formatted distance, address and phone into the chosen side.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.briteto.lineselector.R;
import com.briteto.lineselector.dao.Store;

public class MapElementViewHolder implements View.OnClickListener{
	private View mapElementRoot;
	
	private Store mStore;
	
	private TextView dealerName ;
	private TextView dealerNameRight ;
	private TextView distance ;
	private TextView distanceRight ;
	private TextView address ;
	private TextView addressRight ;
	private TextView contact ;
	private TextView contactRight ;
	private TextView website ;
	private TextView websiteRight ;
	private Typeface typeFace;
	private boolean isTablet;
	public MapElementViewHolder(View pMapElementRoot,boolean isTablet) {
		mapElementRoot = pMapElementRoot;
		this.isTablet=isTablet;
	}
	
	public void init(Context pContext){
		typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoRegular.ttf");
		dealerName =(TextView) mapElementRoot.findViewById(R.id.dealerName);
		distance =(TextView) mapElementRoot.findViewById(R.id.distance);
		address =(TextView) mapElementRoot.findViewById(R.id.address);
		contact =(TextView) mapElementRoot.findViewById(R.id.contact);
		website =(TextView) mapElementRoot.findViewById(R.id.website);
		
		dealerName.setTypeface(typeFace);
		distance.setTypeface(typeFace);
		address.setTypeface(typeFace);
		contact.setTypeface(typeFace);
		website.setTypeface(typeFace);
		
		// The right-hand views stay null when isTablet is false. On such devices, setStore with
		// isLeft false throws NullPointerException.
		if(isTablet){
			dealerNameRight =(TextView) mapElementRoot.findViewById(R.id.dealerName_right);
			distanceRight =(TextView) mapElementRoot.findViewById(R.id.distance_right);
			addressRight =(TextView) mapElementRoot.findViewById(R.id.address_right);
			contactRight =(TextView) mapElementRoot.findViewById(R.id.contact_right);
			websiteRight =(TextView) mapElementRoot.findViewById(R.id.website_right);
			
			dealerNameRight.setTypeface(typeFace);
			distanceRight.setTypeface(typeFace);
			addressRight.setTypeface(typeFace);
			contactRight.setTypeface(typeFace);
			websiteRight.setTypeface(typeFace);
		}
		
	}
	
	public void setStore(Store pStore,boolean isLeft) {
		this.mStore = pStore;
		initValues(isLeft);
	}
	
	/**
	 * The address differs by side. The left shows address1, city and state joined by ", ", while
	 * the right shows only address1. The website views are never written here.
	 */
	private void initValues(boolean isLeft){
		String dist=mStore.getDistance();
		// Falls back to getDist when getDistance is null. If both are null, the distance is empty
		// and the other fields still show this store.
		if(dist==null){
			dist=mStore.getDist();
		}
		String shown="";
		if(dist!=null){
			// Keeps one digit after the point, e.g. "12.345" gives " 12.3 mi"; "12" and "12."
			// give " 12.0 mi".
			dist=(dist.indexOf('.')<0?dist+".":dist)+"0";
			// The appended "0" guarantees a digit after the point, so cutting at indexOf('.')+2
			// never runs past the end. Extra digits are cut off, not rounded: "12.39" shows as "
			// 12.3 mi".
			shown=" "+dist.substring(0, dist.indexOf('.')+2)+" mi";
		}
		if(isLeft){
			dealerName.setText(mStore.getDealer_name());
			distance.setText(shown);
			address.setText(mStore.getAddress1()+", "+mStore.getCity()+", "+mStore.getState());
			contact.setText(mStore.getPhone());
		}else{
			dealerNameRight.setText(mStore.getDealer_name());
			distanceRight.setText(shown);
			addressRight.setText(mStore.getAddress1());
			contactRight.setText(mStore.getPhone());
		}
		
	}

	@Override
	public void onClick(View pView) {
		
	}

	/**
	 * Returns the left-side contact view, which is null until init runs.
	 */
	public TextView getContact() {
		return contact;
	}

	public TextView getWebsite() {
		return website;
	}
	
}
