/*
 * Supplies Room with the delete statement for one AppVariable, keyed on var_name, and binds the
 * variable's name into its single placeholder.
 */
package com.dorrano.swipelockplus.appvars;

class AppVariableDeletionAdapter extends android.arch.persistence.room.EntityDeletionOrUpdateAdapter<AppVariable> {
	final AppVariableDaoImpl dao;

	AppVariableDeletionAdapter(AppVariableDaoImpl dao, android.arch.persistence.room.RoomDatabase db) {
		super(db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "DELETE FROM `app_variables` WHERE `var_name` = ?";
	}

	@Override
	public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, AppVariable value) {
		// A null name is bound as NULL, which matches no row, so nothing is deleted.
		if (value.getName() == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, value.getName());
		}
	}
}
