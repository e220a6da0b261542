package com.dorrano.swipelockplus.appvars;

class AppVariableUpdateAdapter extends a.a.b.b.b_2<AppVariable> {
	final AppVariableDaoImpl dao;

	AppVariableUpdateAdapter(AppVariableDaoImpl dao, a.a.b.b.g db) {
		super(db);
		this.dao = dao;
	}

	@Override
	public String c() {
		// OR ABORT makes a key collision fail the statement instead of overwriting another row.
		return "UPDATE OR ABORT `app_variables` SET `var_name` = ?,`var_value` = ? WHERE `var_name` = ?";
	}
}
