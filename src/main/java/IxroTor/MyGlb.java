package IxroTor;

/** The application's global constants. */
public class MyGlb {

	/**
	 * CreateForm maps this index to a new ViewLogs form.
	 */
	public static final int FRM_VIEWLOGS = 1;
}
