/*
 * Supplies Room with an update statement for one AppVariable and binds its fields into the three
 * placeholders.
 */
package com.dorrano.swipelockplus.appvars;

class AppVariableUpdateAdapter extends android.arch.persistence.room.EntityDeletionOrUpdateAdapter<AppVariable> {
	final AppVariableDaoImpl dao;

	AppVariableUpdateAdapter(AppVariableDaoImpl dao, android.arch.persistence.room.RoomDatabase db) {
		super(db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "UPDATE OR ABORT `app_variables` SET `var_name` = ?,`var_value` = ? WHERE `var_name` = ?";
	}

	@Override
	public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, AppVariable value) {
		// The new name and value, then the name of the row to change.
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
		// Slots 1 and 3 both take getName(), so the statement rewrites the value of the row with
		// that name and never renames a row; OR ABORT stops the statement on a constraint failure.
		if (value.getName() == null) {
			stmt.bindNull(3);
		} else {
			stmt.bindString(3, value.getName());
		}
	}
}
