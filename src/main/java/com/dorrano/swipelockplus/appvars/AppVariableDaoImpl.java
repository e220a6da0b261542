package com.dorrano.swipelockplus.appvars;

import a.a.b.b.j;

import android.database.Cursor;

public class AppVariableDaoImpl implements AppVariableDao {
	private final a.a.b.b.g db;

	private final a.a.b.b.c insertionAdapter;

	private final a.a.b.b.b_2 deletionAdapter;

	private final a.a.b.b.b_2 updateAdapter;

	public AppVariableDaoImpl(a.a.b.b.g db) {
		this.db = db;
		this.insertionAdapter = new AppVariableInsertionAdapter(this, db);
		this.deletionAdapter = new AppVariableDeletionAdapter(this, db);
		this.updateAdapter = new AppVariableUpdateAdapter(this, db);
	}

	@Override
	public void insert(AppVariable... vars) {
		// The finally makes d() run even if the adapter throws; i() is reached only after every
		// row was written.
		this.db.b();
		try {
			this.insertionAdapter.a(vars);
			this.db.i();
		} finally {
			this.db.d();
		}
	}

	@Override
	public AppVariable getAppVariable(String name) {
		// One placeholder; var_name is the primary key, so at most one row matches.
		final j _statement = j.a("select * from app_variables where var_name = ?", 1);
		int _argIndex = 1;
		// SQL "= NULL" never matches, so a null name always returns null.
		if (name == null) {
			_statement.a(_argIndex);
		} else {
			_statement.a(_argIndex, name);
		}
		final Cursor _cursor = this.db.a(_statement);
		try {
			// Throws IllegalArgumentException if the table lacks either column.
			final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("var_name");
			final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("var_value");
			final AppVariable _result;
			// No row yields null rather than an empty AppVariable.
			if (_cursor.moveToFirst()) {
				_result = new AppVariable();
				final String _tmpName;
				_tmpName = _cursor.getString(_cursorIndexOfName);
				_result.setName(_tmpName);
				final String _tmpValue;
				_tmpValue = _cursor.getString(_cursorIndexOfValue);
				_result.setValue(_tmpValue);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Runs even when a column lookup throws, so the cursor and statement are released.
			_cursor.close();
			_statement.c();
		}
	}
}
