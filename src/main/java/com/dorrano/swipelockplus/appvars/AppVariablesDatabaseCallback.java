package com.dorrano.swipelockplus.appvars;

import a.a.b.b.i;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops and checks the app_variables schema for version 1.
 */
class AppVariablesDatabaseCallback extends i.a_2 {
	final AppVariablesDatabase_Impl database;

	AppVariablesDatabaseCallback(AppVariablesDatabase_Impl database, int version) {
		super(version);
		this.database = database;
	}

	@Override
	public void a(a.a.b.a.b_2 database) {
		// var_name is TEXT NOT NULL and the primary key; var_value is nullable TEXT.
		database.a("CREATE TABLE IF NOT EXISTS `app_variables` (`var_name` TEXT NOT NULL, `var_value` TEXT, PRIMARY KEY(`var_name`))");
		// Lacks IF NOT EXISTS, so it fails if the index is already there.
		database.a("CREATE UNIQUE INDEX `index_app_variables_var_name` ON `app_variables` (`var_name`)");
		database.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
		// This string equals the first hash given in AppVariablesDatabase_Impl; change both
		// together.
		database.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f429da2017b53ca6520e57e1a2da69d8\")");
	}

	@Override
	public void b(a.a.b.a.b_2 database) {
		database.a("DROP TABLE IF EXISTS `app_variables`");
	}

	@Override
	public void d(a.a.b.a.b_2 database) {
		// a_5 is set before the entries in f_3 are run.
		this.database.a_5 = database;
		this.database.a(database);
		if (this.database.f_3 != null) {
			// The size is read once, before the loop starts.
			int _size = this.database.f_3.size();
			for (int _i = 0; _i < _size; _i++) {
				((a.a.b.b.g.b_2) this.database.f_3.get(_i)).b(database);
			}
		}
	}

	@Override
	protected void c(a.a.b.a.b_2 _db) {
		if (database.f_3 != null) {
			int _size = database.f_3.size();
			for (int _i = 0; _i < _size; _i++) {
				((a.a.b.b.g.b_2) database.f_3.get(_i)).a(_db);
			}
		}
	}

	@Override
	protected void e(a.a.b.a.b_2 _db) {
		// The expected shape mirrors the CREATE statements above: two columns, no foreign keys,
		// one unique index on var_name.
		final HashMap<String, a.a.b.b.b.a_2.a_3> _columnsAppVariables = new HashMap<String, a.a.b.b.b.a_2.a_3>(2);
		_columnsAppVariables.put("var_name", new a.a.b.b.b.a_2.a_3("var_name", "TEXT", true, 1));
		_columnsAppVariables.put("var_value", new a.a.b.b.b.a_2.a_3("var_value", "TEXT", false, 0));
		final HashSet<a.a.b.b.b.a_2.b_2> _foreignKeysAppVariables = new HashSet<a.a.b.b.b.a_2.b_2>(0);
		final HashSet<a.a.b.b.b.a_2.d> _indicesAppVariables = new HashSet<a.a.b.b.b.a_2.d>(1);
		_indicesAppVariables.add(new a.a.b.b.b.a_2.d("index_app_variables_var_name", true, Arrays.asList("var_name")));
		final a.a.b.b.b.a_2 _infoAppVariables = new a.a.b.b.b.a_2("app_variables", _columnsAppVariables, _foreignKeysAppVariables, _indicesAppVariables);
		final a.a.b.b.b.a_2 _existingAppVariables = a.a.b.b.b.a_2.a(_db, "app_variables");
		// If the table on disk differs in any column, key or index, opening fails with both
		// descriptions in the message.
		if (!_infoAppVariables.equals(_existingAppVariables)) {
			throw new IllegalStateException("Migration didn't properly handle app_variables(com.dorrano.swipelockplus.appvars.AppVariable).\n"
					+ " Expected:\n" + _infoAppVariables + "\n"
					+ " Found:\n" + _existingAppVariables);
		}
	}
}
