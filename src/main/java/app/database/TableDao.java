/*
 * Gives insert, update, delete, count and query calls over the one table its TableSchema names.
 * Each public call opens the writable database lazily, does its work, and closes it in a finally
 * block, so no connection stays open between calls. Rows move through Record: a column's position
 * in the schema picks the value from getValue on write and the field set by setValue on read, and
 * reading builds T by reflection. Failures are caught inside each call and become false, zero or
 * an empty list.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TableDao<T> {
	public DatabaseHelper helper;
	public SQLiteDatabase database;
	
	public TableSchema schema;
	private int columnCount = 0;
	private Class<T> entityClass;

	/**
	 * If building the helper fails, helper stays null, openDatabase then throws inside each call,
	 * and each call returns its failure value.
	 */
	public TableDao(Context context, TableSchema schema, Class<T> entityClass) {
		try {
			helper = new DatabaseHelper(context);
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		}
		
		this.schema = schema;
		this.columnCount = schema.getColumns().length;
		
		this.entityClass = entityClass;
	}

	private TableDao<T> openDatabase() {
		if (database == null) {
			database = helper.getWritableDatabase();
		}

		return this;
	}
	
	/**
	 * Clearing database lets the next call's openDatabase reopen it.
	 */
	public void close() {
		if (helper != null && database != null) {
			helper.close();
			database.close();
			database = null;
		}
	}

	/**
	 * Insert record.
	 * @param entity object to save.
	 * @return true if record was inserted.
	 */
	public boolean insert(Record entity) {
		boolean result = false;
		try {
			openDatabase();

			ContentValues row = new ContentValues();
			// For the Call, Data and Sms schemas position 0 is the integer primary key, so a null
			// id lets SQLite assign the next value.
			for (int i = 0; i < columnCount; i++) {
				row.put(schema.getColumnName(i), entity.getValue(i));
			}
			// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
			// counts as success.
			if (database.insert(schema.getTableName(), null, row) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return result;
	}

	/**
	 * Update existing record.
	 * @param entity object to save.
	 * @return true if record was updated.
	 */
	public boolean update(Record entity, String sql) {
		boolean result = false;
		try {
			openDatabase();
			ContentValues row = new ContentValues();
			for (int i = 0; i < columnCount; i++) {
				row.put(schema.getColumnName(i), entity.getValue(i));
			}
			// sql is a raw WHERE clause with no bound arguments, and null matches every row; the
			// result is true when at least one row changed.
			if (database.update(schema.getTableName(), row, sql, null) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return result;
	}

	/**
	 * Delete record.
	 * @param sql of WHERE clause.
	 * @return true if record was deleted.
	 */
	public boolean delete(String sql) {
		boolean result = false;
		try {
			openDatabase();
			// A null sql deletes every row in the table.
			if (database.delete(schema.getTableName(), sql, null) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return result;
	}
	
	public int count(String sql) {
		try {
			openDatabase();
			
			Cursor cursor = database.query(
					schema.getTableName(), 
					schema.getColumns(), 
					sql, null, null, null, null);
			if (cursor == null) {
				return 0;
			}
			
			// The cursor is closed here and the finally block closes the database.
			int count = cursor.getCount();
			cursor.close();
			return count;
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			close();
		}
		
		return 0;
	}
	
	public List<T> queryAll(String sql) {
		try {
			openDatabase();
			
			Cursor cursor = database.query(
					schema.getTableName(), 
					schema.getColumns(), 
					sql, null, null, null, null);
			
			// readCursor finishes and closes the cursor before the finally block closes the
			// database.
			return readCursor(cursor);
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			close();
		}

		// The list from Collections.emptyList is immutable, unlike the ArrayList returned on
		// success.
		return Collections.emptyList();
	}
	
	public List<T> queryOrdered(String sql, String orderBy) {
		try {
			openDatabase();
			
			Cursor cursor = database.query(
					schema.getTableName(), 
					schema.getColumns(), 
					sql, null, null, null, orderBy);
			
			return readCursor(cursor);
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			close();
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Each row becomes a new instance built with the no-argument constructor; a failure stops
	 * reading but keeps rows already added. The cursor is closed when reading ends.
	 */
	private List<T> readCursor(Cursor cursor) {
		List<T> result = new ArrayList<T>();  
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// entityClass needs an accessible no-argument constructor.
					T instance = entityClass.newInstance();
					if (!(instance instanceof Record)) {
						throw new Exception("Object is not a SQLiteIObject");
					}
					// The query asks for schema.getColumns(), so cursor column i is schema column
					// i and matches Record position i.
					for (int i = 0; i < columnCount; i++) {
						((Record) instance).setValue(i, cursor.getString(i));
					}
					result.add(instance);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
}
