/*
 * Declares the store: write rows, and look one up by name.
 */
package com.dorrano.swipelockplus.appvars;

public interface AppVariableDao {

	void insert(AppVariable... vars);

	AppVariable getAppVariable(String name);

}
