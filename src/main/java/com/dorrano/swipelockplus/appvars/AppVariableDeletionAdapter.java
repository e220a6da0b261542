package com.dorrano.swipelockplus.appvars;

class AppVariableDeletionAdapter extends a.a.b.b.b_2<AppVariable> {
	final AppVariableDaoImpl dao;

	AppVariableDeletionAdapter(AppVariableDaoImpl dao, a.a.b.b.g db) {
		super(db);
		this.dao = dao;
	}

	@Override
	public String c() {
		// Matches on var_name only; var_value is ignored.
		return "DELETE FROM `app_variables` WHERE `var_name` = ?";
	}
}
