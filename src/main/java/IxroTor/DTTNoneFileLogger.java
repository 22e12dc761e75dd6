package IxroTor;

import java.util.ArrayList;
import java.util.List;

import com.progamma.IDVariant;

/** Keeps the session's log messages in memory, whether the debug trace is on or off. */
public class DTTNoneFileLogger {

	private final IDVariant LOGIFDEBISON;
	/**
	 * Grows with every message; nothing in this class ever removes one.
	 */
	private final List<MemoryLogItem> ITEMS = new ArrayList<>();

	public DTTNoneFileLogger(IDVariant logIfDebugIsOn) {
		LOGIFDEBISON = new IDVariant(logIfDebugIsOn);
	}

	/** Whether messages are kept also while the debug trace is on. */
	public IDVariant getLOGIFDEBISON() {
		return LOGIFDEBISON;
	}

	public void add(MemoryLogItem item) {
		ITEMS.add(item);
	}

	/**
	 * The live list, not a copy, so later adds show through.
	 */
	public List<MemoryLogItem> getITEMS() {
		return ITEMS;
	}
}
