/*
 * Holds the result of an API call as a document with three indexed properties: the JSON response
 * body, the HTTP status code and the content type. Their values live in the inherited aVars array,
 * and each property is reached through its index constant. One metadata object, built once and
 * shared, describes those properties. SetMainFrm binds the document to the application frame and
 * in-memory database before collections or frame helpers are used. The static create method
 * builds, binds, initializes and fills an instance in one call.
 */
package IxroTor;

import com.progamma.IDConnection;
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

import java.util.HashMap;
import java.util.LinkedList;

public class APIResponseData extends com.progamma.doc.IDDocument {

	private MyWebEntryPoint MainFrm;
	private IMDBObj IMDB;
	/**
	 * When null, CreateAPIResponseData constructs this class directly; once SetClassName stores a
	 * name, the factory asks the application or a component to build that class instead.
	 */
	private static String ClassName = null;
	
	// -------- Vars ---------
	public static int APIRESPODATA_JSONRESPONSE = 1;
	/**
	 * The index constants 1 to 3 match the slots passed to SetProp in GetDOMD_APIResponseData, so
	 * each accessor reaches the property described there.
	 */
	public static int APIRESPODATA_HTTPSTATCODE = 2;
	public static int APIRESPODATA_CONTENTTYPE = 3;



	public static int MAX_VARS = 3;
	public static int BASE_VARS = 0;
	public static int BASE_COLLS = 0;
	
	/**
	 * Each getter and setter pair reads or writes one property slot directly by its index
	 * constant.
	 */
	public IDVariant getJSONRESPONSE() {
		return GetPropDirect(APIRESPODATA_JSONRESPONSE);
	}

	public void setJSONRESPONSE(IDVariant NewValue) {
		ChangePropDirect(APIRESPODATA_JSONRESPONSE, NewValue, false);
	}

	public IDVariant getHTTPSTATCODE() {
		return GetPropDirect(APIRESPODATA_HTTPSTATCODE);
	}

	public void setHTTPSTATCODE(IDVariant NewValue) {
		ChangePropDirect(APIRESPODATA_HTTPSTATCODE, NewValue, false);
	}

	public IDVariant getCONTENTTYPE() {
		return GetPropDirect(APIRESPODATA_CONTENTTYPE);
	}

	public void setCONTENTTYPE(IDVariant NewValue) {
		ChangePropDirect(APIRESPODATA_CONTENTTYPE, NewValue, false);
	}

	

	public static void ImdbInit(IMDBObj IMDB) {
		
	}
	
	
	public APIResponseData() {
		
	}
	
	/**
	 * With a null frame nothing is bound, and aVars stays unallocated until SetMainFrm is called.
	 */
	public APIResponseData(MyWebEntryPoint w, IMDBObj imdb){
		if (w != null){
			SetMainFrm(w, imdb);
		}
	}
	

	@Override
    public void SetMainFrm(Object mainfrm, Object imdb){
		// True only when a non-null imdb arrives and either none is held yet or the new one
		// reports a larger DBSize; for example, a held size of 5 with a passed size of 8 rebinds,
		// while a passed size of 3 is ignored.
		boolean IMDBChanged = (imdb != null
							&& ((IMDB==null)
									|| (((IMDBObj)imdb).DBSize() > IMDB.DBSize())
									));
		if ((MainFrm==null) || IMDBChanged){
			// The frame is taken only on the first binding, so later calls can swap the database
			// but keep the original frame.
			if (MainFrm==null)
				MainFrm=(MyWebEntryPoint) mainfrm;
			IMDB=(IMDBObj) imdb;
			// Allocation and MyMDOInit.Initialize happen once, so property values survive a later
			// database rebinding.
			if (aVars==null) {
				aVars=new IDVariant[MAX_VARS+BASE_VARS];
				MyMDOInit.Initialize(this);
			}
			DOMDObj MD=GetMD();
			// Collections are numbered from 1; this metadata declares zero collections, so the
			// loop body does not run.
			for (int i=1; i<=MD.GetNumColl(); i++) {
				IDCollection c=GetCollByIndex(i);
				c.set_MainFrm(MainFrm);
				c.set_imdb(imdb);
			}
			super.SetMainFrm(mainfrm, imdb);
		}
	}
	
