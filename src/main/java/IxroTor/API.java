/*
 * Serves web API requests as a document. OnWebAPI reads the request's Authorization header and
 * asks isAuthorized whether to proceed. If allowed, it writes the status, body and content type
 * returned by createResponseData. If not, it calls handleAuthorizationFailure and writes a 403.
 * isAuthorized dispatches on getAuthenticationType to Base64 basic credentials, a bearer token or
 * no check. The hooks here only log a message and return a default. Metadata is one lazily built
 * DOMDObj shared by all instances, and SetMainFrm must run before the request handlers use
 * MainFrm.
 */
package IxroTor;

import com.progamma.IDConnection;
import com.progamma.IDL;
import com.progamma.IDMap;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.IWebEntryPoint;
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

public class API extends IDDocument {

	/**
	 * Taken only on the first SetMainFrm call and never replaced afterwards. The request handlers
	 * read the web API object, trace object and error object from it.
	 */
	private MyWebEntryPoint MainFrm;
	private IMDBObj IMDB;
	
	/**
	 * While null, CreateAPI instantiates API directly. Otherwise it holds a plain or dot-qualified
	 * document class name that the application or a component creates instead.
	 */
	private static String ClassName=null;
	
	public static int MAX_VARS = 0;
    public static int BASE_VARS = 0;
    public static int BASE_COLLS = 0;

	/**
	 * Shared by every instance and built by the first GetDOMD_API call.
	 */
	private static DOMDObj MDOAPI;

  	public static void ImdbInit(IMDBObj IMDB) {
	}

	public API() {
		super();
	}

	public API(MyWebEntryPoint w, IMDBObj imdb) {
		super();
		if(w!=null) SetMainFrm(w, imdb);
	}

	public void SetMainFrm(Object mainfrm, Object imdb) {
		
		// True only for a non-null imdb when none is stored or the new one reports a larger
		// DBSize. For example, a stored size of 10 with a new size of 12 gives true, while a new
		// size of 8 gives false, so the smaller one is ignored.
		boolean IMDBChanged = (imdb!=null && (IMDB==null || ((IMDBObj)imdb).DBSize()>IMDB.DBSize()));

		if(MainFrm==null || IMDBChanged) {
			// A later call with a larger imdb replaces only IMDB and keeps the first frame.
			if (MainFrm==null) MainFrm = (MyWebEntryPoint)mainfrm;
			IMDB = (IMDBObj)imdb;
			// The variant array and MyMDOInit initialization run once per instance, sized by
			// MAX_VARS plus BASE_VARS.
			if (aVars == null) {
				aVars = new IDVariant[MAX_VARS + BASE_VARS];
				MyMDOInit.Initialize(this);
			}

			DOMDObj MD = GetMD();
			// Collection indexes are 1-based up to GetNumColl inclusive, and each collection
			// receives the same frame and imdb as the document.
			for(int i=1; i<=MD.GetNumColl(); i++) {
				IDCollection c = GetCollByIndex(i);
				c.set_MainFrm(MainFrm);
				c.set_imdb(imdb);
			}

			super.SetMainFrm(mainfrm, imdb);
		}
	}

	public Object GetMainFrm() {return MainFrm;}

	public IDDocHelper GetDocHelper() {
		if(MainFrm!=null) return MainFrm.DocHelper; else return null;
	}

	public Object GetIMDB() {return IMDB;}

	public void RefreshUI() {
		if (MainFrm != null)
			MainFrm.set_RefreshUI(true);
	}

	public java.util.LinkedList GetModifiedList() {
		if (MainFrm != null)
			return MainFrm.DOModifiedList;
		else
			return null;
	}

	public HashMap GetSchemaCache() {
		if (MainFrm != null)
			return MainFrm.SchemaCache;
		else
			return null;
	}

	public IDConnection GetDBObj(boolean Open) {
		return super.GetDBObj(Open);
	}

