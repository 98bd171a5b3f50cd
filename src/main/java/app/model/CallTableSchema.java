/*
 * Describes the Call table with six columns; getColumnName, getColumns and the create statement
 * list them in the same order, with id as the autoincrement key.
 */
package app.model;

import app.database.TableSchema;

public final class CallTableSchema implements TableSchema {
	@Override
	public String getColumnName(int position) {
		switch (position) {
			case 0: return "id";
			case 1: return "call_id";
			case 2: return "number";
			case 3: return "date";
			case 4: return "direction";
			case 5: return "duration";
		}
		// Positions outside 0 to 5 give null.
		return null;
	}

	@Override
	public String getTableName() {
		return "Call";
	}

	@Override
	public String getCreateSql() {
		return "CREATE TABLE Call(id integer PRIMARY KEY AUTOINCREMENT, call_id integer, number text, " +
				"date integer, direction integer, duration integer);";
	}

	@Override
	public String[] getColumns() {
		return new String[] { "id", "call_id", "number", "date", "direction", "duration" };
	}
}
