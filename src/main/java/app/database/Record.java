/*
 * Exposes an entity's persisted fields by column position, as strings in both directions.
 */
package app.database;

public interface Record {
	String getValue(int position);
	
	void setValue(int position, String value);
}
