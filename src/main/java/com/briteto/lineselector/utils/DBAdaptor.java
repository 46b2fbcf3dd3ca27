/*
 * Stores favorite products locally in SQLite across three tables: the product row, its related
 * products, and its features. The last two are linked to the product through the text id column
 * rather than a foreign key. Every public read or write opens the database, runs its statement or
 * query, and closes the helper in a finally block, so callers never manage the connection
 * themselves. Saving or loading a product also saves or loads its children through separate
 * open/close cycles, while deletion clears all three tables in one transaction.
 */
package com.briteto.lineselector.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.briteto.lineselector.dao.Features;
import com.briteto.lineselector.dao.Product;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DBAdaptor {

	/**
	 * Name and schema version handed to SQLiteOpenHelper; raising the version makes the helper
	 * call onUpgrade on the next open of an existing database.
	 */
	String DATABASE_NAME = "RIODB";
	int DATABASE_VERSION = 1;

	String PRODUCT_TABLE = "favorite_products";

	/**
	 * The _id column is only the local row key. The product's own id is stored as text in id, and
	 * every query and delete matches on it. No unique constraint exists, so saving the same
	 * product twice creates two rows with that id.
	 */
	String CREATE_PRODUCT_TABLE = "create table " + PRODUCT_TABLE
			+ "(_id integer primary key autoincrement, " + "id varchar(250), " + "type varchar(250), "
			+ "name varchar(250)," + " description varchar(250)," + " full_description varchar(250)," + " url varchar(250),"
			+ " list_image varchar(250)," + " details_image varchar(250)," + " product_code varchar(250),"
			+ " line_size varchar(250)," + " color varchar(250)," + " head_weight varchar(250)," + "head_length varchar(250),"
			+ " sink_rate varchar(250)," + " MSRP varchar(250)," + " image varchar(250)," + " isFavorite Integer" + ");";

	/**
	 * Related products are stored under the parent product's id, not their own. Reading them back
	 * therefore gives each related product the parent's id.
	 */
	String REL_PRODUCT_TABLE = "favorite_related_products";
	String CREATE_REL_PRODUCT_TABLE = "create table " + REL_PRODUCT_TABLE
			+ "(_id integer primary key autoincrement, " + "id varchar(250), " + "name varchar(250),"
			+ " description varchar(250)," + " url varchar(250)," + " phone_image varchar(250),"
			+ " tablet_image varchar(250)" + ");";

	/**
	 * Features likewise keep the parent product's id in id. A feature's own id is not saved, so
	 * getFeatures sets each feature's id to the parent's.
	 */
	String FEATURES_TABLE = "features";
	String CREATE_FEATURES_TABLE = "create table " + FEATURES_TABLE + "(_id integer primary key autoincrement, "
			+ "id varchar(250), " + "description varchar(250)," + " line_family_id varchar(250)" + ");";

	private DatabaseHelper dbHelper;
	/**
	 * Keeps its reference after close, but isOpen then turns false, so the next open fetches a
	 * fresh connection.
	 */
	private SQLiteDatabase db;

	public DBAdaptor(Context pContext) {
		dbHelper = new DatabaseHelper(pContext);
	}

	public void open() {
		// The condition is true only when db is non-null and already open; then the existing
		// connection is kept. If getWritableDatabase fails, db keeps its old closed or null value
		// and the caller's next statement throws into the caller's catch block.
		if ((db == null || !db.isOpen()) == false) {
			Log.d("debug", "Could not open database: " + db);
		} else {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closing the helper also closes the database it handed out, so open has to run again before
	 * the next statement.
	 */
	public void close() {
		try {
			dbHelper.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Creates all three tables the first time the database file is created.
			db.execSQL(CREATE_PRODUCT_TABLE);
			db.execSQL(CREATE_REL_PRODUCT_TABLE);
			db.execSQL(CREATE_FEATURES_TABLE);

			// Applies any upgradeToVersionN methods declared on this helper
			for (int i = 2; i <= DATABASE_VERSION; i++) {
				// The loop runs once per version from 2 up to DATABASE_VERSION, so at version 1 it
				// never runs. A missing upgradeToVersion method throws NoSuchMethodException,
				// which is only logged.
				Class[] params = new Class[1];
				params[0] = SQLiteDatabase.class;
				Method method = null;
				try {
					method = this.getClass().getDeclaredMethod("upgradeToVersion" + i, params);
					method.invoke(this, db);
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// For a newer version the steps run inside one transaction, committed only if upgraded
			// is still true when endTransaction is reached.
			if (newVersion > oldVersion) {
				db.beginTransaction();
				boolean upgraded = true;
				for (int old = oldVersion; old < newVersion && upgraded; old++) {
					int upgradeVersion = old + 1;
				}
				if (upgraded) {
					db.setTransactionSuccessful();
				}
				db.endTransaction();
			} else {
				onCreate(db);
				return;
			}
		}
	}

	/**
	 * Writes the product row, then its related products and features, each in its own open/close
	 * cycle and with no shared transaction. A failure midway leaves the earlier rows saved, and
	 * every failure is only logged.
	 */
	public void insertProduct(Product pProduct) {
		ContentValues values = new ContentValues();
		values.put("id", pProduct.getId());
		values.put("type", pProduct.getType());
		values.put("name", pProduct.getName());
		values.put("description", pProduct.getDescription());
		values.put("full_description", pProduct.getFull_description());
		values.put("url", pProduct.getUrl());
		values.put("list_image", pProduct.getList_image());
		values.put("details_image", pProduct.getDetails_image());
		values.put("product_code", pProduct.getProduct_code());
		values.put("line_size", pProduct.getLine_size());
		values.put("color", pProduct.getColor());
		values.put("head_weight", pProduct.getHead_weight());
		values.put("head_length", pProduct.getHead_length());
		values.put("sink_rate", pProduct.getSink_rate());
		values.put("MSRP", pProduct.getMSRP());
		values.put("image", pProduct.getImage());
		// Stored as 1 or 0; the readers treat only 1 as true.
		values.put("isFavorite", pProduct.isFavorite() ? 1 : 0);

		try {
			open();
			db.insert(PRODUCT_TABLE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		// Children are saved under the parent's id even if the product insert above failed.
		insertRelatedProduct(pProduct.getRelatedProduct(), pProduct.getId());
		insertFeatures(pProduct.getFeatures(), pProduct.getId());
	}

	/**
	 * Each related product becomes one row keyed by pId, with the database opened and closed per
	 * row. A null or empty list writes nothing.
	 */
	public void insertRelatedProduct(ArrayList<Product> pProducts, String pId) {
		if (pProducts != null && pProducts.size() > 0) {
			for (Product product : pProducts) {
				ContentValues values = new ContentValues();
				values.put("id", pId);
				values.put("name", product.getName());
				values.put("description", product.getDescription());
				values.put("url", product.getUrl());
				values.put("phone_image", product.getPhone_image());
				values.put("tablet_image", product.getTablet_image());

				try {
					open();
					db.insert(REL_PRODUCT_TABLE, null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					close();
				}
			}
		}
	}

	/**
	 * Same pattern as insertRelatedProduct, one row per feature under pId; only description and
	 * line_family_id are kept.
	 */
	public void insertFeatures(ArrayList<Features> pFeatures, String pId) {
		if (pFeatures != null && pFeatures.size() > 0) {
			for (Features feature : pFeatures) {
				ContentValues values = new ContentValues();
				values.put("id", pId);
				values.put("description", feature.getDescription());
				values.put("line_family_id", feature.getLine_family_id());

				try {
					open();
					db.insert(FEATURES_TABLE, null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					close();
				}
			}
		}
	}

	/**
	 * Sets isFavorite on every row whose id matches. The flag goes into the SQL as a literal 1 or
	 * 0, while the id is bound as a parameter.
	 */
	public synchronized void updateFavoriteProduct(String pId, boolean pIsFavorite) {
		try {
			open();
			String query = "UPDATE " + PRODUCT_TABLE + " set isFavorite=" + (pIsFavorite ? 1 : 0) + " where id=?";
			db.execSQL(query, new Object[] { pId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Returns the first row matching pId, with its related products and features attached. It
	 * returns null when no row matches or the query fails.
	 */
	public Product getFavoriteProduct(String pId) {

		Product product = null;
		try {
			open();
			String query = "select id, type, name, description, full_description, url, list_image, details_image, product_code, line_size, color, head_weight,"
					+ "head_length, sink_rate, MSRP, image, isFavorite from " + PRODUCT_TABLE + " where id=?;";
			Cursor cursor = db.rawQuery(query, new String[] { pId });
			if (cursor != null) {
				cursor.moveToFirst();
			}
			if ((cursor.getCount() > 0) == true) {
				product = new Product();
				product.setId(cursor.getString(0));
				product.setType(cursor.getString(1));
				product.setName(cursor.getString(2));
				product.setDescription(cursor.getString(3));
				product.setFull_description(cursor.getString(4));
				product.setUrl(cursor.getString(5));
				product.setList_image(cursor.getString(6));
				product.setDetails_image(cursor.getString(7));
				product.setProduct_code(cursor.getString(8));
				product.setLine_size(cursor.getString(9));
				product.setColor(cursor.getString(10));
				product.setHead_weight(cursor.getString(11));
				product.setHead_length(cursor.getString(12));
				product.setSink_rate(cursor.getString(13));
				product.setMSRP(cursor.getString(14));
				product.setImage(cursor.getString(15));
				product.setFavorite(cursor.getInt(16) == 1);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		// Children are loaded only after the product query has closed the database, each through
		// its own open/close.
		if (product != null) {
			product.setRelatedProduct(getRelatedProducts(pId));
			product.setFeatures(getFeatures(pId));
		}
		return product;
	}

	/**
	 * Returns an empty list, never null, when nothing matches or the query fails.
	 */
	public ArrayList<Product> getRelatedProducts(String pId) {
		ArrayList<Product> products = new ArrayList<Product>();

		try {
			open();
			String query = "select id, name, description, url, phone_image, tablet_image from " + REL_PRODUCT_TABLE + " where id=?;";
			Cursor cursor = db.rawQuery(query, new String[] { pId });
			if (cursor != null) {
				cursor.moveToFirst();
			}
			if ((cursor.getCount() > 0) == true) {
				// The do/while reads the row that moveToFirst already selected before advancing,
				// so the first row is not skipped.
				do {
					Product product = new Product();

					product.setId(cursor.getString(0));
					product.setName(cursor.getString(1));
					product.setDescription(cursor.getString(2));
					product.setUrl(cursor.getString(3));
					product.setPhone_image(cursor.getString(4));
					product.setTablet_image(cursor.getString(5));

					products.add(product);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return products;
	}

	/**
	 * Same pattern as getRelatedProducts: an empty list on no match or on error.
	 */
	public ArrayList<Features> getFeatures(String pId) {
		ArrayList<Features> features = new ArrayList<Features>();

		try {
			open();
			String query = "select id, description, line_family_id from " + FEATURES_TABLE + " where id=?;";
			Cursor cursor = db.rawQuery(query, new String[] { pId });
			if (cursor != null) {
				cursor.moveToFirst();
			}
			if ((cursor.getCount() > 0) == true) {
				do {
					Features feature = new Features();

					feature.setId(cursor.getString(0));
					feature.setDescription(cursor.getString(1));
					feature.setLine_family_id(cursor.getString(2));

					features.add(feature);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return features;
	}

	/**
	 * Reports whether any product row with this id exists, regardless of its isFavorite column. A
	 * failed query yields false.
	 */
	public boolean isFavoriteProduct(String pId) {
		boolean status = false;

		try {
			open();
			String query = "select id from " + PRODUCT_TABLE + " where id=?;";
			Cursor cursor = db.rawQuery(query, new String[] { pId });
			if (cursor != null) {
				cursor.moveToFirst();
			}
			if ((cursor.getCount() > 0) == true) {
				status = true;
			} else {
				status = false;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return status;
	}

	/**
	 * Loads every product row, including ones whose isFavorite is 0, then attaches children. For n
	 * products this makes 1 + 2n open/close cycles; for example, 3 products give 7.
	 */
	public ArrayList<Product> getFavoriteProducts() {

		ArrayList<Product> products = new ArrayList<Product>();
		try {
			open();
			String query = "select id, type, name, description, full_description, url, list_image, details_image, product_code, line_size, color, head_weight,"
					+ "head_length, sink_rate, MSRP, image, isFavorite from " + PRODUCT_TABLE + ";";
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			if ((cursor.getCount() > 0) == true) {
				do {
					Product product = new Product();

					product.setId(cursor.getString(0));
					product.setType(cursor.getString(1));
					product.setName(cursor.getString(2));
					product.setDescription(cursor.getString(3));
					product.setFull_description(cursor.getString(4));
					product.setUrl(cursor.getString(5));
					product.setList_image(cursor.getString(6));
					product.setDetails_image(cursor.getString(7));
					product.setProduct_code(cursor.getString(8));
					product.setLine_size(cursor.getString(9));
					product.setColor(cursor.getString(10));
					product.setHead_weight(cursor.getString(11));
					product.setHead_length(cursor.getString(12));
					product.setSink_rate(cursor.getString(13));
					product.setMSRP(cursor.getString(14));
					product.setImage(cursor.getString(15));
					product.setFavorite(cursor.getInt(16) == 1);

					products.add(product);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		for (Product product : products) {
			product.setRelatedProduct(getRelatedProducts(product.getId()));
		}

		for (Product product : products) {
			product.setFeatures(getFeatures(product.getId()));
		}
		return products;
	}

	/**
	 * Deletes the product, its related products and its features in one transaction. Either all
	 * three deletes commit, or none do when one throws an SQLException, because
	 * setTransactionSuccessful is then never reached.
	 */
	public void deleteProduct(String pId) {

		try {
			open();
			db.beginTransaction();
			db.execSQL("Delete from " + PRODUCT_TABLE + " where id=?", new Object[] { pId });
			db.execSQL("Delete from " + REL_PRODUCT_TABLE + " where id=?", new Object[] { pId });
			db.execSQL("Delete from " + FEATURES_TABLE + " where id=?", new Object[] { pId });
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// endTransaction runs before close, so the commit or rollback happens on a still-open
			// connection.
			db.endTransaction();
			close();
		}
	}
}