   /**
    * Synchronized so that concurrent first callers build and cache a single DOMDObj. Every later
    * call returns that cached object unchanged.
    */
   public synchronized static DOMDObj GetDOMD_API() {
		if(MDOAPI!=null) return MDOAPI;
		MDOAPI = new DOMDObj();
		MDOAPI.ObjTag = "API";
		MDOAPI.ObjGUID = "67AD95F8-7A1F-43BE-BAFE-BC09A45F9445";
		MDOAPI.UIName = "API";
		MDOAPI.Services = 1024;
		MDOAPI.BaseProps = 0;
		MDOAPI.BaseOtherProps = 0;
		MDOAPI.BaseColls = 0;
		MDOAPI.WebApiMethods="";
		MDOAPI.SetNumProp(0);
		MDOAPI.SetNumOtherProp(0);
		MDOAPI.SetNumColl(0);
		return MDOAPI;
	}

	public DOMDObj GetMD() {
  		DOMDObj md = GetDOMD_API();
  		// Each call passes the shared metadata and the current frame to IOTConnector.InitMetadata
  		// before returning it.
  		IOTConnector.InitMetadata(GetMainFrm(), md);
  		return md;
	}

	/**
	 * Returns null after printing to stderr if MyMDOInit throws.
	 */
	public DOMDObj GetMD(String ClassName) {
		try {
			return MyMDOInit.GetMetaData(ClassName);
		} catch(Exception e) {
			System.err.println("[API.GetMD] Exception while computing MetaData: "+e);
			return null;
		}
	}

	public IDDocument CreateDocument(String ClassName) {
		try {
			IDDocument d = MyMDOInit.CreateDocument(ClassName);
			// Falls back to the frame's own factory when MyMDOInit yields no document for that
			// name.
			if( d==null && MainFrm!=null) {
				d = MainFrm.CreateDocument(ClassName);
			}
			//Always set a MainFrm immediately
			d.SetMainFrm(MainFrm, IMDB);
			return d;
		} catch(Exception e) {
			System.err.println("[API.CreateDocument] Exception while creating document: "+e);
			return null;
		}
	}

	public void InitDefaults() {
	  	super.InitDefaults();
	}

	public void Init() throws Exception {
		InitDefaults();
		MDOInit.Init(this);
	}

	public void SetPropByIndex(int Idx, com.progamma.IDVariant NewValue) {
		super.SetPropByIndex(Idx, NewValue);
	}

    public Object GetOtherPropByIndex(int Idx) {
    	return super.GetOtherPropByIndex(Idx);
    }

    public void SetOtherPropByIndex(int Idx, Object NewValue) {
		super.SetOtherPropByIndex(Idx, NewValue);
	}

    public IDCollection GetCollByIndex(int Idx) {
		return super.GetCollByIndex(Idx);
	}

	public void GetMasterQuery(String[] SqlText, com.progamma.IDVariant MasterTableAlias, LinkedList ColAssignment) {
	}

	public void GetValueSource(com.progamma.IDVariant SQLStmt, LinkedList ColAssignment, com.progamma.doc.IDCollection Coll, IDDocument DummyDoc) {
		String[] SqlText = new String[6];
		if(SqlText[0]==null) {
			super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
			return;
		}

		StringBuffer SQL = new StringBuffer();
		for(int i=0; i<6; i++) {
			if(SqlText[i]!=null) {
				SQL.append(SqlText[i]);
				// After segment index 2, the dummy document's OnSQLQuery may return an extra
				// condition in AddWC. It is joined with " where " when that segment is empty and "
				// and " otherwise.
				if(i==2) {
					IDVariant AddWC = new IDVariant();
					DummyDoc.OnSQLQuery(new IDVariant(SQL.toString()), new IDVariant(2), AddWC);
					if(AddWC.stringValue().length()>0) {
						if(SqlText[i].length()==0)
							SQL.append(" where ");
						else
							SQL.append(" and ");
						SQL.append(AddWC);
					}
				}
			}
		}

		SQLStmt.set(new IDVariant(SQL.toString()));
	}

	public void InternalValidate(int Reason, IDVariant bError) {
		MDOInit.InternalValidate(this, Reason, bError);
	}

  	public String GetDBExpr(int PropIdx) {
		return "";
	}


public static API CreateAPI() {
	return CreateAPI(null, null);
}

  	public static API CreateAPI(Object mainfrm, Object imdb) {return CreateAPI(mainfrm, imdb, null);}

