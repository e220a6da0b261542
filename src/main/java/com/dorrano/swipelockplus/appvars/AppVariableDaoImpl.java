/*
 * Reads and writes app_variables rows through the Room database it is given: inserts go through
 * the insertion adapter inside one transaction, and a lookup binds the name into a one-argument
 * query and copies the first cursor row into an AppVariable.
 */
package com.dorrano.swipelockplus.appvars;

import android.arch.persistence.room.RoomSQLiteQuery;

import android.database.Cursor;

public class AppVariableDaoImpl implements AppVariableDao {
	private final android.arch.persistence.room.RoomDatabase db;

	private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;

	private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;

	private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter updateAdapter;

	public AppVariableDaoImpl(android.arch.persistence.room.RoomDatabase db) {
		this.db = db;
		this.insertionAdapter = new AppVariableInsertionAdapter(this, db);
		this.deletionAdapter = new AppVariableDeletionAdapter(this, db);
		this.updateAdapter = new AppVariableUpdateAdapter(this, db);
	}

	@Override
	public void insert(AppVariable... vars) {
		// The finally makes endTransaction() run even if the adapter throws; setTransactionSuccessful() is reached only after every
		// row was written.
		this.db.beginTransaction();
		try {
			this.insertionAdapter.insert(vars);
			this.db.setTransactionSuccessful();
		} finally {
			this.db.endTransaction();
		}
	}

	@Override
	public AppVariable getAppVariable(String name) {
		// acquire takes a statement sized for one argument from Room's pool; release() in the
		// finally returns it, so the statement must not outlive this call.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from app_variables where var_name = ?", 1);
		int _argIndex = 1;
		// A null name binds SQL NULL, and var_name = NULL matches no row, so such a lookup returns
		// null.
		if (name == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, name);
		}
		final Cursor _cursor = this.db.query(_statement);
		try {
			final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("var_name");
			final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("var_value");
			final AppVariable _result;
			// var_name is the primary key, so at most one row can match; when none does, the
			// result is null.
			if (_cursor.moveToFirst()) {
				_result = new AppVariable();
				_result.setName(_cursor.getString(_cursorIndexOfName));
				_result.setValue(_cursor.getString(_cursorIndexOfValue));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