	public Object GetMainFrm() {
		return this.MainFrm;
	}
	
	/**
	 * The helpers that read from the frame return null while the document is unbound.
	 */
	public IDDocHelper GetDocHelper() {
		if (MainFrm != null) {
			return MainFrm.DocHelper;
		}
		else {
			return null;
		}
	}
	
	public Object GetIMDB() {
		return IMDB;
	}
	
	public void RefreshUI() {
		if (MainFrm != null) {
			MainFrm.set_RefreshUI(true);
		}
	}
	
	public LinkedList GetModifiedList() {
		if (MainFrm != null) {
			return MainFrm.DOModifiedList;
		}
		else {
			return null;
		}
	}
	
	public HashMap GetSchemaCache() {
		if (MainFrm != null) {
			return MainFrm.SchemaCache;
		}
		else {
			return null;
		}
	}
	
	public IDConnection GetDBObj(boolean Open) {
		
		return super.GetDBObj(Open);
	}
	
	
 	private static DOMDObj MDOAPIResponseData = null;
	/**
	 * Synchronized lazy build, so every instance shares a single metadata object; later calls
	 * return the cached object, including any Concept set through SetPropertyConcept.
	 */
	public static synchronized DOMDObj GetDOMD_APIResponseData() {
		if (MDOAPIResponseData != null) {
			return MDOAPIResponseData;
		}
		MDOAPIResponseData = new DOMDObj(); 
		MDOAPIResponseData.ObjTag="APIResponseData";
		MDOAPIResponseData.ObjGUID="44FEC0EB-E973-4A80-9F6B-F8D10BB01D7D";
		MDOAPIResponseData.UIName="API Response Data";
		MDOAPIResponseData.Services=0;
		MDOAPIResponseData.BaseProps=0;
		MDOAPIResponseData.BaseOtherProps=0;
		MDOAPIResponseData.BaseColls=0;
		MDOAPIResponseData.SetNumProp(3);
		MDOAPIResponseData.SetNumOtherProp(0);
		// One DOMDProp is created per property, and its Index is set to the same slot it is stored
		// in.
		DOMDProp MDP=new DOMDProp();
		MDOAPIResponseData.SetProp(1, MDP);
		MDP.Index=1;
		MDP.ObjTag="JSONRESPONSE";
		MDP.Name="JSONResponse";
		MDP.UIName="JSON Response";
		MDP.GUID="6BA4F8B0-3FBE-472A-8DAE-E223487F23E3";
		MDP.DataType=9;
		MDP.MaxLength=1000000000;
		MDP.vScale=0;
		MDP=new DOMDProp();
		MDOAPIResponseData.SetProp(2, MDP);
		MDP.Index=2;
		MDP.ObjTag="HTTPSTATCODE";
		MDP.Name="HttpStatusCode";
		MDP.UIName="Http Status Code";
		MDP.GUID="55E3383A-CEE4-465E-8DDC-44A677AAF322";
		MDP.DataType=1;
		MDP.MaxLength=9;
		MDP.vScale=0;
		MDP=new DOMDProp();
		MDOAPIResponseData.SetProp(3, MDP);
		MDP.Index=3;
		MDP.ObjTag="CONTENTTYPE";
		MDP.Name="ContentType";
		MDP.UIName="Content Type";
		MDP.GUID="38E10361-F8EA-4262-AF38-543C86D9F58F";
		MDP.DataType=5;
		MDP.MaxLength=50;
		MDP.vScale=0;
 		MDOAPIResponseData.SetNumColl(0);
		return MDOAPIResponseData;
	}

