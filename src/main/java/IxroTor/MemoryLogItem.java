/*
 * Stores one log message as a document with four properties: text, number, type and logging time.
 * create builds a filled item by copying the three given values and stamping LOGTIME with the
 * current time. The metadata for the four properties is built once and cached for every item.
 */
package IxroTor;

import com.progamma.IDL;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.IDDocument;

/** One message kept by the DTTNoneFileLogger, with the time it was logged. */
public class MemoryLogItem extends IDDocument {

	/**
	 * These indexes start at 1 and must match the order of the names in Describe.
	 */
	public static int MEMORYLOGITEM_TEXT = 1;
	public static int MEMORYLOGITEM_NUMBER = 2;
	public static int MEMORYLOGITEM_TYPE = 3;
	public static int MEMORYLOGITEM_LOGTIME = 4;
	public static int MAX_VARS = 4;

	private static DOMDObj MDOMemoryLogItem = null;

	public MemoryLogItem(MyWebEntryPoint w, IMDBObj imdb) {
		aVars = new IDVariant[MAX_VARS];
		MyMDOInit.Initialize(this);
		SetMainFrm(w, imdb);
	}

	public static synchronized DOMDObj GetDOMD_MemoryLogItem() {
		if (MDOMemoryLogItem == null)
			MDOMemoryLogItem = MyMDOInit.Describe("MemoryLogItem", "TEXT", 9, "NUMBER", 1, "TYPE", 1, "LOGTIME", 7);
		return MDOMemoryLogItem;
	}

	public DOMDObj GetMD() {
		return GetDOMD_MemoryLogItem();
	}

	public IDVariant getTEXT() {
		return GetPropDirect(MEMORYLOGITEM_TEXT);
	}

	public IDVariant getNUMBER() {
		return GetPropDirect(MEMORYLOGITEM_NUMBER);
	}

	/** 1 error, 2 warning, 3 info. */
	public IDVariant getTYPE() {
		return GetPropDirect(MEMORYLOGITEM_TYPE);
	}

	public IDVariant getLOGTIME() {
		return GetPropDirect(MEMORYLOGITEM_LOGTIME);
	}

	/** A new item for the message, stamped with the time it is logged. */
	public static MemoryLogItem create(IDVariant Text, IDVariant Number, IDVariant Type, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		try {
			MemoryLogItem v_MLI = new MemoryLogItem(MainFrm, IMDB);
			v_MLI.ChangePropDirect(MEMORYLOGITEM_TEXT, new IDVariant(Text), false);
			v_MLI.ChangePropDirect(MEMORYLOGITEM_NUMBER, new IDVariant(Number), false);
			v_MLI.ChangePropDirect(MEMORYLOGITEM_TYPE, new IDVariant(Type), false);
			// The time is taken when the item is created, not when a logger stores it.
			v_MLI.ChangePropDirect(MEMORYLOGITEM_LOGTIME, IDL.Now(), false);
			return v_MLI;
		} catch (Exception _e) {
			// A failure is reported through ErrObj and create returns null, so a caller must check
			// for null before keeping the item.
			MainFrm.ErrObj.ProcError("MemoryLogItem", "create", _e);
		}
		return null;
	}
}
