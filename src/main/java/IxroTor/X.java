/*
 * Backs a document type with one private, non-database property, plus a large set of static helper
 * routines that act through the application frame (MyWebEntryPoint) and the IMDB object passed on
 * every call. The document part builds its metadata once into a shared static object. It wires
 * itself and its collections to the frame on the first SetMainFrm call, and it is created either
 * directly or through a class factory chosen by SetClassName. The static helpers cover modal
 * messages and client-side script, the application URL kept in JSON files under the frame's
 * RealPath, routing log entries to the debug tracer (DTT) and an in-memory logger, folder cleanup,
 * and running shell commands through temporary script files. Every static helper that takes
 * MainFrm and IMDB catches its own exceptions, reports them through MainFrm.ErrObj.ProcError and
 * returns a default: -1 for int results, an empty IDVariant, false or null.
 */
package IxroTor;

import com.progamma.IDArray;
import com.progamma.IDConnection;
import com.progamma.IDL;
import com.progamma.IDMap;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.IWebEntryPoint;
import com.progamma.VBFiles;
import com.progamma.doc.DOMDObj;
import com.progamma.doc.DOMDProp;
import com.progamma.doc.IDCollection;
import com.progamma.doc.IDDocHelper;
import com.progamma.doc.IDDocument;
import com.progamma.doc.IOTConnector;
import com.progamma.doc.MDOInit;
import com.progamma.is.Glb;
import com.progamma.is.WebEntryPoint;
import com.progamma.is.WebForm;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Document with no regular properties and no collections; its one other-property, README, is
 * served by index 1 in GetOtherPropByIndex and SetOtherPropByIndex.
 */
public class X extends IDDocument {
	/**
	 * Frame this document works through; SetMainFrm sets it only once, so later frames passed in
	 * are ignored.
	 */
	private MyWebEntryPoint MainFrm;
	/**
	 * Replaced by SetMainFrm whenever a non-null IMDB with a larger DBSize arrives.
	 */
	private IMDBObj IMDB;
	
	/**
	 * When non-null, CreateX builds instances through the application's class factory under this
	 * name instead of calling the constructor.
	 */
	private static String ClassName = null;
	
	/**
	 * MAX_VARS + BASE_VARS gives the length of the aVars array that SetMainFrm allocates.
	 */
	public static int MAX_VARS = 0;
	public static int BASE_VARS = 0;
	public static int BASE_COLLS = 0;
	/**
	 * Value returned for other-property index 1; replaced, not mutated, by SetOtherPropByIndex.
	 */
	private  IDVariant README = new IDVariant(0, 1);
		/**
		 * Shared metadata for every instance, built on the first GetDOMD_X call and reused
		 * afterwards.
		 */
		private static DOMDObj MDOX;
	
	public static void ImdbInit(IMDBObj IMDB) {
	}
	
	public X() {
		super();
	}
	
	/**
	 * Wiring happens only when a frame is given; the no-frame path leaves the document unattached
	 * until SetMainFrm is called.
	 */
	public X(MyWebEntryPoint w, IMDBObj imdb) {
		super();
		if (w != null)
			SetMainFrm(w, imdb);
	}
	
	@Override
	public void SetMainFrm(Object mainfrm, Object imdb) {
		// Example: with the current IMDB at DBSize 10, an incoming one of size 12 counts as a
		// change, one of size 8 does not, and a null imdb never does.
		boolean IMDBChanged = (imdb != null) && ((IMDB == null) || (((IMDBObj)imdb).DBSize() > IMDB.DBSize()));
		// Re-initialises only on the first attachment or when a larger IMDB arrives, so repeated
		// calls with the same objects cost nothing.
		if ((MainFrm == null) || IMDBChanged) {
			if (MainFrm == null) MainFrm = (MyWebEntryPoint)mainfrm;
			IMDB = (IMDBObj)imdb;
			// aVars is allocated once, and MyMDOInit.Initialize runs only on that first
			// allocation, never on a later IMDB change.
			if (aVars == null) {
				aVars = new IDVariant[MAX_VARS + BASE_VARS];
				MyMDOInit.Initialize(this);
			}
			DOMDObj MD = GetMD();
			// Collections are addressed 1-based up to GetNumColl inclusive; GetDOMD_X sets zero
			// collections, so this loop body runs zero times for this type.
			for (int i = 1;i <= MD.GetNumColl();++i) {
				IDCollection c = GetCollByIndex(i);
				c.set_MainFrm(MainFrm);
				c.set_imdb(imdb);
			}
			// The base class is told last, after every collection already points at the frame and
			// IMDB.
			super.SetMainFrm(mainfrm, imdb);
		}
	}
	
	public Object GetMainFrm() {
		return MainFrm;
	}
	
	/**
	 * Like GetModifiedList and GetSchemaCache below, it returns null until a frame has been
	 * attached.
	 */
	public IDDocHelper GetDocHelper() {
		if (MainFrm != null) return MainFrm.DocHelper;
		else return null;
	}
	
	public Object GetIMDB() {
		return IMDB;
	}
	
	public void RefreshUI() {
		if (MainFrm != null) MainFrm.set_RefreshUI(true);
	}
	
	public LinkedList GetModifiedList() {
		if (MainFrm != null)
			return MainFrm.DOModifiedList;
		else return null;
	}
	
	public HashMap GetSchemaCache() {
		if (MainFrm != null)
			return MainFrm.SchemaCache;
		else return null;
	}
	
	@Override
	public IDConnection GetDBObj(boolean Open) {
		return super.GetDBObj(Open);
	}
	
	/**
	 * Synchronized so concurrent first callers get a single metadata instance; MDOX is published
	 * before its fields are filled, but every reader goes through this same lock.
	 */
	public static synchronized DOMDObj GetDOMD_X() {
		if (MDOX != null) return MDOX;
		DOMDObj MD;
	
		MDOX = new DOMDObj();
		MD = MDOX;
		MD.ObjTag = "X";
		MD.ObjGUID = "BDC4629A-EB10-41FF-8965-E394AFEA1EBD";
		MD.UIName = "X";
		MD.Services = 0;
		MD.BaseProps = 0;
		MD.BaseOtherProps = 0;
		MD.BaseColls = 0;
		// Zero database-backed properties and one other-property (README), which is added below
		// into slot 1.
		MD.SetNumProp(0);
		MD.SetNumOtherProp(1);
		DOMDProp MDP = null;
		
		
		// README
		MDP = new DOMDProp();
		// Slot 1 here must match both MDP.Index and case 1 in GetOtherPropByIndex and
		// SetOtherPropByIndex.
		MDOX.SetOtherProp(1, MDP);
		MDP.Index = 1;
		MDP.ObjTag = "README";
		MDP.Name = "README";
		MDP.UIName = "README";
		MDP.Description = "execute Shell Command is public with usage password, in fact it is private because it is not usable unless the password is used. \nIt is public for unit tests only";
		MDP.GUID = "00329E08-4EE9-4367-85D7-83376695CF7D";
		MDP.DataType = 1;
		MDP.MaxLength = 9;
		MDP.vScale = 0;
		MDP.Private = true;
		
		
		
		// Zero collections, which is why SetMainFrm's collection loop does no work for this type.
		MDOX.SetNumColl(0);
		return MDOX;
	}
	
	@Override
	public DOMDObj GetMD() {
		// Returns the shared static metadata object, so every X instance sees the same object
		// after IOTConnector.InitMetadata has run against its frame.
		DOMDObj md = GetDOMD_X();
		IOTConnector.InitMetadata(GetMainFrm(), md);
		return md;
	}
	
	/**
	 * Looks up metadata for another class by name; any exception is printed to standard error and
	 * turned into null.
	 */
	public DOMDObj GetMD(String ClassName) {
		try {
			return MyMDOInit.GetMetaData(ClassName);
		} catch (Exception e) {
			System.err.println("[X.GetMD] Exception while computing MetaData: " + e);
			return null;
		}
	}
	
