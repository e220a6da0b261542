/*
 * Supplies Room with the insert statement for AppVariable rows and binds each variable's name and
 * value into its two placeholders in column order.
 */
package com.dorrano.swipelockplus.appvars;

class AppVariableInsertionAdapter extends android.arch.persistence.room.EntityInsertionAdapter<AppVariable> {
	final AppVariableDaoImpl dao;

	AppVariableInsertionAdapter(AppVariableDaoImpl dao, android.arch.persistence.room.RoomDatabase db) {
		super(db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		// OR REPLACE makes a second insert with an existing var_name overwrite that row's value
		// instead of failing on the primary key.
		return "INSERT OR REPLACE INTO `app_variables`(`var_name`,`var_value`) VALUES (?,?)";
	}

	@Override
	public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, AppVariable value) {
		if (value.getName() == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, value.getName());
		}
		if (value.getValue() == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, value.getValue());
		}
	}
}
