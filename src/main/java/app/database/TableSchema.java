/*
 * Names one table, its create statement, and its columns in position order.
 */
package app.database;

public interface TableSchema {
	String getTableName();
	
	String getColumnName(int position);
	
	String getCreateSql();
	
	String[] getColumns();
}