	public IDDocument CreateDocument(String ClassName) {
		try {
			// MyMDOInit is tried first and the frame's factory is tried only when that yields
			// null; the new document is wired to this document's frame and IMDB, and any exception
			// gives null.
			IDDocument d = MyMDOInit.CreateDocument(ClassName);
			if (d == null) {
				if (MainFrm != null) d = MainFrm.CreateDocument(ClassName);
			}
			d.SetMainFrm(MainFrm, IMDB);
			return d;
		} catch (Exception e) {
			System.err.println("[X.CreateDocument] Exception while creating document: " + e);
			return null;
		}
	}
	
	@Override
	public void InitDefaults() {
		super.InitDefaults();
	}
	
	@Override
	public void Init() throws Exception {
		// Defaults are applied before MDOInit.Init so that initialisation starts from default
		// values.
		InitDefaults();
		MDOInit.Init(this);
	}
	
	@Override
	public void SetPropByIndex(int Idx, IDVariant NewValue) {
		super.SetPropByIndex(Idx, NewValue);
	}
	
	@Override
	public Object GetOtherPropByIndex(int Idx) {
		Object ret;
	
		switch (Idx) {
			case 1: // README
				// Returns the README field object itself rather than a new wrapper, so callers
				// holding it see the current value until the next SetOtherPropByIndex(1, ...).
				ret = README;
				break;
			default: ret = super.GetOtherPropByIndex(Idx);
		}
		return ret;
	}
	
	@Override
	public void SetOtherPropByIndex(int Idx, Object NewValue) {
		switch (Idx) {
			case 1: // README
				// NewValue must be an IDVariant here or the cast throws; the base class is also
				// called afterwards for every index, including 1.
				README = new IDVariant((IDVariant)NewValue);
				break;
		}
		super.SetOtherPropByIndex(Idx, NewValue);
	}
	
	@Override
	public IDCollection GetCollByIndex(int Idx) {
		return super.GetCollByIndex(Idx);
	}
	
	public void GetMasterQuery(String[] SqlText, IDVariant MasterTableAlias, LinkedList ColAssignment) {
	}
	
