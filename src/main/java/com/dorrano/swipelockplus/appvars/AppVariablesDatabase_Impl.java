package com.dorrano.swipelockplus.appvars;

public class AppVariablesDatabase_Impl extends AppVariablesDatabase {

	@Override
	protected a.a.b.a.c a(a.a.b.b.a_2 t) {
		// The version 1 here and the first hash string must agree with
		// AppVariablesDatabaseCallback's schema and master-table row.
		a.a.b.b.i mOpenCallback = new a.a.b.b.i(t, new AppVariablesDatabaseCallback(this, 1), "f429da2017b53ca6520e57e1a2da69d8", "921e8d5688d99143e53fc037c7b30c45");
		a.a.b.a.c.b_2.a_2 mOpenBuilder = a.a.b.a.c.b_2.a(t.b);
		mOpenBuilder.a(t.c);
		mOpenBuilder.a(mOpenCallback);
		return t.a.a(mOpenBuilder.a());
	}

	@Override
	protected a.a.b.b.e c() {
		return new a.a.b.b.e(this, "app_variables");
	}

	private volatile AppVariableDao appVariableDao;

	@Override
	public AppVariableDao appVariableDao() {
		// Fast path without locking; the second check under the lock stops two racing threads
		// creating separate DAOs.
		if (appVariableDao != null)
			return appVariableDao;
		synchronized (this) {
			if (appVariableDao == null)
				appVariableDao = new AppVariableDaoImpl(this);

			return appVariableDao;
		}
	}

}
