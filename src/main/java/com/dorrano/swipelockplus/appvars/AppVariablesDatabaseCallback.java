/*
 * Tells Room how to create, drop, open and check the app_variables schema. Room's open helper
 * calls createAllTables on a new file and validateMigration to compare the live table with the
 * expected shape; onCreate and onOpen pass the event to each callback registered on the database,
 * and onOpen first hands the connection to the database.
 */
package com.dorrano.swipelockplus.appvars;

import android.arch.persistence.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

class AppVariablesDatabaseCallback extends RoomOpenHelper.Delegate {
	final AppVariablesDatabase_Impl database;

	/**
	 * version is the schema version Room checks the file against; AppVariablesDatabase_Impl passes
	 * 1.
	 */
	AppVariablesDatabaseCallback(AppVariablesDatabase_Impl database, int version) {
		super(version);
		this.database = database;
	}

	@Override
	public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS `app_variables` (`var_name` TEXT NOT NULL, `var_value` TEXT, PRIMARY KEY(`var_name`))");
		// The unique index repeats the primary key's uniqueness on var_name; validateMigration
		// expects it under this exact name.
		database.execSQL("CREATE UNIQUE INDEX `index_app_variables_var_name` ON `app_variables` (`var_name`)");
		database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
		// Room later compares this stored identity hash with the one it was built with, to detect
		// a file whose schema does not match the code.
		database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f429da2017b53ca6520e57e1a2da69d8\")");
	}

	@Override
	public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase database) {
		// Only app_variables is dropped; room_master_table stays in place.
		database.execSQL("DROP TABLE IF EXISTS `app_variables`");
	}

	@Override
	public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase database) {
		// mDatabase is set before the entries in mCallbacks are run.
		this.database.setDatabase(database);
		this.database.initInvalidationTracker(database);
		if (this.database.getCallbacks() != null) {
			int _size = this.database.getCallbacks().size();
			for (int _i = 0; _i < _size; _i++) {
				this.database.getCallbacks().get(_i).onOpen(database);
			}
		}
	}

	@Override
	protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
		if (database.getCallbacks() != null) {
			int _size = database.getCallbacks().size();
			for (int _i = 0; _i < _size; _i++) {
				database.getCallbacks().get(_i).onCreate(_db);
			}
		}
	}

	@Override
	protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
		final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsAppVariables = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
		// Column arguments are name, type, not-null flag and primary-key position: var_name is
		// required and first in the key, while var_value is nullable and outside the key (0).
		_columnsAppVariables.put("var_name", new android.arch.persistence.room.util.TableInfo.Column("var_name", "TEXT", true, 1));
		_columnsAppVariables.put("var_value", new android.arch.persistence.room.util.TableInfo.Column("var_value", "TEXT", false, 0));
		final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysAppVariables = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
		final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesAppVariables = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
		_indicesAppVariables.add(new android.arch.persistence.room.util.TableInfo.Index("index_app_variables_var_name", true, Arrays.asList("var_name")));
		final android.arch.persistence.room.util.TableInfo _infoAppVariables = new android.arch.persistence.room.util.TableInfo("app_variables", _columnsAppVariables, _foreignKeysAppVariables, _indicesAppVariables);
		final android.arch.persistence.room.util.TableInfo _existingAppVariables = android.arch.persistence.room.util.TableInfo.read(_db, "app_variables");
		// Any difference in columns, foreign keys or indexes from the live table aborts opening,
		// with both descriptions in the message.
		if (!_infoAppVariables.equals(_existingAppVariables)) {
			throw new IllegalStateException("Migration didn't properly handle app_variables(com.dorrano.swipelockplus.appvars.AppVariable).\n"
					+ " Expected:\n" + _infoAppVariables + "\n"
					+ " Found:\n" + _existingAppVariables);
		}
	}
}
