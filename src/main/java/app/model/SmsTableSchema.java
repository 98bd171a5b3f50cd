/*
 * Describes the Sms table with five columns, listed in the same order by getColumnName, getColumns
 * and the create statement; id is the autoincrement key.
 */
package app.model;

import app.database.TableSchema;

public final class SmsTableSchema implements TableSchema {
	@Override
	public String getColumnName(int position) {
		switch (position) {
			case 0: return "id";
			case 1: return "sms_id";
			case 2: return "address";
			case 3: return "date";
			case 4: return "type";
		}
		// Positions outside 0 to 4 give null.
		return null;
	}

	@Override
	public String getTableName() {
		return "Sms";
	}

	@Override
	public String getCreateSql() {
		return "CREATE TABLE Sms(id integer PRIMARY KEY AUTOINCREMENT, sms_id integer, " +
				"address text, date integer, type integer);";
	}

	@Override
	public String[] getColumns() {
		return new String[] { "id", "sms_id", "address", "date", "type" };
	}
}
