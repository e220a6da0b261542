/*
 * Concrete AppVariablesDatabase that Room's builder instantiates: it builds the SQLite open helper
 * around AppVariablesDatabaseCallback, tracks changes to app_variables, can empty that table and
 * lazily creates the single DAO. Its package-private bridges let the callback set the connection,
 * start invalidation tracking and read the registered callbacks while opening.
 */
package com.dorrano.swipelockplus.appvars;

public class AppVariablesDatabase_Impl extends AppVariablesDatabase {

	@Override
	protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
		// The first hash is the same identity that createAllTables writes into room_master_table;
		// RoomOpenHelper checks the stored one against it on open.
		android.arch.persistence.room.RoomOpenHelper mOpenCallback = new android.arch.persistence.room.RoomOpenHelper(configuration, new AppVariablesDatabaseCallback(this, 1), "f429da2017b53ca6520e57e1a2da69d8", "921e8d5688d99143e53fc037c7b30c45");
		android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.Builder mOpenBuilder = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
		mOpenBuilder.name(configuration.name);
		mOpenBuilder.callback(mOpenCallback);
		return configuration.sqliteOpenHelperFactory.create(mOpenBuilder.build());
	}

	@Override
	protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
		return new android.arch.persistence.room.InvalidationTracker(this, "app_variables");
	}

	@Override
	public void clearAllTables() {
		super.assertNotMainThread();
		// The writable connection is opened before the transaction begins; deleting rows keeps the
		// table and its index.
		final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `app_variables`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
		}
	}

	// AppVariablesDatabaseCallback is no RoomDatabase, so it reaches these protected members through here.
	void setDatabase(android.arch.persistence.db.SupportSQLiteDatabase database) {
		mDatabase = database;
	}

	void initInvalidationTracker(android.arch.persistence.db.SupportSQLiteDatabase database) {
		internalInitInvalidationTracker(database);
	}

	java.util.List<android.arch.persistence.room.RoomDatabase.Callback> getCallbacks() {
		return mCallbacks;
	}

	private volatile AppVariableDao appVariableDao;

	@Override
	public AppVariableDao appVariableDao() {
		// Fast path without the lock once the DAO exists; volatile makes a DAO built on another
		// thread visible here.
		if (appVariableDao != null)
			return appVariableDao;
		synchronized (this) {
			// Checking again inside the lock keeps two threads from each building a DAO.
			if (appVariableDao == null)
				appVariableDao = new AppVariableDaoImpl(this);

			return appVariableDao;
		}
	}

}
