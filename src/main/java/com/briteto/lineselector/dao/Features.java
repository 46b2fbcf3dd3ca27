/*
 * Serializable holder for three strings (id, description and line family id), so a feature can
 * travel as a serializable extra in an Intent or Bundle.
 */
package com.briteto.lineselector.dao;

import java.io.Serializable;

/**
 * One feature line of a product.
 */
public class Features implements Serializable {

	private String id, description, line_family_id;

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLine_family_id() {
		return line_family_id;
	}

	public void setLine_family_id(String line_family_id) {
		this.line_family_id = line_family_id;
	}
}