	/**
	 * Each call hands the shared metadata, together with this document's frame, to
	 * IOTConnector.InitMetadata before returning it.
	 */
	public DOMDObj GetMD() {
		DOMDObj md = GetDOMD_APIResponseData();
		IOTConnector.InitMetadata(this.GetMainFrm(), md);
		return md;
	}

	
	/**
	 * Any exception from the lookup is printed to standard error and turned into a null result.
	 */
	public DOMDObj GetMD(String ClassName) {
		try {
			return MyMDOInit.GetMetaData(ClassName);
		}
		catch(Exception e){
			System.err.println("[APIResponseData.GetMD] Exception while computing MetaData: " + e);	
			return null;
		}
	}

	/**
	 * If MyMDOInit yields nothing, the frame's factory is tried; if neither produces a document,
	 * the call on d throws inside the try and null is returned.
	 */
	public IDDocument CreateDocument(String ClassName) {
		try{
			IDDocument d = MyMDOInit.CreateDocument(ClassName);
			if (d == null && MainFrm != null) {
				d = MainFrm.CreateDocument(ClassName);
			}
			d.SetMainFrm(MainFrm, IMDB);
			return d;
		}
		catch(Exception e){
			System.err.println("[APIResponseData.CreateDocument] Exception while creating document: " + e);	
			return null;
		}
	}

	public void InitDefaults() {
    	super.InitDefaults();

    }
    
    /**
     * Defaults are applied first, and MDOInit.Init runs on the populated document afterwards.
     */
    public void Init() throws java.lang.Exception {
    	InitDefaults();
    	MDOInit.Init(this);
    }

    /**
     * Known indexes go through the typed setters; any other index is passed to the base class.
     */
    public void SetPropByIndex(int Idx, IDVariant NewValue) {
    	        
        if (Idx==APIRESPODATA_JSONRESPONSE) {
        	setJSONRESPONSE(NewValue);
        }
        else if (Idx==APIRESPODATA_HTTPSTATCODE) {
        	setHTTPSTATCODE(NewValue);
        }
        else if (Idx==APIRESPODATA_CONTENTTYPE) {
        	setCONTENTTYPE(NewValue);
        }
        else {
            super.SetPropByIndex(Idx,NewValue);
        }

    }

    public Object GetOtherPropByIndex(int Idx) {
        return super.GetOtherPropByIndex(Idx);
    }

    public void SetOtherPropByIndex(int Idx, Object NewValue) {
        super.SetOtherPropByIndex(Idx,NewValue);
    }
    
    public IDCollection GetCollByIndex(int Idx)   {
        return super.GetCollByIndex(Idx);
    }
    

    public void GetMasterQuery(String SqlText[], final IDVariant MasterTableAlias, final LinkedList ColAssignment) {
    } 
    
