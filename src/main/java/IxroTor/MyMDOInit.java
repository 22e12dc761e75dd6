package IxroTor;

import com.progamma.doc.DOMDObj;
import com.progamma.doc.DOMDProp;
import com.progamma.doc.IDDocument;

/** Metadata and creation of this package's documents. */
public class MyMDOInit {

	/** Gives each property of a new document the zero value of its type. */
	public static void Initialize(IDDocument doc) {
		doc.InitDefaults();
	}

	public static DOMDObj GetMetaData(String ClassName) throws Exception {
		// Needs a class IxroTor.<name> with a static no-argument GetDOMD_<name> method.
		return (DOMDObj) Class.forName("IxroTor." + ClassName).getMethod("GetDOMD_" + ClassName).invoke(null);
	}

	/** A new document of this package by its class name, null when there is none. */
	public static IDDocument CreateDocument(String ClassName) {
		try {
			Class<?> c = Class.forName("IxroTor." + ClassName);
			// Only documents with a public no-argument constructor can be made; any reflective
			// failure also gives null.
			if (IDDocument.class.isAssignableFrom(c))
				return (IDDocument) c.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// not a document of this package
		}
		return null;
	}

	/** The metadata of a document class: its tag, then each property's tag and data type. */
	static DOMDObj Describe(String ObjTag, Object... props) {
		DOMDObj MD = new DOMDObj();
		MD.ObjTag = ObjTag;
		MD.UIName = ObjTag;
		// props alternates tag and Integer type; an odd last item is ignored.
		MD.SetNumProp(props.length / 2);
		for (int i = 1; i <= props.length / 2; i++) {
			DOMDProp MDP = new DOMDProp();
			MD.SetProp(i, MDP);
			MDP.Index = i;
			MDP.ObjTag = (String) props[2 * i - 2];
			MDP.Name = MDP.ObjTag;
			MDP.DataType = (Integer) props[2 * i - 1];
			MDP.MaxLength = 1000000000;
		}
		return MD;
	}
}
