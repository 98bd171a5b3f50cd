/*
 * Describes the Data table with eight columns, listed in the same order by getColumnName,
 * getColumns and the create statement; id is the autoincrement key.
 */
package app.model;

import app.database.TableSchema;

public final class DataTableSchema implements TableSchema {
	@Override
	public String getColumnName(int position) {
		switch (position) {
			case 0: return "id";
			case 1: return "package";
			case 2: return "date";
			case 3: return "start_data";
			case 4: return "end_data";
			case 5: return "total_rx_data";
			case 6: return "total_tx_data";
			case 7: return "type";
		}
		// Positions outside 0 to 7 give null.
		return null;
	}

	@Override
	public String getTableName() {
		return "Data";
	}

	@Override
	public String getCreateSql() {
		// package is the only text column; the rest are integers.
		return "CREATE TABLE Data(id integer PRIMARY KEY AUTOINCREMENT, package text, date integer, " +
				"start_data integer, end_data integer, total_rx_data integer, " +
				"total_tx_data integer, type integer);";
	}

	@Override
	public String[] getColumns() {
		return new String[] { "id", "package", "date", "start_data", "end_data", "total_rx_data", "total_tx_data", "type" };
	}
}