    public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, IDCollection Coll, IDDocument DummyDoc) {
        String SqlText[] = new String[6];
        if (SqlText[0] == null) {
        	super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
            return;
        }
        StringBuffer SQL = new StringBuffer();
        for(int i=0; i<6; i++) {
            if (SqlText[i] != null) {
                SQL.append(SqlText[i]);
                if (i==2) {
                    IDVariant AddWC = new IDVariant();
                    DummyDoc.OnSQLQuery(new IDVariant(SQL.toString()), new IDVariant(2L), AddWC);
                    if (AddWC.stringValue().length() > 0) {
                        if (SqlText[i].length() == 0)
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

    /**
     * Validation for every reason code is handled entirely by MDOInit.
     */
    public void InternalValidate(int Reason, IDVariant bError) {
		MDOInit.InternalValidate(this, Reason, bError);
	}


    /**
     * Every property index maps to an empty database expression.
     */
    public String GetDBExpr(int PropIdx){
	        return "";
	}


	public static APIResponseData CreateAPIResponseData() {
		return CreateAPIResponseData(null, null);
	}

	public static APIResponseData CreateAPIResponseData(Object mainfrm, Object imdb) {
		return CreateAPIResponseData(mainfrm, imdb, null);
	}
	
	/**
	 * If mainfrm is null, mainfrmCF is used as the frame; if both are null while ClassName is set,
	 * null is returned. A name without a dot, such as "Foo", is created by the application. A
	 * dotted name, such as "pkg.Sub", is split into the namespace "pkg" and the class "Sub". A
	 * missing component is logged through the application's DTT object, and null is returned.
	 */
	public static APIResponseData CreateAPIResponseData(Object mainfrm, Object imdb, Object mainfrmCF) {
		APIResponseData newobj = null;
		if (ClassName == null){
			newobj = new APIResponseData((MyWebEntryPoint) mainfrm, (IMDBObj) imdb);
		} else {
			if (mainfrm == null){
				mainfrm = mainfrmCF;
			}
			if (mainfrm != null){
				IWebEntryPoint app = ((IWebEntryPoint)mainfrm).GetApplication();
				if (ClassName.lastIndexOf('.') == -1){
					newobj = (APIResponseData) app.CreateDocument(ClassName);
				} else{
					String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
					com.progamma.is.WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
					if (cmp != null){
						newobj = (APIResponseData) cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.')+1));
					} else {
						app.getDTTObj().AddMsg(1, "", 191, "CreateAPIResponseData", "Can't find component " + CompNameSpace + " while handling APIResponseData class factory");
						app.getDTTObj().AddParameter("","", "ClassName", ClassName);
					}
				}
			}
		}
		return newobj;
	}
	
	/**
	 * Synchronized with the metadata builder's lock, since both are static synchronized methods on
	 * this class.
	 */
	public static synchronized void SetClassName(final String cn){
		ClassName = cn;
	}

	/**
	 * Because the metadata is shared, the new Concept applies to every instance; PropIdx must name
	 * one of the defined slots, 1 to 3.
	 */
	public static void SetPropertyConcept(final IDVariant PropIdx, final IDVariant Concept){
        final DOMDObj MD = GetDOMD_APIResponseData();
        DOMDProp MPR = MD.GetProp(PropIdx.intValue());
        synchronized(MPR){
        	MPR.Concept = Concept.stringValue();
        }
	}
	
	/**
	 * OnShow receives the metadata's form name and may change it; an empty result means no form is
	 * opened and null is returned.
	 */
	public com.progamma.is.WebForm Show(final int OpenAs){
		DOMDObj MD = GetMD();
		IDVariant ClassName = new IDVariant(MD.FormName);
		OnShow(ClassName);
		if (ClassName.stringValue().length() > 0){
			return com.progamma.is.WebForm.NewInstance(
				 (com.progamma.is.WebEntryPoint) GetMainFrm(),
				 (IMDBObj) GetIMDB(),
				 ClassName.stringValue(), OpenAs, this);	
		}
		return null;			
	}	

    public static boolean IsMyInstance(Object obj){
        return (obj instanceof APIResponseData);
    }

    public static String GetClassName(final boolean FullName){
    	// Without FullName, the package prefix and its dot are dropped only when ClassWithPackage
    	// reports one, e.g. "IxroTor.APIResponseData" gives "APIResponseData".
    	return (FullName)?APIResponseData.class.getName()
    					:com.progamma.is.Glb.ClassWithPackage(APIResponseData.class)
    					?APIResponseData.class.getName().substring(APIResponseData.class.getPackage().getName().length()+1)
    					:APIResponseData.class.getName();
    }
	
	// --------------Methods----------------

	public static APIResponseData create(IDVariant response, IDVariant httpStatusCode, IDVariant contentType, MyWebEntryPoint MainFrm, IMDBObj IMDB)
	{
		// Builds a bound instance and runs Init so defaults are in place before the three
		// arguments overwrite them, each copied into a new IDVariant.
		APIResponseData v_APIRD;
	
		int TransCount;
		int ReturnStatus;

		TransCount=0;
		ReturnStatus=0;
		try{
		TransCount=0;
		v_APIRD=null;
		v_APIRD=new APIResponseData(MainFrm, IMDB);
		v_APIRD.Init();
		v_APIRD.setJSONRESPONSE(new IDVariant(response));
		v_APIRD.setHTTPSTATCODE(new IDVariant(httpStatusCode));
		v_APIRD.setCONTENTTYPE(new IDVariant(contentType));
		return v_APIRD;
		}
		catch(Exception _e) {
			MainFrm.ErrObj.ProcError("APIResponseData","create",_e);
			return null;
		}
	}


}
