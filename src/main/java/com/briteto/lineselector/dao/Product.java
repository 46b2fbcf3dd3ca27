/*
 * Serializable bean for one product. It holds text attributes, image references, a feature list,
 * related products and a favorite flag. Every attribute is a String; only the two lists and the
 * flag are not. Values are stored and returned as given, with no parsing or validation. The list
 * getters return the stored references themselves.
 */
package com.briteto.lineselector.dao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing a Product also serializes both lists and every element in them. Java serialization
 * fails with NotSerializableException if any element's class is not serializable.
 */
public class Product implements Serializable {
	/**
	 * Measures and prices such as line_size, head_weight, sink_rate and MSRP are kept as raw
	 * strings, so any arithmetic or comparison must parse them first.
	 */
	private String id, type, name, description, full_description, url,
			list_image, details_image, product_code, line_size, color,
			head_weight, head_length, sink_rate, MSRP, image,phone_image,tablet_image;
	/**
	 * Null until setFeatures runs, so getFeatures can return null.
	 */
	private ArrayList<Features> Features;
	/**
	 * Null until setRelatedProduct runs. The accessors use the singular name although the field
	 * holds a list.
	 */
	private ArrayList<Product> RelatedProducts;
	/**
	 * Every new instance starts as not favorite; only setFavorite changes it.
	 */
	private boolean isFavorite = false;
	
	/**
	 * Returns the list itself, so edits made by the caller change this product's related list.
	 */
	public ArrayList<Product> getRelatedProduct() {
		return RelatedProducts;
	}
	public ArrayList<Features> getFeatures() {
		return Features;
	}
	public void setFeatures(ArrayList<Features> features) {
		Features = features;
	}
	public void setRelatedProduct(ArrayList<Product> relatedProduct) {
		RelatedProducts = relatedProduct;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFull_description() {
		return full_description;
	}
	public void setFull_description(String full_description) {
		this.full_description = full_description;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getList_image() {
		return list_image;
	}
	public void setList_image(String list_image) {
		this.list_image = list_image;
	}
	public String getDetails_image() {
		return details_image;
	}
	public void setDetails_image(String details_image) {
		this.details_image = details_image;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getLine_size() {
		return line_size;
	}
	public void setLine_size(String line_size) {
		this.line_size = line_size;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getHead_weight() {
		return head_weight;
	}
	public void setHead_weight(String head_weight) {
		this.head_weight = head_weight;
	}
	public String getHead_length() {
		return head_length;
	}
	public void setHead_length(String head_length) {
		this.head_length = head_length;
	}
	public String getSink_rate() {
		return sink_rate;
	}
	public void setSink_rate(String sink_rate) {
		this.sink_rate = sink_rate;
	}
	public String getMSRP() {
		return MSRP;
	}
	public void setMSRP(String mSRP) {
		MSRP = mSRP;
	}

	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public boolean isFavorite() {
		return isFavorite;
	}
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	public String getPhone_image() {
		return phone_image;
	}
	public void setPhone_image(String phone_image) {
		this.phone_image = phone_image;
	}
	public String getTablet_image() {
		return tablet_image;
	}
	public void setTablet_image(String tablet_image) {
		this.tablet_image = tablet_image;
	}
	
}
