// Stand-in for the host runtime: global helpers.
package com.progamma.is;

public class Glb {

	/** True when the class is declared in a package. */
	public static boolean ClassWithPackage(Class<?> c) {
		return !c.getPackageName().isEmpty();
	}
}
