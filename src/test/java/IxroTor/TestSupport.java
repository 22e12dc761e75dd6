package IxroTor;

import java.nio.file.Path;

/** Sessions as the host makes them, with the debug trace on. */
class TestSupport {

	/**
	 * Trace level 1 switches the debug trace on, so tests can read DTTObj.Messages.
	 */
	static MyWebEntryPoint session(Path realPath) {
		MyWebEntryPoint w = new MyWebEntryPoint();
		w.DTTObj.Level = 1;
		if (realPath != null)
			w.RealPath = realPath.toString();
		return w;
	}
}