	@Override
	public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, IDCollection Coll, IDDocument DummyDoc) {
		// Six SQL fragments are concatenated in order, but only when fragment 0 is filled;
		// otherwise the base implementation supplies the statement.
		String[] SqlText = new String[6];
		if (SqlText[0] == null) {
			super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
			return;
		}
		StringBuffer SQL = new StringBuffer();
		for (int i = 0;i < 6;++i) {
			if (SqlText[i] != null) {
				SQL.append(SqlText[i]);
				// After fragment 2 the dummy document may add a condition: when fragment 2 is
				// empty it is introduced with " where ", otherwise with " and ", e.g. "where a=1"
				// plus "b=2" gives "where a=1 and b=2".
				if (i == 2) {
					IDVariant AddWC = new IDVariant();
					DummyDoc.OnSQLQuery(new IDVariant(SQL.toString()), new IDVariant(2L), AddWC);
					if (AddWC.stringValue().length() > 0) {
						if (SqlText[i].length() == 0) SQL.append(" where ");
						else SQL.append(" and ");
						SQL.append(AddWC);
					}
				}
			}
		}
		SQLStmt.set(new IDVariant(SQL.toString()));
	}
	
	public void InternalValidate(int Reason, IDVariant bError) {
		// Validation is delegated to MDOInit with the caller's reason code, and errors are
		// reported through bError.
		MDOInit.InternalValidate(this, Reason, bError);
	}
	
	public String GetDBExpr(int PropIdx) {
		return "";
	}
	
	/**
	 * Convenience overloads that pass null for the frame, the IMDB and the factory frame.
	 */
	public static X CreateX() {
		return CreateX(null, null);
	}
	
	public static X CreateX(Object mainfrm, Object imdb) {
		return CreateX(mainfrm, imdb, null);
	}
	
	/**
	 * Without a ClassName the constructor is used; with one, the application's factory builds the
	 * instance and the result is cast to X, so the factory must return an X subclass.
	 */
	public static X CreateX(Object mainfrm, Object imdb, Object mainfrmCF) {
		X newobj = null;
		if (ClassName == null) {
			newobj = new X((MyWebEntryPoint)mainfrm, (IMDBObj)imdb);
		} else {
			// The factory needs a frame: mainfrmCF stands in for a null mainfrm, and if both are
			// null the result is null.
			if (mainfrm == null) mainfrm = mainfrmCF;
			if (mainfrm != null) {
				IWebEntryPoint app = ((IWebEntryPoint)mainfrm).GetApplication();
				// A dotted name is split at the last dot, e.g. "a.b.Doc" uses component namespace
				// "a.b" and class "Doc"; an undotted name goes straight to the application.
				if (ClassName.lastIndexOf('.') == -1) {
					newobj = (X)app.CreateDocument(ClassName);
				} else {
					String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
					WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
					if (cmp != null) {
						newobj = (X)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.') + 1));
					} else {
						// When the component cannot be found, the problem is logged to the DTT
						// along with the class name, and null is returned.
						app.getDTTObj().AddMsg(1, "",
							191,
							"CreateX",
							"Can't find component " + CompNameSpace + " while handling X class factory");
						app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
					}
				}
			}
		}
		return newobj;
	}
	
	/**
	 * Affects every later CreateX call in the process because ClassName is static.
	 */
	public static synchronized void SetClassName(String cn) {
		ClassName = cn;
	}
	
	
	
	public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept) {
		DOMDObj MD = GetDOMD_X();
		// Changes the Concept of a property on the shared metadata, so the change is visible to
		// every instance; locking on the property serialises concurrent writers.
		DOMDProp MPR = MD.GetProp(PropIdx.intValue());
		synchronized (MPR) {
			MPR.Concept = Concept.stringValue();
		}
	}
	
	
	public WebForm Show(int OpenAs) {
		DOMDObj MD = GetMD();
		// OnShow may change the form name; an empty name after that means no form is opened and
		// null is returned.
		IDVariant ClassName = new IDVariant(MD.FormName);
		OnShow(ClassName);
		if (ClassName.stringValue().length() > 0) {
			return WebForm.NewInstance((WebEntryPoint)GetMainFrm(), (IMDBObj)GetIMDB(), ClassName.stringValue(), OpenAs, this);
		} else {
			return null;
		}
	}
	
	public static boolean IsMyInstance(Object obj) {
		return obj instanceof X;
	}
	
	public static String GetClassName(boolean FullName) {
		// The short form strips the package prefix, e.g. "IxroTor.X" becomes "X", but only when
		// Glb.ClassWithPackage reports a package.
		return (FullName ? X.class.getName() :
			(Glb.ClassWithPackage(X.class) ? X.class.getName().substring(X.class.getPackage().getName().length() + 1) : X.class.getName()));
	}
	
	/**
	 * Returns 0, or -1 after ProcError; under Fluid, cssClass and title are ignored silently and
	 * only the message is set.
	 */
	public static int MessageBox(IDVariant message /* assign by value */, IDVariant title /* assign by value */, IDVariant cssClass /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			if (!isFluidInUse(MainFrm, IMDB)) {
				// The DTT Add calls throughout take text, number 999 and a type where 1, 2 and 3
				// match the error, warning and info levels used by logError, logWarning and
				// logInfo.
				if ((cssClass.compareTo(new IDVariant(""), true) != 0)) MainFrm.DTTObj.Add(new IDVariant("cssClass supported for Fluid only").stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
				// The title is pushed to the client before the alert message is set.
				if ((title.compareTo(new IDVariant(""), true) != 0)) setModalMessageTitle(title, MainFrm, IMDB);
			}
			MainFrm.set_AlertMessage(message);
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "MessageBox", _e);
		}
		return returnValue;
	}
	
	public static IDVariant MessageConfirmEx(IDVariant message /* assign by value */, IDVariant options /* assign by value */, IDVariant title /* assign by value */, 
 IDVariant cssClass /* assign by value */, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			if (!isFluidInUse(MainFrm, IMDB)) {
				if ((cssClass.compareTo(new IDVariant(""), true) != 0)) MainFrm.DTTObj.Add(new IDVariant("cssClass supported for Fluid only").stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
				if ((title.compareTo(new IDVariant(""), true) != 0)) setModalMessageTitle(title, MainFrm, IMDB);
			}
			// The frame's confirm result is returned wrapped in a new IDVariant; on exception an
			// empty IDVariant is returned.
			return new IDVariant(MainFrm.MessageConfirmEx(message, options));
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "MessageConfirmEx", _e);
		}
		return returnValue;
	}
	
	public static IDVariant InputBox(IDVariant message /* assign by value */, IDVariant title /* assign by value */, IDVariant cssClass /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			DevTools.ToBeReviewed(new IDVariant("this method does not work well when debug is on" +
				", since the inputbox is called twice, a workaround is to exclude it from debug " +
				"or compile without debug. The reason is unknown."), MainFrm, IMDB);
			
			// Same cssClass and title handling as MessageBox, applied before the input prompt is
			// shown.
			if (!isFluidInUse(MainFrm, IMDB)) {
				if ((cssClass.compareTo(new IDVariant(""), true) != 0)) MainFrm.DTTObj.Add(new IDVariant("cssClass supported for Fluid only").stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
				if ((title.compareTo(new IDVariant(""), true) != 0)) setModalMessageTitle(title, MainFrm, IMDB);
			}
			
			return MainFrm.InputBox(message);
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "InputBox", _e);
		}
		return returnValue;
	}
	
	public static int executeOnClient(IDVariant command /* assign by value */, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// A leading "*" is dropped so the template's own "*" prefix is not doubled inside the
			// try block.
			if (IDL.Left(command, new IDVariant(1L)).equals(new IDVariant("*"), true)) {
				// Right with Length-1 keeps everything but the first character.
				command = IDL.Right(command, IDL.Sub(IDL.Length(command), new IDVariant(1L)));
			}
			
			IDVariant v_PROTECCOMMAN = null;
			
			// Example: "*alert(1)" becomes "alert(1)" and then "*try{alert(1)}catch(ex){}", so
			// errors thrown by the script are swallowed on the client.
			v_PROTECCOMMAN = IDL.FormatMessage(new IDVariant("*try{|1}catch(ex){}"), command);
			
			MainFrm.ExecuteOnClient(v_PROTECCOMMAN.stringValue());
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "executeOnClient", _e);
		}
		return returnValue;
	}
	
	/**
	 * Only in a browser session, this keeps appurl.json equal to the URLs the frame computes now;
	 * server sessions later read this file through getApplicationUrlJson.
	 */
	public static int initializeAppUrl(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_APPURLPATH = null;
			
			v_APPURLPATH = getAppUrlJsonFilePath(new IDVariant("appurl"), MainFrm, IMDB);
			
			if ((inBrowserSession(MainFrm, IMDB))) {
				IDVariant v_JSONCONTENT = null;
				
				v_JSONCONTENT = getApplicationUrlJson(MainFrm, IMDB);
				
				IDVariant v_MUSTCREAFILE = new IDVariant(0, 1);
				
				// An existing file is kept when its content already matches; it is deleted and
				// flagged for rewrite only when the content differs.
				if ((VBFiles.FileExists( v_APPURLPATH ))) {
					// check content
					
					try {
						
						FH v_EXIAPPURLFIL = null;
						
						v_EXIAPPURLFIL = FH.Create( v_APPURLPATH,  new IDVariant(""), MainFrm, IMDB);
						
						IDVariant v_EXISJSONCONT = null;
						
						v_EXISJSONCONT = v_EXIAPPURLFIL.contentToString( new IDVariant(0L));
						
						if ((v_JSONCONTENT.compareTo(v_EXISJSONCONT, true) != 0)) {
							VBFiles.Kill(  v_APPURLPATH );
							MainFrm.DTTObj.Add(IDL.FormatMessage(new IDVariant("file |1 deleted"), v_APPURLPATH).stringValue(), new IDVariant(999L).intValue(), new IDVariant(3L).intValue());
							v_MUSTCREAFILE = new IDVariant(-1L);
						}
					} catch (Exception ex) {
						// this could happen when busy
						MainFrm.DTTObj.Add(IDL.FormatMessage(new IDVariant("cannot manipulate the file |1 since it is busy: |2"), v_APPURLPATH, new IDVariant(ex.getMessage())).stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
					}
				} else {
					// A missing file is always written; flags here are set with -1 and tested
					// through booleanValue.
					v_MUSTCREAFILE = new IDVariant(-1L);
				}
				
				// Runs after a deletion or when the file was absent; if the read above threw, the
				// flag stays off and the old file is left in place.
				if ((v_MUSTCREAFILE.booleanValue())) {
					FH v_FH = null;
					
					v_FH = FH.Create( v_APPURLPATH,  new IDVariant(""), MainFrm, IMDB);
					
					v_FH.addLine(v_JSONCONTENT);
				}
			}
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "initializeAppUrl", _e);
		}
		return returnValue;
	}
	
	/**
	 * Picks one of the two stored URLs (or specificUrl when non-empty) and forces https unless the
	 * host looks like an IP with https not forced, or mentions localhost.
	 */
	public static IDVariant GetApplicationUrl(IDVariant withdefaultdocument /* assign by value */, IDVariant withdefaultport /* assign by value */, IDVariant specificUrl /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// withDefaultPort is never used because up to now we do not need it, let's keep this note until the situation does not change
			DevTools.ToBeReviewed(new IDVariant("withDefaultPort is never used because up to now we do not need it, " +
				"let's keep this note until the situation does not change"), MainFrm, IMDB);
			IDVariant v_COMPUTEDURL = new IDVariant(0, 5);
			
			IDVariant v_INPUTURL = new IDVariant(0, 5);
			
			IDArray v_APPURLARRAY = null;
			
			// The JSON is the two-element array built by getApplicationUrlJson; in a server
			// session without appurl.json it holds two empty strings.
			v_APPURLARRAY = (IDArray)IDL.JSON_Parse(getApplicationUrlJson(MainFrm, IMDB).stringValue());
			
			IDVariant v_INDERETRIURL = null;
			
			// Index 0 holds the frame's GetAppUrl(true, false) result and index 1 its
			// GetAppUrl(false, false) result, as stored by getApplicationUrlJson.
			v_INDERETRIURL = (withdefaultdocument.booleanValue()) ? v_APPURLARRAY.get_Value(new IDVariant(0L)) : v_APPURLARRAY.get_Value(new IDVariant(1L));
			
			if ((specificUrl.compareTo(new IDVariant(""), true) != 0)) {
				
				v_INPUTURL = new IDVariant(specificUrl);
			} else {
				
				v_INPUTURL = new IDVariant(v_INDERETRIURL);
			}
			
			IDVariant v_PORTLESSIP = null;
			
			v_PORTLESSIP = SH.leftUpToDelimiter( v_INPUTURL,  new IDVariant(":"),  new IDVariant(2L), MainFrm, IMDB);
			
			IDVariant v_IPCONTAIANIP = null;
			
			v_IPCONTAIANIP = new IDVariant(Misc.containsAnIp( v_PORTLESSIP, MainFrm, IMDB));
			
			IDVariant v_PORLESIPCOLO = null;
			
			// Find returns a position greater than zero when "localhost" occurs anywhere in the
			// portless part.
			v_PORLESIPCOLO = new IDVariant(IDL.Find(v_PORTLESSIP, new IDVariant("localhost")).compareTo(new IDVariant(0L), true) > 0);
			
			IDVariant v_HTTPFORCMANU = null;
			
			v_HTTPFORCMANU = new IDVariant(isHttpsForced(MainFrm, IMDB));
			
			// An IP host is left alone only while https is not forced; a localhost host is always
			// left alone.
			if (((v_IPCONTAIANIP.booleanValue() && !v_HTTPFORCMANU.booleanValue()) || v_PORLESIPCOLO.booleanValue()) ) {
				v_COMPUTEDURL = new IDVariant(v_INPUTURL);
			} else {
				
				v_COMPUTEDURL = IDL.Replace( v_INPUTURL,  new IDVariant("http://"),  new IDVariant("https://"));
				
				v_COMPUTEDURL = IDL.Replace( v_COMPUTEDURL,  new IDVariant(":80/"),  new IDVariant("/"));
			}
			
			return v_COMPUTEDURL;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "GetApplicationUrl", _e);
		}
		return returnValue;
	}
	
	/**
	 * Only Bootstrap themes can show the title; other themes get a DTT message and the title is
	 * dropped.
	 */
	private static int setModalMessageTitle(IDVariant title, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			if (MainFrm.IsBootstrap()) {
				IDVariant v_COMMAND = null;
				
				// escape the title so it stays inside the quoted JavaScript string
				IDVariant v_SAFETITLE = IDL.Replace(IDL.Replace(title, new IDVariant("\\"), new IDVariant("\\\\")), new IDVariant("'"), new IDVariant("\\'"));
				
				v_COMMAND = IDL.FormatMessage(new IDVariant("* try{document.getElementsByClassName(\"modal-title\")[0].innerText = '|1'} catch(ex){}"), v_SAFETITLE);
				
				MainFrm.ExecuteOnClient(v_COMMAND.stringValue());
			} else if (MainFrm.IsIonic()) {
				MainFrm.DTTObj.Add((new IDVariant("Ionic has titleless messages so title is not settable")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
			} else {
				MainFrm.DTTObj.Add((new IDVariant("Only Bootstrap supported")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
			}
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "setModalMessageTitle", _e);
		}
		return returnValue;
	}
	
	/**
	 * With DTT level 0 the entry goes only to the in-memory logger, and only when it is enabled;
	 * with DTT on, the entry always goes to the DTT and reaches the in-memory logger only if that
	 * logger is enabled and its log-if-debug-is-on flag is set.
	 */
	private static int DTTLogMessage(IDVariant Text /* assign by value */, IDVariant Number /* assign by value */, IDVariant Type /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_CALLADDTOLOG = new IDVariant(0, 1);
			
			if ((new IDVariant(MainFrm.DTTObj.Level).equals(new IDVariant(0L), true))) {
				// if dtt level is off we call the logger only if the DTTNoneFileLogger is enabled
				if (MainFrm.isDTTNoneFileLoggerEnabled()) {
					v_CALLADDTOLOG = new IDVariant(-1L);
				}
			} else {
				// with dtt active we always log
				
				MainFrm.DTTObj.Add(Text.stringValue(), Number.intValue(), Type.intValue());
				
				if ((MainFrm.isDTTNoneFileLoggerEnabled())) {
					// log if debug is on
					if ((MainFrm.MainFrm.DTTNONELOGGE.getLOGIFDEBISON().booleanValue())) {
						v_CALLADDTOLOG = new IDVariant(-1L);
					}
				} else {
					// the None File logger is not enabled, log to standard infrastructure to inform that the logger is not enabled
					
					MainFrm.DTTObj.Add((new IDVariant("EX.DTTLogMessage can't be used if DTTNoneFileLogger has not been enabled: call enableDTTNoneFileLogger in the Application's Initialize event")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
					
				}
			}
			
			// The in-memory log is written at most once per call, after the DTT decision above.
			if ((v_CALLADDTOLOG.booleanValue())) {
				addToLog(Text, Number, Type, MainFrm, IMDB);
			}
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "DTTLogMessage", _e);
		}
		return returnValue;
	}
	
	private static int addToLog(IDVariant Text /* assign by value */, IDVariant Number /* assign by value */, IDVariant Type /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// here we create our own memory of the log: in the very moment the log was added
			MemoryLogItem v_MLI = null;
			
			// The item is created and initialised at call time so it records the log as it was
			// when added, then appended to the frame's DTTNONELOGGE.
			v_MLI = MemoryLogItem.create( Text,  Number,  Type, MainFrm, IMDB);
			
			v_MLI.Init();
			MainFrm.DTTNONELOGGE.add(v_MLI);
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "addToLog", _e);
		}
		return returnValue;
	}
	
	/**
	 * Reads ForceHttpsForPublicUrls from appurlForceHttps.json; a missing file or a failed read or
	 * parse leaves the result false.
	 */
	private static boolean isHttpsForced(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		boolean returnValue = false;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_HTTPFORCMANU = new IDVariant(0, 1);
			
			IDVariant v_JSONFILEPATH = null;
			
			v_JSONFILEPATH = getAppUrlJsonFilePath(new IDVariant("appurlForceHttps"), MainFrm, IMDB);
			
			if ((VBFiles.FileExists( v_JSONFILEPATH ))) {
				
				FH v_FH = null;
				
				v_FH = FH.Create( v_JSONFILEPATH,  new IDVariant(""), MainFrm, IMDB);
				
				IDVariant v_FILECONTENT = null;
				
				v_FILECONTENT = v_FH.contentToString( new IDVariant(0L));
				
				IDMap v_IDM = null;
				
				v_IDM = (IDMap)IDL.JSON_Parse(v_FILECONTENT.stringValue());
				
				v_HTTPFORCMANU = v_IDM.get_Value( new IDVariant("ForceHttpsForPublicUrls"));
			}
			
			returnValue = v_HTTPFORCMANU.booleanValue();
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "isHttpsForced", _e);
		}
		return returnValue;
	}
	
	private static IDVariant getAppUrlJsonFilePath(IDVariant appUrlFileType /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_PATHTOJSOFIL = null;
			
			// Example: type "appurl" gives RealPath + separator + "appurl.json".
			v_PATHTOJSOFIL = IDL.Add(IDL.Add(IDL.Add(new IDVariant(MainFrm.RealPath), FH.getSeparator( MainFrm, IMDB)), appUrlFileType), new IDVariant(".json"));
			
			return v_PATHTOJSOFIL;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "getAppUrlJsonFilePath", _e);
		}
		return returnValue;
	}
	
	
	/**
	 * Builds the same path that getAppUrlJsonFilePath gives for "appurlForceHttps"; the old file
	 * is removed first, so the new file holds only the JSON line written here.
	 */
	public static int createAppUrlForceHttpsJsonFile(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_FORHTTJSFIPA = null;
			
			v_FORHTTJSFIPA = IDL.Add(IDL.Add(IDL.Add(new IDVariant(MainFrm.RealPath), FH.getSeparator( MainFrm, IMDB)), new IDVariant("appurlForceHttps")), new IDVariant(".json"));
			
			// Kill runs before the write; if no file exists, the exception it may raise skips the
			// write and the method returns -1.
			VBFiles.Kill(  v_FORHTTJSFIPA );
			
			IDVariant v_JSONCONTENT = null;
			
			v_JSONCONTENT = new IDVariant("{\"ForceHttpsForPublicUrls\": true}");
			
			FH v_FH = null;
			
			v_FH = FH.Create( v_FORHTTJSFIPA,  new IDVariant(""), MainFrm, IMDB);
			
			v_FH.addLine(v_JSONCONTENT);
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "createAppUrlForceHttpsJsonFile", _e);
		}
		return returnValue;
	}
	
	/**
	 * After this runs, isHttpsForced finds no file and returns false.
	 */
	public static int deleteAppUrlForceHttpsJsonFile(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_FORHTTJSFIPA = null;
			
			v_FORHTTJSFIPA = IDL.Add(IDL.Add(IDL.Add(new IDVariant(MainFrm.RealPath), FH.getSeparator( MainFrm, IMDB)), new IDVariant("appurlForceHttps")), new IDVariant(".json"));
			
			VBFiles.Kill(  v_FORHTTJSFIPA );
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "deleteAppUrlForceHttpsJsonFile", _e);
		}
		return returnValue;
	}
	
	/**
	 * A browser session computes the URL array from the frame; a server session has no request to
	 * compute from and reads the copy saved by initializeAppUrl.
	 */
	private static IDVariant getApplicationUrlJson(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_RESULT = new IDVariant(0, 5);
			
			if ((inBrowserSession(MainFrm, IMDB))) {
				IDVariant v_COMPLAPPLURL = null;
				
				v_COMPLAPPLURL = new IDVariant(MainFrm.GetAppUrl(new IDVariant(-1L).booleanValue(), new IDVariant(0L).booleanValue()));
				
				IDVariant v_APPURLWIDEDO = null;
				
				v_APPURLWIDEDO = new IDVariant(MainFrm.GetAppUrl(new IDVariant(0L).booleanValue(), new IDVariant(0L).booleanValue()));
				
				IDArray v_BASEURLARRAY = null;
				
				v_BASEURLARRAY = new IDArray();
				
				v_BASEURLARRAY.add_Value(v_COMPLAPPLURL);
				v_BASEURLARRAY.add_Value(v_APPURLWIDEDO);
				
				IDVariant v_JSONCONTENT = null;
				
				v_JSONCONTENT = new IDVariant(IDL.JSON_Stringify(v_BASEURLARRAY));
				
				v_RESULT = new IDVariant(v_JSONCONTENT);
			} else {
				IDVariant v_FILTOAPPURJS = null;
				
				v_FILTOAPPURJS = getAppUrlJsonFilePath(new IDVariant("appurl"), MainFrm, IMDB);
				
				if ((VBFiles.FileExists( v_FILTOAPPURJS ))) {
					
					FH v_FH = null;
					
					v_FH = FH.Create( v_FILTOAPPURJS,  new IDVariant(""), MainFrm, IMDB);
					
					IDVariant v_JSONARRAY = null;
					
					v_JSONARRAY = v_FH.contentToString( new IDVariant(0L));
					
					v_RESULT = new IDVariant(v_JSONARRAY);
				} else {
					// Fallback of two empty strings keeps indexes 0 and 1 valid for
					// GetApplicationUrl.
					v_RESULT = new IDVariant("[\"\",\"\"]");
				}
			}
			
			return v_RESULT;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "getApplicationUrlJson", _e);
		}
		return returnValue;
	}
	
	private static IDArray jsonToApplicationUrlArray(IDVariant applicatonUrlArrayJson /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDArray returnValue = null;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDArray v_APPLIURLARRA = null;
			
			v_APPLIURLARRA = (IDArray)IDL.JSON_Parse(applicatonUrlArrayJson.stringValue());
			
			// Any array length other than 2 is logged as an error through DTTLogMessage and turned
			// into null.
			if ((new IDVariant(v_APPLIURLARRA.Size()).compareTo(new IDVariant(2L), true) != 0)) {
				DTTLogMessage(new IDVariant("Unexpected application url array length"), new IDVariant(999L), new IDVariant(1L), MainFrm, IMDB);
				v_APPLIURLARRA = null;
			}
			
			returnValue = v_APPLIURLARRA;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "jsonToApplicationUrlArray", _e);
		}
		return returnValue;
	}
	
	
	/*
	Sleeps for value milliseconds when unityOfMeasure is -1, otherwise for value seconds
	*/
	public static int Sleep(IDVariant value /* assign by value */, IDVariant unityOfMeasure /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Seconds are converted with int multiplication, so values above 2147483 seconds
			// overflow; use the -1 unit for long waits.
			if (unityOfMeasure.equals(new IDVariant(-1L), true)) {
				IDL.Sleep(value.intValue());
			} else {
				IDL.Sleep((value.intValue() * 1000));
			}
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "Sleep", _e);
		}
		return returnValue;
	}
	
	public static boolean inBrowserSession(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		boolean returnValue = false;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// An empty SessionName marks a browser session; inServerSession below is its negation,
			// but both return false if reading the name throws.
			returnValue = new IDVariant(MainFrm.SessionName).equals(new IDVariant(""), true);
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "inBrowserSession", _e);
		}
		return returnValue;
	}
	
	public static boolean inServerSession(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		boolean returnValue = false;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			returnValue = new IDVariant(MainFrm.SessionName).compareTo(new IDVariant(""), true) != 0;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "inServerSession", _e);
		}
		return returnValue;
	}
	
	/*
	Uses the NoneFileLogger to log a string with Info level.
	*/
	public static int logInfo(IDVariant Text /* assign by value */, IDVariant Number /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Type 3 is the info level; whether the entry reaches the DTT, the in-memory log or
			// both is decided by DTTLogMessage.
			DTTLogMessage(Text, Number, new IDVariant(3L), MainFrm, IMDB);
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "logInfo", _e);
		}
		return returnValue;
	}
	
	/*
	Uses the NoneFileLogger to log a string with Warning level.
	*/
	public static int logWarning(IDVariant Text /* assign by value */, IDVariant Number /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Type 2 is the warning level, routed by DTTLogMessage.
			DTTLogMessage(Text, Number, new IDVariant(2L), MainFrm, IMDB);
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "logWarning", _e);
		}
		return returnValue;
	}
	
	/*
	Uses the NoneFileLogger to log a string with ERROR level.
	*/
	public static int logError(IDVariant Text /* assign by value */, IDVariant Number /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Type 1 is the error level, routed by DTTLogMessage.
			DTTLogMessage(Text, Number, new IDVariant(1L), MainFrm, IMDB);
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "logError", _e);
		}
		return returnValue;
	}
	
	/*
	Changes the number of loops that the DTT logs and the maximum number of loop cycles. If numberOfLoggedLoops is greater than numberOfExecutedLoops, fixed values are used instead
	*/
	public static int setLoopsBehaviorInDebug(IDVariant numberOfLoggedLoops /* assign by value */, IDVariant numberOfExecutedLoops /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_ACTNUMOFLOLO = null;
			
			v_ACTNUMOFLOLO = new IDVariant(numberOfLoggedLoops);
			
			IDVariant v_ACTNUMOFEXLO = null;
			
			v_ACTNUMOFEXLO = new IDVariant(numberOfExecutedLoops);
			
			// Equal values are accepted; example: logged 20 with executed 5 gives a warning, and
			// the fixed values 10 logged and 10000000 executed are used instead.
			if ((numberOfLoggedLoops.compareTo(numberOfExecutedLoops, true) > 0)) {
				
				MainFrm.DTTObj.Add((new IDVariant("numberOfLoggedLoops cannot be greater than numberOfExecutedLoops")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(2L).intValue());
				v_ACTNUMOFEXLO = new IDVariant(10000000L);
				v_ACTNUMOFLOLO = new IDVariant(10L);
			}
			
			// Both limits are written straight to the frame's DTT object and apply to later loops.
			MainFrm.DTTObj.LoggedLoops = new IDVariant(v_ACTNUMOFLOLO).intValue();
			MainFrm.DTTObj.MaxLoopCycles = new IDVariant(v_ACTNUMOFEXLO).intValue();
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "setLoopsBehaviorInDebug", _e);
		}
		return returnValue;
	}
	
	/*
	shows the logs in a viewer
	*/
	public static int showLogsViewer(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			((ViewLogs)MainFrm.GetForm(MyGlb.FRM_VIEWLOGS, 0)).showForm();
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "showLogsViewer", _e);
		}
		return returnValue;
	}
	
	public static IDVariant getBrowserSessionID(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Server sessions get an error in the DTT and an empty result.
			if ((inServerSession(MainFrm, IMDB))) {
				MainFrm.DTTObj.Add((new IDVariant("You can read BrowserSessionID only in a browser session")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
				return returnValue;
			}
			
			IDVariant v_SECTIONNAME = null;
			
			v_SECTIONNAME = new IDVariant("ASP.NET");
			
			IDVariant v_KEYNAME = new IDVariant(0, 5);
			
			v_SECTIONNAME = new IDVariant("ASP.NET");
			v_KEYNAME = new IDVariant("_SessionId");
			
			// Only this last section and key pair is in effect when the setting is read: section
			// "J", key "SESSIONID".
			v_SECTIONNAME = new IDVariant("J");
			v_KEYNAME = new IDVariant("SESSIONID");
			
			IDVariant v_SESSIONID = null;
			
			v_SESSIONID = MainFrm.GetSetting(v_SECTIONNAME, v_KEYNAME);
			
			return v_SESSIONID;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "getBrowserSessionID", _e);
		}
		return returnValue;
	}
	
	/*
	rename a file
	*/
	public static int RenameFile(IDVariant File /* assign by value */, IDVariant NewPath /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Any file already at NewPath is removed first so the rename does not collide with it.
			if ((VBFiles.FileExists( NewPath ))) {
				VBFiles.Kill(  NewPath );
			}
			
			VBFiles.Rename(  File,  NewPath );
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "RenameFile", _e);
		}
		return returnValue;
	}
	
	/**
	 * Uses this document's frame, so SetMainFrm must have run first.
	 */
	public int BringToFront(WebForm idForm) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			MainFrm.BringToFront(idForm.FormIdx);
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "BringToFront", _e);
		}
		return returnValue;
	}
	
	public static boolean isFluidInUse(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		boolean returnValue = false;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_ISFLUIDINUSE = null;
			
			// Reads the UseFluid flag from the frame's parameters; MessageBox, MessageConfirmEx
			// and InputBox use this to decide whether cssClass and title are handled.
			v_ISFLUIDINUSE = new IDVariant(MainFrm.ParamsObj().UseFluid);
			
			returnValue = v_ISFLUIDINUSE.booleanValue();
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "isFluidInUse", _e);
		}
		return returnValue;
	}
	
	public static boolean debugIsOn(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		boolean returnValue = false;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_APPBUIWITDEB = null;
			
			// Debug counts as on for any non-zero DTT level.
			v_APPBUIWITDEB = new IDVariant(new IDVariant(MainFrm.DTTObj.Level).compareTo(new IDVariant(0L), true) != 0);
			
			returnValue = v_APPBUIWITDEB.booleanValue();
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "debugIsOn", _e);
		}
		return returnValue;
	}
	
	/*
	turns widget mode on when debug is off and off when debug is on
	*/
	public static int enableWidgetModeOnlyInDebug(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_DEBUGISON = null;
			
			v_DEBUGISON = new IDVariant(debugIsOn(MainFrm, IMDB));
			
			// Widget mode is set to the opposite of debugIsOn, so it follows the DTT level at the
			// moment of the call.
			MainFrm.set_Widget(!v_DEBUGISON.booleanValue());
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "enableWidgetModeOnlyInDebug", _e);
		}
		return returnValue;
	}
	
	public static IDVariant WorkInProgress(IDVariant command /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// we create a temporary file in the tempfolder, we write to that file the command 
			// then we execute that file, redirecting its output to a text file of the same random name that is read back, then we delete both files
			DevTools.ToBeReviewed(new IDVariant("STILL NOT APPROVED ON LINUX!!!!!!!!!!!!!!!!!!!!!!!"), MainFrm, IMDB);
			
			IDVariant v_RANDOMLETTER = null;
			
			// Four GUID characters name both files, e.g. "abcd" gives "shellabcd.bat" (or .sh) and
			// "outabcd.txt" in the temp folder.
			v_RANDOMLETTER = IDL.Left(SH.createGUID( MainFrm, IMDB), new IDVariant(4L));
			
			IDVariant v_FILEEXTENSIO = null;
			
			v_FILEEXTENSIO = (OSHandler.getOS( MainFrm, IMDB).equals(new IDVariant("windows"), true)) ? new IDVariant("bat") : new IDVariant("sh");
			
			IDVariant v_TEMPFILENAME = null;
			
			v_TEMPFILENAME = IDL.FormatMessage(new IDVariant("shell|1.|2"), v_RANDOMLETTER, v_FILEEXTENSIO);
			
			FH v_FH = null;
			
			v_FH = FH.createTemporary( v_TEMPFILENAME, MainFrm, IMDB);
			
			IDVariant v_TEMPFILEPATH = null;
			
			v_TEMPFILEPATH = IDL.FormatMessage(new IDVariant("|1|2|3"), new IDVariant(MainFrm.TempPath()), FH.getSeparator( MainFrm, IMDB), v_TEMPFILENAME);
			
			IDVariant v_OUTPUTFILE = null;
			
			v_OUTPUTFILE = IDL.Add(IDL.Add(new IDVariant(MainFrm.TempPath()), FH.getSeparator( MainFrm, IMDB)), IDL.FormatMessage(new IDVariant("out|1.txt"), v_RANDOMLETTER));
			
			IDVariant v_FILECONTENT = null;
			
			v_FILECONTENT = IDL.Add(IDL.Add(IDL.Add(IDL.Add(command, new IDVariant(">")), new IDVariant("\"")), v_OUTPUTFILE), new IDVariant("\""));
			
			// Windows needs the parentheses in order to redirect the output of the whole command
			if ((OSHandler.getOS( MainFrm, IMDB).equals(new IDVariant("windows"), true))) {
				DevTools.ToBeReviewed(new IDVariant("qui ho messo le parentesi per inoltrare tutto il comando all'output" +
					",s e mettiamo gli & tra vari ocomanddi o && in linux le praentesi lo fanno un comando unico"), 
				MainFrm, IMDB);
				// On Windows the command is wrapped in parentheses and the output path is quoted;
				// elsewhere the redirect is written unquoted.
				v_FILECONTENT = IDL.Add(IDL.Add(IDL.Add(IDL.Add(IDL.Add(new IDVariant("("), command), new IDVariant(")>")), new IDVariant("\"")), v_OUTPUTFILE), new IDVariant("\""));
			} else {
				v_FILECONTENT = IDL.Add(IDL.Add(command, new IDVariant(">")), v_OUTPUTFILE);
			}
			
			v_FH.addLine(v_FILECONTENT);
			
			IDVariant v_COMMTOBESHEL = new IDVariant(0, 5);
			
			if ((OSHandler.getOS( MainFrm, IMDB).equals(new IDVariant("windows"), true))) {
				// Windows runs the script by its quoted path; other systems pass it to /bin/bash.
				v_COMMTOBESHEL = IDL.Add(IDL.Add(new IDVariant("\""), v_TEMPFILEPATH), new IDVariant("\""));
			} else {
				v_COMMTOBESHEL = IDL.Add(new IDVariant("/bin/bash "), v_TEMPFILEPATH);
			}
			
			VBFiles.Shell(v_COMMTOBESHEL);
			
			DevTools.ToBeReviewed(new IDVariant("LO SLEEP è temporaneo enll'attesa di leggere il file in un timer"), MainFrm, IMDB);
			
			// A fixed 3-second wait comes before the output file is read; the trimmed content is
			// returned and both files are then deleted.
			IDL.Sleep(new IDVariant(3L).intValue() * 1000);
			
			FH v_OUTPUTTEXTFH = null;
			
			v_OUTPUTTEXTFH = FH.Create( v_OUTPUTFILE,  new IDVariant(""), MainFrm, IMDB);
			
			IDVariant v_OUTPUTCONTEN = null;
			
			v_OUTPUTCONTEN = IDL.Trim(v_OUTPUTTEXTFH.contentToString( new IDVariant(0L)),  true,  true);
			
			VBFiles.Kill(  v_TEMPFILEPATH );
			VBFiles.Kill(  v_OUTPUTFILE );
			
			return v_OUTPUTCONTEN;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "WorkInProgress", _e);
		}
		return returnValue;
	}
	
	
	public static int deleteFolderContent(IDVariant folderPath /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		int returnValue = 0;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// The separator is appended so that folderPath plus each entry name forms a full path.
			completePath( folderPath, MainFrm, IMDB);
			
			IDArray v_ALLELEMENTS = null;
			
			// The whole listing is read before any recursion, so the nested readDirectory calls do
			// not disturb this loop's Dir enumeration.
			v_ALLELEMENTS = readDirectory( folderPath,  new IDVariant("*.*"),  new IDVariant(new IDVariant(16L).booleanValue() && new IDVariant(2L).booleanValue()), MainFrm, IMDB);
			
			IDVariant I;
			for (I = new IDVariant(0, 1);
				I.compareTo(new IDVariant(v_ALLELEMENTS.Size()),true) < 0;
				I = IDL.Add(I, new IDVariant(1L))) 
			{
				IDVariant v_NEXTELEMENT = null;
				
				v_NEXTELEMENT = v_ALLELEMENTS.get_Value(I);
				
				IDVariant v_FULLPATH = null;
				
				v_FULLPATH = IDL.Add(folderPath, v_NEXTELEMENT);
				
				IDVariant v_ISAFOLDER = null;
				
				v_ISAFOLDER = new IDVariant(VBFiles.DirectoryExists(  v_FULLPATH ));
				
				// A subfolder is emptied recursively before RmDir, because it can only be removed
				// once its content is gone.
				if ((v_ISAFOLDER.booleanValue())) {
					deleteFolderContent( v_FULLPATH, MainFrm, IMDB);
					VBFiles.RmDir(  v_FULLPATH );
				} else {
					
					// prevent from deleting the needed web.config
					if ((IDL.Lower(v_NEXTELEMENT).compareTo(new IDVariant("web.config"), true) != 0)) {
						VBFiles.Kill(  v_FULLPATH );
					}
					
				}
			}
		} catch (Exception _e) {
			returnValue = -1;
			MainFrm.ErrObj.ProcError("X", "deleteFolderContent", _e);
		}
		return returnValue;
	}
	
	public static IDArray readDirectory(IDVariant path /* assign by value */, IDVariant searchCondition /* assign by value */, IDVariant attributes /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDArray returnValue = null;
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			completePath( path, MainFrm, IMDB);
			
			IDArray v_ALLELEMENTS = null;
			
			v_ALLELEMENTS = new IDArray();
			
			IDVariant v_NEXTELEMENT = null;
			
			// The first Dir call takes the pattern and attributes; each later argument-less call
			// returns the next match, and an empty string ends the listing.
			v_NEXTELEMENT = MainFrm.VBFile.Dir( IDL.Add(path, searchCondition),  attributes );
			
			while ((v_NEXTELEMENT.compareTo(new IDVariant(""), true) != 0)) {
				
				v_ALLELEMENTS.add_Value(v_NEXTELEMENT);
				
				v_NEXTELEMENT = MainFrm.VBFile.Dir();
			}
			
			returnValue = v_ALLELEMENTS;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "readDirectory", _e);
		}
		return returnValue;
	}
	
	public static IDVariant completePath(IDVariant folderPath /* assign by address */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Example: "/var/x" becomes "/var/x/" while "/var/x/" is unchanged; an empty path
			// becomes the separator alone.
			if (IDL.Right(folderPath, new IDVariant(1L)).compareTo(FH.getSeparator( MainFrm, IMDB), true) != 0) {
				
				// The caller's IDVariant is updated in place through set, and the same object is
				// returned.
				folderPath.set(IDL.Add(folderPath, FH.getSeparator( MainFrm, IMDB)));
			}
			
			return folderPath;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "completePath", _e);
		}
		return returnValue;
	}
	
	/**
	 * "sync" runs through ExecuteShellCommand with the nohup option on, "async" launches the raw
	 * command and returns at once, and any other mode logs an error and returns an empty
	 * IDVariant.
	 */
	public static IDVariant shell(IDVariant command /* assign by value */, IDVariant exceutionMode /* assign by value */, IDVariant outputWaitMode /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_RESULT = null;
			
			v_RESULT = new IDVariant();
			
			if ((exceutionMode.equals(new IDVariant("sync"), true))) {
				IDVariant v_SHOWAIFOROUT = null;
				
				v_SHOWAIFOROUT = new IDVariant(outputWaitMode.equals(new IDVariant("waitForOutput"), true));
				
				// Passed empty so ExecuteShellCommand picks a temp output path and writes it back
				// here through set, for reading below.
				IDVariant v_OUTPFILEPATH = new IDVariant(0, 5);
				
				ExecuteShellCommand(new IDVariant("BDC4629A-EB10-41FF-8965-E394AFEA1EBD"), command,  v_OUTPFILEPATH,  new IDVariant(""),  new IDVariant(-1L),  v_SHOWAIFOROUT,  new IDVariant(-1L), MainFrm, IMDB);
				if ((v_SHOWAIFOROUT.booleanValue())) {
					
					FH v_FH = null;
					
					v_FH = FH.Create( v_OUTPFILEPATH,  new IDVariant(""), MainFrm, IMDB);
					
					// Output is read only when the call waited for it; without waiting the file
					// may still be incomplete.
					v_RESULT = v_FH.contentToString( new IDVariant(-1L));
				} else {
					// shell is not waiting for an output file so it does not make sense to read it
					MainFrm.DTTObj.Add((new IDVariant("X.shell() is not waiting for output so it returns immediately")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(3L).intValue());
				}
			} else if (exceutionMode.equals(new IDVariant("async"), true)) {
				// this execution mode is asynchronous
				MainFrm.DTTObj.Add((new IDVariant("Using classic inde shell(), this is not advisable")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(2L).intValue());
				try {
					// Exceptions raised when launching are ignored, so an async launch failure
					// gives no error.
					VBFiles.Shell(command);
				} catch (Exception e) {
					// exceptions from the shell are ignored
				}
				v_RESULT = new IDVariant();
			} else {
				MainFrm.DTTObj.Add((new IDVariant("NOT SUPPORTED")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
			}
			return v_RESULT;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "shell", _e);
		}
		return returnValue;
	}
	
	
	/**
	 * Writes a one-line script that redirects the command's output to a text file, runs it unless
	 * performShellCommand is false, optionally polls until the output stops growing, and returns
	 * the line written to the script.
	 */
	public static IDVariant ExecuteShellCommand(IDVariant usagePassword /* assign by value */, IDVariant shellCommand /* assign by value */, IDVariant txtOutputFilePath /* assign by address */, IDVariant forceOS /* assign by value */, IDVariant performShellCommand /* assign by value */, IDVariant waitForTxtOutputFileToBeReady /* assign by value */, IDVariant applyNoHupTrickOnLinux /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			// Executes the command on the server
			if ((usagePassword.compareTo(new IDVariant("BDC4629A-EB10-41FF-8965-E394AFEA1EBD"), true) != 0)) {
				MainFrm.DTTObj.Add((new IDVariant("You cannot call X.executeShellCommand without the proper password. This is a private method in fact! Use X.Shell instead")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
				return returnValue;
			}
			
			IDVariant v_ACTUALOS = null;
			
			v_ACTUALOS = OSHandler.getOS( MainFrm, IMDB);
			
			IDVariant v_OSTOBEUSED = null;
			
			// A non-empty forceOS overrides the detected OS; the nohup option has no effect for
			// "windows", because the Windows branch below takes precedence.
			v_OSTOBEUSED = (forceOS.compareTo(new IDVariant(""), true) != 0) ? forceOS : v_ACTUALOS;
			
			if ((v_OSTOBEUSED.equals(new IDVariant("windows"), true) && applyNoHupTrickOnLinux.booleanValue())) {
				MainFrm.DTTObj.Add((new IDVariant("it makes no sense to applyNoHupTrickOnLinux on Windows")).stringValue(), new IDVariant(999L).intValue(), new IDVariant(3L).intValue());
			}
			
			IDVariant v_BATCHEXTENSI = null;
			
			v_BATCHEXTENSI = v_OSTOBEUSED.equals(new IDVariant("linux"), true) ? new IDVariant(".sh") : new IDVariant(".bat");
			
			FH v_BATCHFILE = null;
			
			v_BATCHFILE = FH.createTemporary( IDL.Add(SH.createGUID( MainFrm, IMDB), v_BATCHEXTENSI), MainFrm, IMDB);
			
			IDVariant v_OUTTXTFILPAT = null;
			
			v_OUTTXTFILPAT = new IDVariant(txtOutputFilePath);
			
			// With no output path given, a GUID-named .txt in the temp folder is used; either way
			// the path chosen is written back to the caller.
			if ((txtOutputFilePath.equals(new IDVariant(""), true))) {
				
				v_OUTTXTFILPAT = IDL.Add(IDL.Add(IDL.Add(new IDVariant(MainFrm.TempPath()), FH.getSeparator( MainFrm, IMDB)), SH.createGUID( MainFrm, IMDB)), new IDVariant(".txt"));
			}
			
			txtOutputFilePath.set(new IDVariant(v_OUTTXTFILPAT));
			
			IDVariant v_WRAPPECOMMAN = null;
			
			v_WRAPPECOMMAN = new IDVariant("");
			
			IDVariant v_INWINDOWS = null;
			
			v_INWINDOWS = new IDVariant(v_OSTOBEUSED.equals(new IDVariant("windows"), true));
			
			IDVariant v_INLIWIINNOHW = null;
			
			v_INLIWIINNOHW = new IDVariant(v_OSTOBEUSED.equals(new IDVariant("linux"), true) && !applyNoHupTrickOnLinux.booleanValue());
			
			if ((v_INWINDOWS.booleanValue() || v_INLIWIINNOHW.booleanValue())) {
				// Example: command "dir" with output "o.txt" gives (dir)>"o.txt" 2>&1, capturing
				// both standard output and standard error.
				v_WRAPPECOMMAN = IDL.FormatMessage(new IDVariant("(|1)>\"|2\" 2>&1"), shellCommand, v_OUTTXTFILPAT);
			} else {
				// linux hupper on 
				IDVariant v_PATOBACOFONH = null;
				
				// With the nohup option on Linux, the command goes into its own script, which the
				// wrapper line then runs with the output path passed as INDESHLOG.
				v_PATOBACOFONH = prepareBatchCommandForNoHup( shellCommand,  performShellCommand, MainFrm, IMDB);
				
				v_WRAPPECOMMAN = IDL.FormatMessage(new IDVariant("/opt/qvm/bin/indenohupwrapper |1 INDESHLOG=|2"), v_PATOBACOFONH, v_OUTTXTFILPAT);
			}
			
			v_BATCHFILE.addLine(v_WRAPPECOMMAN);
			
			IDVariant v_BATCFILEPATH = null;
			
			v_BATCFILEPATH = v_BATCHFILE.getPATH();
			
			IDVariant v_COMMATOBERUN = null;
			
			v_COMMATOBERUN = new IDVariant();
			
			if ((v_OSTOBEUSED.equals(new IDVariant("linux"), true))) {
				
				v_COMMATOBERUN = IDL.Add(new IDVariant("/bin/bash "), v_BATCFILEPATH);
			} else {
				v_COMMATOBERUN = IDL.Add(IDL.Add(new IDVariant("cmd.exe /c \""), v_BATCFILEPATH), new IDVariant("\""));
			}
			// When false, the files are still prepared and the wrapped line is returned, but
			// nothing runs.
			if ((performShellCommand.booleanValue())) {
				
				MainFrm.DTTObj.Add((IDL.Add(new IDVariant("executing command in shell: "), shellCommand)).stringValue(), new IDVariant(999L).intValue(), new IDVariant(3L).intValue());
				MainFrm.DTTObj.Add((IDL.Add(new IDVariant("command actually executed: "), v_COMMATOBERUN)).stringValue(), new IDVariant(999L).intValue(), new IDVariant(3L).intValue());
				
				try {
					VBFiles.Shell(v_COMMATOBERUN);
				} catch (Exception e) {
					// exceptions from the shell are ignored
				}
			}
			IDVariant v_PRETXTFILSIZ = new IDVariant(0, 1);
			
			IDVariant v_TXTCONTISSTA = new IDVariant(0, 1);
			
			IDVariant v_LOWISAFISICO = new IDVariant(0, 1);
			
			IDVariant v_TOTALITERATI = new IDVariant(0, 1);
			
			// wait until the output file size stays the same for several checks in a row
			if ((waitForTxtOutputFileToBeReady.booleanValue())) {
				// At most 51 checks 600 ms apart, about 30.6 seconds, before giving up without any
				// error.
				while ((v_TOTALITERATI.compareTo(new IDVariant(50L), true) <= 0 && !v_TXTCONTISSTA.booleanValue())) {
					v_TOTALITERATI = IDL.Add(v_TOTALITERATI, new IDVariant(1L));
					
					Sleep( new IDVariant(600L),  new IDVariant(-1L), MainFrm, IMDB);
					
					IDVariant v_CURRFILESIZE = null;
					
					v_CURRFILESIZE = new IDVariant(0L);
					
					if ((VBFiles.FileExists( v_OUTTXTFILPAT ))) {
						try {
							
							v_CURRFILESIZE = VBFiles.FileLen(  v_OUTTXTFILPAT );
						} catch (Exception ex) {
							v_CURRFILESIZE = new IDVariant(0L);
						}
					} else {
						v_CURRFILESIZE = new IDVariant(0L);
					}
					
					// Stable means the same non-zero size three checks in a row; example sizes 0,
					// 120, 120, 120, 120 give counts 0, 0, 1, 2, 3 and stop at the fifth check.
					if ((v_CURRFILESIZE.equals(v_PRETXTFILSIZ, true) && v_CURRFILESIZE.compareTo(new IDVariant(0L), true) > 0)) {
						v_LOWISAFISICO = IDL.Add(v_LOWISAFISICO, new IDVariant(1L));
					} else {
						v_LOWISAFISICO = new IDVariant(0L); // resetting is because !=
					}
					if ((v_LOWISAFISICO.compareTo(new IDVariant(3L), true) >= 0)) {
						
						v_TXTCONTISSTA = new IDVariant(-1L); // prevent from wating more
						
						MainFrm.DTTObj.Add((IDL.Add(new IDVariant("STABLE AT "), IDL.ToString( v_CURRFILESIZE))).stringValue(), new IDVariant(999L).intValue(), new IDVariant(3L).intValue());
					}
					v_PRETXTFILSIZ = new IDVariant(v_CURRFILESIZE);
				}
			}
			return v_WRAPPECOMMAN;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "ExecuteShellCommand", _e);
		}
		return returnValue;
	}
	
	
	private static IDVariant prepareBatchCommandForNoHup(IDVariant shellCommand /* assign by value */, IDVariant performShellCommand /* assign by value */, 
 MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			FH v_BATCOMFONOHU = null;
			
			// The script is named from the first eight GUID characters and holds only the raw
			// command.
			v_BATCOMFONOHU = FH.createTemporary( IDL.Add(IDL.Left(SH.createGUID( MainFrm, IMDB), new IDVariant(8L)), new IDVariant(".sh")), MainFrm, IMDB);
			
			v_BATCOMFONOHU.addLine(shellCommand);
			
			IDVariant v_PATOBACOFONH = null;
			
			v_PATOBACOFONH = v_BATCOMFONOHU.getPATH();
			
			IDVariant v_CHMODCOMMAND = null;
			
			v_CHMODCOMMAND = IDL.FormatMessage(new IDVariant("chmod +x |1"), v_PATOBACOFONH);
			
			// chmod runs only when the command will run, matching ExecuteShellCommand's
			// performShellCommand flag.
			if ((performShellCommand.booleanValue())) {
				VBFiles.Shell(v_CHMODCOMMAND);
			}
			return v_BATCOMFONOHU.getPATH();
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "prepareBatchCommandForNoHup", _e);
		}
		return returnValue;
	}
	
	/*
	number of milliseconds since epoch, as an IDVariant
	*/
	public static IDVariant nowMilliseconds(MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		IDVariant returnValue = new IDVariant();
		int TransCount = 0;
		int ReturnStatus = 0;
		
		try { 
			TransCount = 0;
			
			IDVariant v_MILLISECONDS = null;
			
			// Wall-clock milliseconds since the epoch, so the value can go backwards if the system
			// clock is adjusted.
			v_MILLISECONDS = IDVariant.convertObject(System.currentTimeMillis());
			
			return v_MILLISECONDS;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("X", "nowMilliseconds", _e);
		}
		return returnValue;
	}
	
}