	public static API CreateAPI(Object mainfrm, Object imdb, Object mainfrmCF) {
		API newobj = null;

		if(ClassName==null)
			newobj = new API((MyWebEntryPoint)mainfrm, (IMDBObj)imdb);
		else {
			// The class-factory frame is used only when no main frame was passed. With neither,
			// newobj stays null.
			if(mainfrm==null) mainfrm = mainfrmCF;
			if(mainfrm!=null) {
				IWebEntryPoint app = ((IWebEntryPoint)mainfrm).GetApplication();

				// A name without a dot is created by the application. "Comp.MyApi" splits at the
				// last dot into namespace "Comp" and class "MyApi". If that component is missing,
				// a message is logged and null is returned.
				if( ClassName.lastIndexOf('.') == -1 ) {
					newobj = (API)app.CreateDocument(ClassName);
				} else {
					String CompNameSpace = ClassName.substring(0,ClassName.lastIndexOf('.'));
					WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
					if(cmp!=null) {
						newobj = (API)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.')+1));
					} else {
						app.getDTTObj().AddMsg(1, "", 191, "CreateAPI", "Can't find component "+CompNameSpace+" while handling API class factory");
						app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
					}
				}
			}
		}
		return newobj;
	}

	
	public synchronized static void SetClassName(String cn) {
		ClassName = cn;
	}
 
	 /**
	  * The metadata is shared across instances, so the property's Concept is written while holding
	  * that property's lock.
	  */
	 public static void SetPropertyConcept(com.progamma.IDVariant PropIdx, com.progamma.IDVariant Concept) {
		DOMDObj MD = GetDOMD_API();
		DOMDProp MPR;

		MPR = MD.GetProp(PropIdx.intValue());
		synchronized(MPR) { MPR.Concept = Concept.stringValue(); }
	}

	public WebForm Show(int OpenAs) {
		DOMDObj MD;

		MD = GetMD();
		// OnShow may rewrite the form name held in this variant. An empty result means no form is
		// opened and null is returned.
		com.progamma.IDVariant ClassName = new com.progamma.IDVariant(MD.FormName);
		OnShow(ClassName);					
		if(ClassName.stringValue().length()>0) return WebForm.NewInstance((WebEntryPoint)GetMainFrm(), (IMDBObj)GetIMDB(), ClassName.stringValue(), OpenAs, this);
		else return null;
	}


	public static boolean IsMyInstance(Object obj) {
		return obj instanceof API;
	}
	public static String GetClassName(boolean FullName) {
		// The short name drops the package prefix and its dot, e.g. "IxroTor.API" becomes
		// "API".
		return FullName ? API.class.getName() : Glb.ClassWithPackage(API.class) ? API.class.getName().substring(API.class.getPackage().getName().length()+1) : API.class.getName();
	}

	//WebAPI methods
	public void OnWebAPI(IDVariant Cancel)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			IDMap v_HEADERS = null;
			v_HEADERS = MainFrm.WebApiObject.Headers;

			IDVariant v_AUTHHEADNAME = null;
			v_AUTHHEADNAME = new IDVariant("Authorization");
			v_AUTHHEADNAME = new IDVariant("authorization");

			IDVariant v_AUTHORHEADER = null;
			// The lookup key is the lowercase "authorization" by the time it is used.
			v_AUTHORHEADER = v_HEADERS.get_Value(v_AUTHHEADNAME);

			IDVariant v_ISAUTHORIZED = null;
			//Check if the user is authorized to access API
			v_ISAUTHORIZED = new IDVariant(isAuthorized(v_AUTHORHEADER));

			IDVariant v_METHOD = null;
			v_METHOD = new IDVariant(MainFrm.WebApiObject.MethodName);

			IDVariant v_REQUESTBODY = null;
			v_REQUESTBODY = new IDVariant(MainFrm.WebApiObject.Content);

			IDMap v_PARAMETERS = null;
			v_PARAMETERS = MainFrm.WebApiObject.Parameters;

