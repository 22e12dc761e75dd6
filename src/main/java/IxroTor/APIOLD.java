/*
 * Defines a web API document whose metadata declares no properties or collections, and whose main
 * work is checking incoming web API requests. OnWebAPI reads the authorization header from the
 * main frame's WebApiObject. isAuthorized picks a scheme from getAuthenticationType and, for
 * basic, splits the header into user name and password before
 * checkBasicAuthNamePasswordCredentials judges them; only an accepted request reaches
 * handleRequest. handleRequest, getAuthenticationType and the credential check are public, so
 * subclasses can override them. MainFrm must be set through SetMainFrm before these run, because
 * each of them dereferences it; the static metadata object and ClassName are shared by every
 * instance.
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

public class APIOLD extends IDDocument {

    ////////////////////////////////////////////////////////////////////////////////////
    // Class-internal objects and variables.
    ////////////////////////////////////////////////////////////////////////////////////

    private MyWebEntryPoint MainFrm;
    /**
     * Database object passed in through SetMainFrm; its DBSize decides whether a later SetMainFrm
     * call is applied, and it is handed on to every created document and collection.
     */
    private IMDBObj IMDB;

    /**
     * Class factory target read by CreateAPIOLD: while null the factory builds APIOLD directly,
     * otherwise it asks the application or a component to create a document with this name.
     */
    private static String ClassName = null;

    ////////////////////////////////////////////////////////////////////////////////////
    // Constants to store some generic metadata properties
    ////////////////////////////////////////////////////////////////////////////////////
    public static int MAX_VARS = 0;        // the properties of the class
    /**
     * Added to MAX_VARS to size aVars in SetMainFrm; with both at 0 the array has length 0.
     */
    public static int BASE_VARS = 0;       // to these we add the inherited properties

    /**
     * Number of collections of the class; the metadata builder sets its own BaseColls and
     * collection count to 0 independently of this field.
     */
    public static int BASE_COLLS = 0; // Collections of the class
    
    ////////////////////////////////////////////////////////////////////////////////////
    // Function to initialize critical components of the application object.
    ////////////////////////////////////////////////////////////////////////////////////
    public static void ImdbInit(IMDBObj IMDB) {
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Overloading Constructor #1
    ////////////////////////////////////////////////////////////////////////////////////
    public APIOLD() {
        super();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Overloading Constructor #2 (binds the document to a main frame and IMDB)
    ////////////////////////////////////////////////////////////////////////////////////
    public APIOLD(MyWebEntryPoint w, IMDBObj imdb) {
        // No main frame is bound when w is null; the caller must then call SetMainFrm before using
        // any method that dereferences MainFrm.
        super();
        if (w != null) {
            this.SetMainFrm(w, imdb);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Sets the main frame and IMDB. The call is ignored if the main frame is already
    // set and the passed IMDB is not larger than the current one.
    ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void SetMainFrm(Object mainfrm, Object imdb) {
        // True only for a non-null imdb that is the first one, or that is strictly larger than the
        // stored one; e.g. stored size 10 and new size 12 gives true, equal sizes or a null imdb
        // give false.
        boolean IMDBChanged = imdb == null ? false : (IMDB == null ? true : ((IMDBObj) imdb).DBSize() > IMDB.DBSize());

        // The first call is always applied, because MainFrm is still null.
        if (MainFrm == null || IMDBChanged) {    // Ignore call if no real changes are needed

            if (MainFrm == null) {
                // The main frame is taken only once; later applied calls keep the first main frame
                // and replace only the IMDB.
                MainFrm = (MyWebEntryPoint) mainfrm;
            }
            // On the first call this stores imdb even when it is null.
            this.IMDB = (IMDBObj) imdb;

            if (this.aVars == null) {
                // Property storage is allocated lazily on first initialization
                this.aVars = new IDVariant[APIOLD.MAX_VARS + APIOLD.BASE_VARS];
                // Runs only when aVars is allocated, so repeated applied calls do not reinitialize
                // the property values.
                MyMDOInit.Initialize(this);
            }

            //
            // Pass the main frame and IMDB on to all collections of this class
            //
            DOMDObj MD = this.GetMD();
            // Collection indexes are 1-based and run up to the metadata count, which is 0 here, so
            // the loop body does not run for this class.
            for (int i = 1; i <= MD.GetNumColl(); i++) {
                IDCollection c = this.GetCollByIndex(i);
                c.set_MainFrm(this.MainFrm);
                c.set_imdb(imdb);
            }
            // The base class sees the newly passed arguments, not the stored MainFrm, so a second
            // applied call passes it a different main frame from the one kept here.
            super.SetMainFrm(mainfrm, imdb);
        }
    }

    public Object GetMainFrm() {
        return this.MainFrm;
    }

    /**
     * Each accessor below returns null until a main frame is set, so callers must handle null
     * before SetMainFrm has run.
     */
    public IDDocHelper GetDocHelper() {
        if (this.MainFrm != null) {
            return this.MainFrm.DocHelper;
        }
        return null;
    }

    public Object GetIMDB() {
        return this.IMDB;
    }

    public void RefreshUI() {
        // Only sets a flag on the main frame; the refresh itself happens where the main frame
        // reads that flag.
        if (this.MainFrm != null) {
            this.MainFrm.set_RefreshUI(true);
        }
    }

    public LinkedList GetModifiedList() {
        if (this.MainFrm != null) {
            return this.MainFrm.DOModifiedList;
        }
        return null;
    }

    public HashMap GetSchemaCache() {
        if (this.MainFrm != null) {
            return this.MainFrm.SchemaCache;
        }
        return null;
    }
    ////////////////////////////////////////////////////////////////////////////////////
    // Return the database connection of this object
    ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public IDConnection GetDBObj(boolean Open) {
        // Delegates unchanged to IDDocument; Open is passed through as given.
        return super.GetDBObj(Open);
    }

    //
    // Builds (once) the DOMDObj metadata description of this class.
    //
    private static DOMDObj MDOAPIOLD;

    /**
     * Synchronized so that concurrent first calls build a single shared metadata object; every
     * later call returns the cached one.
     */
    public static synchronized DOMDObj GetDOMD_APIOLD() {
        if (MDOAPIOLD != null) {
            return MDOAPIOLD;
        }

        MDOAPIOLD = new DOMDObj();
        MDOAPIOLD.ObjTag = "APIOLD";
        MDOAPIOLD.ObjGUID = "56A195B2-A04B-45EC-B609-90A5A3633AE9";
        MDOAPIOLD.UIName = "API OLD";


        // Kept exactly as given; its meaning is defined by the framework's DOMDObj.
        MDOAPIOLD.Services = 1024;

        MDOAPIOLD.BaseProps = 0;
        MDOAPIOLD.BaseOtherProps = 0;
        MDOAPIOLD.BaseColls = 0;

        // Web API methods of this class
        MDOAPIOLD.WebApiMethods = "";

        // Property, other-property and collection counts are all 0, which is what makes the
        // collection loop in SetMainFrm empty.
        MDOAPIOLD.SetNumProp(0);
        MDOAPIOLD.SetNumOtherProp(0);

        MDOAPIOLD.SetNumColl(0);

        return MDOAPIOLD;

    }

    @Override
    public DOMDObj GetMD() {
        // The cached metadata is shared, but InitMetadata is applied to it again on each call,
        // with this instance's main frame.
        DOMDObj md = GetDOMD_APIOLD();
        IOTConnector.InitMetadata(this.GetMainFrm(), md);
        return md;
    }

    /**
     * Looks up metadata by class name; any exception is printed to stderr and turns into a null
     * result, so callers must check for null.
     */
    public DOMDObj GetMD(String ClassName) {
        try {
            return MyMDOInit.GetMetaData(ClassName);
        } catch (Exception e) {
            System.err.println("[APIOLD.GetMD] Exception while computing MetaData: " + e);
        }
        return null;
    }

    public IDDocument CreateDocument(String ClassName) {
        try {
            // Known classes come from MyMDOInit; a null result is passed on to the main frame only
            // when one is set.
            IDDocument d = MyMDOInit.CreateDocument(ClassName);
            if (d == null && this.MainFrm != null) { // Handle document types not known here through the main frame

                d = this.MainFrm.CreateDocument(ClassName);
            }

            // When neither source yields a document, this call throws, the catch prints the
            // exception and the method returns null.
            d.SetMainFrm(MainFrm, this.IMDB);
            return d;
        } catch (Exception e) {
            System.err.println("[APIOLD.CreateDocument] Exception while creating document: " + e);
        }
        return null;
    }

    public void InitDefaults() {

        // Kept as an override point; it adds no defaults of its own.
        super.InitDefaults();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Initializer for class: applies defaults, then the metadata initialization.
    ////////////////////////////////////////////////////////////////////////////////////
    public void Init() throws Exception {
        // Order matters: defaults are applied first, so MDOInit.Init works on a document whose
        // defaults are already set.
        InitDefaults();
        MDOInit.Init(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Property accessors.
    ////////////////////////////////////////////////////////////////////////////////////
    public void SetPropByIndex(int Idx, IDVariant NewValue) {
        // These four accessors only forward to IDDocument, and they can be overridden per class.
        super.SetPropByIndex(Idx, NewValue);
    } // Standard form

    public Object GetOtherPropByIndex(int Idx) {
        return super.GetOtherPropByIndex(Idx);
    }    // Standard form

    public void SetOtherPropByIndex(int Idx, Object NewValue) { // Standard form
        super.SetOtherPropByIndex(Idx, NewValue);
    }

    public IDCollection GetCollByIndex(int Idx) {
        return super.GetCollByIndex(Idx);
    }    // Standard form

    // This function is empty for this class
    public void GetMasterQuery(String[] SqlText, IDVariant MasterTableAlias, LinkedList ColAssignment) {
        return;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // GetValueSource returns the query of this object in SQLStmt.
    ////////////////////////////////////////////////////////////////////////////////////
    public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, IDCollection Coll, IDDocument DummyDoc) {
        // SqlText is freshly allocated here, so all six slots are null and the method passes
        // straight to the base implementation.
        String[] SqlText = new String[6];
        if (SqlText[0] == null) {// Pure object behavior, ignore parameters
            super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
            return;
        }

        // The six SQL parts are joined in order; after part 2 the document may add a where clause
        // through OnSQLQuery.
        StringBuffer SQL = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            if (SqlText[i] != null) {
                SQL.append(SqlText[i]);
                if (i == 2) {
                    IDVariant AddWC = new IDVariant();
                    DummyDoc.OnSQLQuery(new IDVariant(SQL.toString()), new IDVariant(2L), AddWC);    // Ask doc for additional Where Clause
                    // A non-empty extra clause is joined with " where " when part 2 is empty and
                    // with " and " otherwise.
                    if (AddWC.stringValue().length() > 0) {
                        if (SqlText[i].length() == 0) {
                            SQL.append(" where ");
                        } else {
                            SQL.append(" and ");
                        }
                        SQL.append(AddWC);
                    }
                }
            }
        }
        // The result is returned by setting the caller's SQLStmt variant rather than as a return
        // value.
        SQLStmt.set(new IDVariant(SQL.toString()));
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Raise internal validation logic for this class.
    ////////////////////////////////////////////////////////////////////////////////////
    public void InternalValidate(int Reason, IDVariant bError) {
        // Validation is done by MDOInit; bError is the output flag it may set, with Reason passed
        // through unchanged.
        MDOInit.InternalValidate(this, Reason, bError);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Return the DB expression for this property. Empty means the default is used.
    ////////////////////////////////////////////////////////////////////////////////////
    public String GetDBExpr(int PropIdx) {
        // An empty string for every index means no property has a custom database expression.
        return "";
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Factory method for this component
    ////////////////////////////////////////////////////////////////////////////////////
    public static APIOLD CreateAPIOLD() {
        // Without arguments, and with ClassName null, this returns an APIOLD that has no main
        // frame yet.
        return CreateAPIOLD(null, null);
    }

    public static APIOLD CreateAPIOLD(Object mainfrm, Object imdb) {
        return APIOLD.CreateAPIOLD(mainfrm, imdb, null);
    }

    public static APIOLD CreateAPIOLD(Object mainfrm, Object imdb, Object mainfrmCF) {
        APIOLD newobj = null;
        if (ClassName == null) {
            // Direct construction casts mainfrm to MyWebEntryPoint, so any other non-null type
            // throws ClassCastException here.
            newobj = new APIOLD((MyWebEntryPoint) mainfrm, (IMDBObj) imdb);
        } else {

            // An explicit mainfrm takes priority; mainfrmCF is only a fallback.
            if (mainfrm == null) {    // Use the class factory main frame only if none is specified
                mainfrm = mainfrmCF;
            }
            // If both main frames are null while ClassName is set, nothing is created and the
            // method returns null.
            if (mainfrm != null) {
                IWebEntryPoint app = ((IWebEntryPoint) mainfrm).GetApplication();
                // A name without a dot is created by the application itself; e.g. "Invoice" goes
                // to app.CreateDocument("Invoice").
                if (ClassName.lastIndexOf('.') == -1) {
                    newobj = (APIOLD) app.CreateDocument(ClassName);
                } else {    // Retrieve comp instance
                    // Splits at the last dot, so "a.b.Doc" gives namespace "a.b" and document name
                    // "Doc".
                    String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
                    WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
                    if (cmp != null) {
                        newobj = (APIOLD) cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.') + 1));
                    } else {
                        // A missing component is recorded as a message with the class name as a
                        // parameter; newobj stays null and is returned.
                        app.getDTTObj().AddMsg(1, "", 191, "CreateAPIOLD", "Can't find component " + CompNameSpace + " while handling APIOLD class factory");
                        app.getDTTObj().AddParameter("", "", "ClassName", ClassName);

                    }
                }
            }
        }
        return newobj;
    }

    /**
     * Synchronized setter for the static factory name; it affects every later CreateAPIOLD call in
     * this class loader.
     */
    public synchronized static void SetClassName(String cn) {
        ClassName = cn;
    }
    ////////////////////////////////////////////////////////////////////////////////////
    // Sets the concept for the passed in property.
    ////////////////////////////////////////////////////////////////////////////////////

    public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept) {
        // Writes into the shared static metadata, so the new concept is seen by every APIOLD
        // instance; the lock is held on the property object for the write.
        DOMDObj MD = GetDOMD_APIOLD();
        DOMDProp MPR = MD.GetProp(PropIdx.intValue());
        synchronized (MPR) {
            MPR.Concept = Concept.stringValue();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Entry point to show forms based on this class. Returns null if no form is set.
    ////////////////////////////////////////////////////////////////////////////////////
    public WebForm Show(final int OpenAs) {

        DOMDObj MD = this.GetMD();
        IDVariant ClassName = new IDVariant(MD.FormName);
        // OnShow receives the form name as a variant and may change it before it is checked.
        this.OnShow(ClassName);

        // An empty form name, whether set in metadata or cleared by OnShow, means no form is
        // opened and null is returned.
        if (ClassName.stringValue().length() > 0) {
            return WebForm.NewInstance((WebEntryPoint)this.GetMainFrm(), (IMDBObj)this.GetIMDB(),
                                       ClassName.stringValue(), OpenAs, this);
        } else {
            return null;
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////
    // The next two functions are needed for server-side serialization
    ////////////////////////////////////////////////////////////////////////////////////
    public static boolean IsMyInstance(Object obj) {
        // Used with GetClassName when serializing; subclasses also match, because this is an
        // instanceof test.
        return obj instanceof APIOLD;
    }

    public static String GetClassName(boolean FullName) {
        if (FullName) {
            // For this class the full name is "IxroTor.APIOLD"; the short form removes the package
            // name plus one character for the dot, giving "APIOLD".
            return APIOLD.class.getName();
        } else {
            // CAREFUL: implementation assumes "." is typically used in package names, if it isn't, this needs adjustments
            return (Glb.ClassWithPackage(APIOLD.class)
                    ? APIOLD.class.getName().substring(APIOLD.class.getPackage().getName().length() + 1) : APIOLD.class.getName());
        }
    }

    //////////////////////
    //Method OnWebAPI of class APIOLD
    //////////////////////
    public void OnWebAPI(IDVariant Cancel) {

        {
            int TransCount = 0;
            int ReturnStatus = 0;
            try {

                // Checks authorization before the request is handled
                TransCount = 0;
                IDMap v_HEADERS = null;
                // The header map comes from the main frame's WebApiObject, so MainFrm must be set
                // or the catch below handles the NullPointerException.
                v_HEADERS = this.MainFrm.WebApiObject.Headers;
                IDVariant v_AUTHHEADNAME = null;
                v_AUTHHEADNAME = new IDVariant("Authorization");
                // The second assignment wins, so the lookup key is the lowercase "authorization".
                v_AUTHHEADNAME = new IDVariant("authorization");

                IDVariant v_AUTHORHEADER = null;
                // The variant found under that key, or whatever get_Value yields when it is
                // missing, goes straight to isAuthorized.
                v_AUTHORHEADER = v_HEADERS.get_Value(v_AUTHHEADNAME);

                IDVariant v_ISAUTHORIZED = null;
                v_ISAUTHORIZED = new IDVariant(this.isAuthorized(v_AUTHORHEADER));

                if (v_ISAUTHORIZED.booleanValue()) {
                    IDVariant v_METHOD = null;
                    // Method name, body and parameters are read from the same WebApiObject and
                    // handed to handleRequest together with Cancel; its int result is not used
                    // here.
                    v_METHOD = new IDVariant(this.MainFrm.WebApiObject.MethodName);
                    IDVariant v_REQUESTBODY = null;
                    v_REQUESTBODY = new IDVariant(this.MainFrm.WebApiObject.Content);
                    IDMap v_PARAMETERS = null;
                    v_PARAMETERS = this.MainFrm.WebApiObject.Parameters;

                    this.handleRequest(v_METHOD, v_REQUESTBODY, v_PARAMETERS, Cancel);

                } else {
                    // Unauthorized access: deny processing and return an access not authorized error
                    Cancel.set(new IDVariant(-1L));
                    // On rejection the handler writes a 403 status with the text "UNAUTHORIZED"
                    // itself, after setting Cancel to -1.
                    this.MainFrm.WebApiObject.WriteResponse(new IDVariant(403L).intValue(), new IDVariant("UNAUTHORIZED").stringValue());

                }
            } catch (Exception _e) {
                // Errors are reported under the name "OnWebAPIOLD" and are not rethrown, so the
                // request gets whatever response was written before the failure.
                this.MainFrm.ErrObj.ProcError("APIOLD", "OnWebAPIOLD", _e);
            }
        }
    } // OnWebAPI

    //////////////////////
    //Method isAuthorized of class APIOLD
    //////////////////////
    private boolean isAuthorized(IDVariant authenticationHeader) {

        {
            int TransCount = 0;
            int ReturnStatus = 0;
            try {

                TransCount = 0;
                IDVariant v_AUTHORIZED = new IDVariant(0, 1);
                IDVariant v_AUTHENTITYPE = null;
                // The base type is always "basic", so the bearer and NoAuth branches are reached
                // only when a subclass returns those names.
                v_AUTHENTITYPE = this.getAuthenticationType();

                // The switch has only a default label, so its body runs exactly once and the
                // return sits inside it.
                switch (1) {
                    default:
                        if (v_AUTHENTITYPE.equals(new IDVariant("basic"))) {
                            // Check if we have basic authorization
                            if (IDL.Lower(IDL.Left(authenticationHeader, new IDVariant(5L))).equals(new IDVariant("basic"), true)) {
                                this.MainFrm.DTTObj.Add(new IDVariant("performing basic authentication").stringValue(), new IDVariant(999L).intValue(), new IDVariant(3L).intValue());
                                IDVariant v_USERNAME = null;
                                v_USERNAME = new IDVariant("");
                                IDVariant v_PASSWORD = null;
                                v_PASSWORD = new IDVariant("");
                                // username and password are filled in place by the extractor; if
                                // it fails they stay empty strings before the credential check.
                                this.extractBasicCredentialsFromBasicAuthenticationHeader(authenticationHeader, v_USERNAME, v_PASSWORD);
                                IDVariant v_VALIDCREDENT = null;
                                v_VALIDCREDENT = new IDVariant(this.checkBasicAuthNamePasswordCredentials(v_USERNAME, v_PASSWORD));
                                // The result of the credential check becomes the authorization
                                // result unchanged.
                                v_AUTHORIZED = new IDVariant(v_VALIDCREDENT);

                            }
                        } else if (v_AUTHENTITYPE.equals(new IDVariant("bearer"))) {
                            // Bearer authentication is not supported: log it and deny access
                            this.MainFrm.DTTObj.Add(new IDVariant("bearer not supported yet").stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());
                            // Bearer requests always end unauthorized, whatever header they carry.
                            v_AUTHORIZED = new IDVariant(0L);
                        } else if (v_AUTHENTITYPE.equals(new IDVariant("NoAuth"))) {
                            // No authentication: trace this event and allow access
                            this.MainFrm.DTTObj.Add(new IDVariant("Authorized by NoAuth authentication type").stringValue(), new IDVariant(999L).intValue(), new IDVariant(2L).intValue());
                            // -1 is the variant value that stands for true in this code, matching
                            // the Cancel value set in OnWebAPI.
                            v_AUTHORIZED = new IDVariant(-1L);
                        }

                return v_AUTHORIZED.booleanValue();
                }
            } catch (Exception _e) {
                // Any exception during the check denies access.
                this.MainFrm.ErrObj.ProcError("APIOLD", "isAuthorized", _e);
                return false;
            }
        }
    } // isAuthorized

    //////////////////////
    //Method handleRequest of class APIOLD
    //////////////////////
    public int handleRequest(IDVariant method, IDVariant body, IDMap parameters, IDVariant cancel) {

        {
            int TransCount = 0;
            int ReturnStatus = 0;
            try {

                TransCount = 0;
                // Subclasses are supposed to override this with an implementation
                this.MainFrm.DTTObj.Add(new IDVariant("abstract error").stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());

                // 0 is returned on the normal path and -1 after an error; the one caller shown
                // here ignores both.
                return 0;

            } catch (Exception _e) {
                this.MainFrm.ErrObj.ProcError("APIOLD", "handleRequest", _e);
                return -1;
            }
        }
    } // handleRequest

    //////////////////////
    //Method getAuthenticationType of class APIOLD
    //////////////////////
    public IDVariant getAuthenticationType() {

        {
            int TransCount = 0;
            int ReturnStatus = 0;
            try {

                TransCount = 0;
                // Overriding this to return "bearer" or "NoAuth" changes which branch isAuthorized
                // takes.
                return new IDVariant("basic");

            } catch (Exception _e) {
                this.MainFrm.ErrObj.ProcError("APIOLD", "getAuthenticationType", _e);
                return new IDVariant();
            }
        }
    } // getAuthenticationType

    //////////////////////
    //Method checkBasicAuthNamePasswordCredentials of class APIOLD
    //////////////////////
    public boolean checkBasicAuthNamePasswordCredentials(IDVariant username, IDVariant password) {

        {
            int TransCount = 0;
            int ReturnStatus = 0;
            try {

                TransCount = 0;
                // Subclasses are supposed to override this with an implementation
                this.MainFrm.DTTObj.Add(new IDVariant("abstract error").stringValue(), new IDVariant(999L).intValue(), new IDVariant(1L).intValue());

                // The result is the boolean value of an empty variant, so with no override the
                // outcome of basic authentication depends on that conversion.
                return new IDVariant().booleanValue();
            } catch (Exception _e) {
                this.MainFrm.ErrObj.ProcError("APIOLD", "checkBasicAuthNamePasswordCredentials", _e);
                return false;
            }
        }
    } // checkBasicAuthNamePasswordCredentials

    //////////////////////
    //Method extractBasicCredentialsFromBasicAuthenticationHeader of class APIOLD
    //////////////////////
    private int extractBasicCredentialsFromBasicAuthenticationHeader(IDVariant basicAuthenticationHeader, IDVariant username, IDVariant password) {

        {
            int TransCount = 0;
            int ReturnStatus = 0;
            try {

                // Decode the Base64 encoded authentication header to get user and password
                TransCount = 0;

                IDVariant v_ENCODECREDEN = null;
                // The SH helper receives the whole header, a single-space delimiter and occurrence
                // 1, and its result is treated as the Base64 part.
                v_ENCODECREDEN = SH.rightUpToDelimiter(basicAuthenticationHeader, new IDVariant(" "), new IDVariant(1L), MainFrm, IMDB);
                // Encoded client credentials from header
                IDVariant v_DECODECREDEN = null;
                // The Base64 text is decoded into a new variant; decoding failures raise an
                // exception and end in the catch below.
                v_DECODECREDEN = new IDVariant(IDL.Base64Decode(v_ENCODECREDEN.stringValue()));
                // Decoded client credentials from header

                // Split user and password at token :
                username.set(SH.leftUpToDelimiter(v_DECODECREDEN, new IDVariant(":"), new IDVariant(1L), MainFrm, IMDB));
                // Set the out variable for user
                password.set(SH.rightUpToDelimiter(v_DECODECREDEN, new IDVariant(":"), new IDVariant(1L), MainFrm, IMDB));
                // Set the out variable for password
                return 0;

            } catch (Exception _e) {
                // After an exception -1 is returned, but isAuthorized does not check it and goes
                // on with whatever the outputs hold.
                this.MainFrm.ErrObj.ProcError("APIOLD", "extractBasicCredentialsFromBasicAuthenticationHeader", _e);
                return -1;
            }
        }
    } // extractBasicCredentialsFromBasicAuthenticationHeader
}
