package com.dorrano.swipelockplus.appvars;

/**
 * Because var_name is the primary key, OR REPLACE makes saving a name overwrite its previous value
 * instead of failing.
 */
class AppVariableInsertionAdapter extends a.a.b.b.c<AppVariable> {
	final AppVariableDaoImpl dao;

	AppVariableInsertionAdapter(AppVariableDaoImpl dao, a.a.b.b.g db) {
		super(db);
		this.dao = dao;
	}

	@Override
	public String c() {
		return "INSERT OR REPLACE INTO `app_variables`(`var_name`,`var_value`) VALUES (?,?)";
	}

	@Override
	public void a(a.a.b.a.f stmt, AppVariable value) {
		// A null name binds NULL, which the NOT NULL column rejects, so the insert fails.
		if (value.getName() == null) {
			stmt.a(1);
		} else {
			stmt.a(1, value.getName());
		}
		// A null value is stored as SQL NULL.
		if (value.getValue() == null) {
			stmt.a(2);
		} else {
			stmt.a(2, value.getValue());
		}
	}
}