			if(v_ISAUTHORIZED.booleanValue())
			{
        		//Generate JSON Response
				APIResponseData v_APIRD = null;
				v_APIRD = createResponseData(v_METHOD, v_REQUESTBODY, v_PARAMETERS, Cancel);

				// If createResponseData set Cancel, nothing is written here, leaving the response
				// to that code.
				if(Cancel.booleanValue()) return;

				MainFrm.WebApiObject.WriteResponse(v_APIRD.getHTTPSTATCODE().intValue(), v_APIRD.getJSONRESPONSE().stringValue(), v_APIRD.getCONTENTTYPE().stringValue());

				// Cancel becomes -1 once a response has been written, in both branches.
				Cancel.set(new IDVariant(-1));
			}else {
				handleAuthorizationFailure(v_METHOD, v_REQUESTBODY, v_PARAMETERS, v_AUTHORHEADER);

				Cancel.set(new IDVariant(-1));
				// Runs after handleAuthorizationFailure and sends status 403 with the plain body
				// "UNAUTHORIZED".
				MainFrm.WebApiObject.WriteResponse(new IDVariant(403).intValue(), new IDVariant("UNAUTHORIZED").stringValue());
			}

		} catch( Exception e) {
			// Any exception in the flow is reported through the frame's error object under the
			// label "OnWebAPI1".
			MainFrm.ErrObj.ProcError("API","OnWebAPI1",e);
		}
	}

	private boolean isAuthorized(IDVariant authenticationHeader)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			//get the authentication type
			TransCount = 0;
			// Starts as a zero value, so an unmatched type or header prefix leaves the request
			// denied.
			IDVariant v_AUTHORIZED = new IDVariant(0, 1);

			IDVariant v_AUTHENTITYPE = null;
			v_AUTHENTITYPE = getAuthenticationType();

			// A single-pass block whose only branch is default.
			switch(1) {
			default:
				// Type names are compared as given, but the header's scheme is compared after
				// lowercasing its first five characters. For example, "Basic xyz" gives "basic"
				// and matches.
				if(v_AUTHENTITYPE.equals(new IDVariant("basic")))
				{
					//the header must carry basic credentials
					if(IDL.Lower(IDL.Left(authenticationHeader, new IDVariant(5))).equals(new IDVariant("basic"), true))
					{
						MainFrm.DTTObj.Add(new IDVariant("performing basic authentication").stringValue(), new IDVariant(999).intValue(), new IDVariant(3).intValue());
						IDVariant v_USERNAME = null;
						v_USERNAME = new IDVariant("");
						IDVariant v_PASSWORD = null;
						v_PASSWORD = new IDVariant("");
						extractBasicCredentialsFromBasicAuthenticationHeader(authenticationHeader, v_USERNAME, v_PASSWORD);
						//evaluate the username-password
						IDVariant v_VALIDCREDENT = null;
						// The credential check's boolean becomes the result. The hook here always
						// answers false.
						v_VALIDCREDENT = new IDVariant(checkBasicAuthNamePasswordCredentials(v_USERNAME, v_PASSWORD));
						v_AUTHORIZED = new IDVariant((v_VALIDCREDENT));
					}
				}
				else if(v_AUTHENTITYPE.equals(new IDVariant("bearer")))
				{
					//A bearer token must be obtained and evaluated
					IDVariant v_BEARERTOKEN = null;
					// The token is the header from position 8 onward, as taken by IDL.SubStr.
					v_BEARERTOKEN = extractBearerToken(authenticationHeader, MainFrm, IMDB);

					IDVariant v_VALIBEARTOKE = null;
					v_VALIBEARTOKE = new IDVariant(isBearerTokenValid(v_BEARERTOKEN));
					v_AUTHORIZED = new IDVariant((v_VALIBEARTOKE));
				}
				else if(v_AUTHENTITYPE.equals(new IDVariant("NoAuth")))
				{
					//the logged user is authorized without further check
					MainFrm.DTTObj.Add(new IDVariant("Authorized by NoAuth authentication type").stringValue(), new IDVariant(999).intValue(), new IDVariant(2).intValue());
					// -1 is the true value here, so NoAuth always authorizes, with a trace entry
					// at level 2.
					v_AUTHORIZED = new IDVariant((-1));
				}

			}

			return v_AUTHORIZED.booleanValue();

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","isAuthorized",e);
			// An exception while checking denies access instead of propagating.
			return false;
		}
	}

	/**
	 * Here it only logs a trace message and returns null. The Cancel variant from OnWebAPI arrives
	 * as forceManualResponse.
	 */
	public APIResponseData createResponseData(IDVariant method, IDVariant body, IDMap parameters, IDVariant forceManualResponse)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			MainFrm.DTTObj.Add(new IDVariant("abstract error").stringValue(), new IDVariant(999).intValue(), new IDVariant(1).intValue());
			return null;

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","createResponseData",e);
		}
		return null; 
	}

	public IDVariant getAuthenticationType()
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			// With this value, every request follows the basic credential path unless a subclass
			// returns another type.
			return new IDVariant("basic");

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","getAuthenticationType",e);
		}
		return new IDVariant(); 
	}

	public boolean checkBasicAuthNamePasswordCredentials(IDVariant username, IDVariant password)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			MainFrm.DTTObj.Add(new IDVariant("abstract error").stringValue(), new IDVariant(999).intValue(), new IDVariant(1).intValue());
			return new IDVariant().booleanValue(); 

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","checkBasicAuthNamePasswordCredentials",e);
		}
		return false; 
	}

	/**
	 * Returns 0 after logging, or -1 if logging throws. OnWebAPI ignores the result either way.
	 */
	public int handleAuthorizationFailure(IDVariant method, IDVariant body, IDMap parameters, IDVariant authorizationHeader)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			MainFrm.DTTObj.Add(new IDVariant("abstract error").stringValue(), new IDVariant(999).intValue(), new IDVariant(1).intValue());
			return 0;

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","handleAuthorizationFailure",e);
		}
		return -1; 
	}

	public boolean isBearerTokenValid(IDVariant bearerTokenValue)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			MainFrm.DTTObj.Add(new IDVariant("ABSTRACT").stringValue(), new IDVariant(999).intValue(), new IDVariant(1).intValue());
			return new IDVariant(0).booleanValue(); 

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","isBearerTokenValid",e);
		}
		return false; 
	}

	private int extractBasicCredentialsFromBasicAuthenticationHeader(IDVariant basicAuthenticationHeader, IDVariant username, IDVariant password)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			IDVariant v_ENCODECREDEN = null;
			// The part of the header that SH.rightUpToDelimiter selects around a space is
			// Base64-decoded. That decoded text is split at ":" by the SH helpers into username
			// and password, which are written back through the caller's variants.
			v_ENCODECREDEN = SH.rightUpToDelimiter(basicAuthenticationHeader, new IDVariant(" "), new IDVariant(1), MainFrm, IMDB);

			IDVariant v_DECODECREDEN = null;
			v_DECODECREDEN = new IDVariant(IDL.Base64Decode(v_ENCODECREDEN.stringValue()));
			username.set(SH.leftUpToDelimiter(v_DECODECREDEN, new IDVariant(":"), new IDVariant(1), MainFrm, IMDB));

			password.set(SH.rightUpToDelimiter(v_DECODECREDEN, new IDVariant(":"), new IDVariant(1), MainFrm, IMDB));
			// 0 means the credentials were extracted, and -1 follows a reported exception.
			// isAuthorized does not inspect this value.
			return 0;

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","extractBasicCredentialsFromBasicAuthenticationHeader",e);
		}
		return -1; 
	}


	/**
	 * Static, so it needs the frame passed in, which is used only for error reporting. On an
	 * exception it returns an empty variant.
	 */
	public static IDVariant extractBearerToken(IDVariant authenticationHeader, MyWebEntryPoint MainFrm, IMDBObj IMDB)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			IDVariant v_BEARERTOKEN = null;
			v_BEARERTOKEN = IDL.SubStr(authenticationHeader, new IDVariant(8));
			return v_BEARERTOKEN;

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","extractBearerToken",e);
		}
		return new IDVariant(); 
	}

	/**
	 * Only logs a trace message and returns 0. Nothing in this class calls it.
	 */
	public int publishAuthenticationTypes(IDVariant authenticationType)
	{
		int TransCount = 0;
		int ReturnStatus = 0;
		try {
			TransCount = 0;
			MainFrm.DTTObj.Add(new IDVariant("Do not use this method: it exists only to publish the autenticationTypes value list").stringValue(), new IDVariant(999).intValue(), new IDVariant(1).intValue());
			return 0;

		} catch( Exception e) {
			MainFrm.ErrObj.ProcError("API","publishAuthenticationTypes",e);
		}
		return -1; 
	}

}
