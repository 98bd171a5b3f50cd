/*
 * Creates the CallTimer SQLite database with one table per entry in TABLES, running each schema's
 * create statement in array order. When the version changes, every listed table is dropped and
 * recreated, so all stored rows are lost.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.CallTableSchema;
import app.model.DataTableSchema;
import app.model.SmsTableSchema;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public static int DATABASE_VERSION = 1;
	public static String DATABASE_NAME = "CallTimer";
	
	/**
	 * Adding a schema here adds its table both at creation and at upgrade.
	 */
	private static TableSchema[] TABLES = new TableSchema[] {
		new SmsTableSchema(),
		new CallTableSchema(),
		new DataTableSchema()
	};

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		for (TableSchema table : TABLES) {
			database.execSQL(table.getCreateSql());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Drop older table if existed
		for (TableSchema table : TABLES) {
			database.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
		}

		// Create tables again
		onCreate(database);
	}
}
