// Stand-in for the host runtime: the application's parameters.
package com.progamma.is;

public class AppParams {

	public boolean UseFluid;
}
