/*
 * Holds one named setting as a pair of strings, the shape of one app_variables row; getAppVariable
 * builds it empty and then fills it through the setters.
 */
package com.dorrano.swipelockplus.appvars;

public class AppVariable {

	private String name;

	private String value;

	public AppVariable() {
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "var_name=" + name + "; var_value=" + value;
	}

	public AppVariable(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
