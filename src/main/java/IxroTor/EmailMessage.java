package IxroTor;

import com.progamma.IDArray;
import com.progamma.IDConnection;
import com.progamma.IDL;
import com.progamma.IDMailer;
import com.progamma.IDVariant;
import com.progamma.IMDBObj;
import com.progamma.IWebEntryPoint;
import com.progamma.StringTokenizer;
import com.progamma.VBFiles;
import com.progamma.doc.DOMDColl;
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
import java.util.ListIterator;

public class EmailMessage extends IDDocument
{

	/**
	 * Entry point that supplies DTTObj, ErrObj, VBFile, RealPath and SessionName; every method's
	 * catch block calls MainFrm.ErrObj, so it must be bound through the constructor or SetMainFrm
	 * before any method runs.
	 */
	private MyWebEntryPoint MainFrm;
	private IMDBObj IMDB;


	/**
	 * When non-null, CreateEmailMessage builds instances by this name through the application
	 * instead of calling the constructor; set through SetClassName and shared by all callers.
	 */
	private static String ClassName = null;


	/**
	 * Position of the single collection; GetCollByIndex adds BASE_COLLS to it before comparing.
	 */
	public static int	EMAILMESSAGE_EMAILCONTENT = 1;

	// ** Begin Property Declarations *******************************************
	public static int MAX_VARS = 0;
	/**
	 * MAX_VARS plus BASE_VARS gives the size of aVars in SetMainFrm; with both zero the array is
	 * empty, and every value below is reached as an "other" property by index instead.
	 */
	public static int BASE_VARS = 0;
	public static int BASE_COLLS = 0;

	/**
	 * Holds the concatenated block HTML from the last computeBody call.
	 */
	private IDVariant CONTENT = new IDVariant(0,5);	
	/**
	 * The full HTML document from the last computeBody; setEmailDataToMailer copies it to the
	 * mailer, so computeBody must run first.
	 */
	private IDVariant BODY = new IDVariant(0,5);	
	private IDVariant SUBJECT = new IDVariant(0,5);	
	/**
	 * Read with booleanValue when the template is built; OnInit sets this flag and the signature
	 * flag to -1.
	 */
	private IDVariant INCLUDFOOTER = new IDVariant(0,1);	
	private IDVariant SENDBCCTOADM = new IDVariant(0,1);	
	private IDVariant INCLUDSIGNAT = new IDVariant(0,1);	
	private IDVariant GREETING = new IDVariant(0,5);	
	private IDVariant SIGNER = new IDVariant(0,5);	
	/**
	 * EmailContent blocks appended by addContent; getHTMLContent walks them to produce CONTENT.
	 */
	private IDCollection EMAILCONTENT = new IDCollection(); 
	private IDMailer MAILER = new IDMailer(); 
	/**
	 * Null until setEMailMessageBasicConfiguration; getTemplate, getFooter and initializeMailer
	 * dereference it, so an unset value makes those methods fail into their catch blocks.
	 */
	private EmailMessageBasicConfiguration EMAMESBASCON = null; 
	private IDArray ATTAFILENAME = new IDArray(); 
	private IDArray CCRECIPIENTS = new IDArray(); 
	private IDArray BCCRECIPIENT = new IDArray(); 
	private IDArray TORECIPIENTS = new IDArray(); 
	/**
	 * Addresses that failed checkEmailAddress; while it has any entry, Send reports them and does
	 * not send.
	 */
	private IDArray WRONADDRPASS = new IDArray(); 

	/**
	 * Metadata built once by GetDOMD_EmailMessage and shared by every instance.
	 */
	private static DOMDObj MDOEmailMessage; 

	// ** End Property Declarations *********************************************

	public static void ImdbInit(IMDBObj IMDB)
	{
	}

	
	public EmailMessage() {}
	/**
	 * A null entry point leaves the document unbound; SetMainFrm must then be called before using
	 * the other methods.
	 */
	public EmailMessage(MyWebEntryPoint w, IMDBObj imdb)
	{
		if (w != null) {
			SetMainFrm(w, imdb);
		}
	}

	// base interface implementations
	public void SetMainFrm(Object mainfrm, Object imdb)
	{
		// Rebinding happens only for a non-null imdb that either replaces a missing one or reports
		// a larger DBSize; for example, a held size of 3 and a new size of 5 rebinds, while a new
		// size of 2 is ignored once MainFrm is set.
		boolean IMDBChanged = imdb != null && (IMDB == null || ((IMDBObj)imdb).DBSize() > IMDB.DBSize());
		if (MainFrm == null || IMDBChanged) {
			// MainFrm is taken only on the first binding; later calls replace only IMDB and pass
			// both objects down.
			if (MainFrm == null)
				MainFrm = (MyWebEntryPoint) mainfrm;
			IMDB = (IMDBObj) imdb;
			// Guarded so aVars is allocated and MyMDOInit.Initialize runs once per instance, not
			// on every rebinding.
			if (aVars == null) {
				aVars = new IDVariant[MAX_VARS+BASE_VARS];
				MyMDOInit.Initialize(this);
			}
			DOMDObj MD = GetMD();
			// Collections are numbered from 1 to GetNumColl, here just EMAILCONTENT, and each gets
			// the same entry point and database object as the document.
			for (int i=1;i<=MD.GetNumColl();i++) {
				IDCollection c = GetCollByIndex(i);
				c.set_MainFrm(MainFrm);
				c.set_imdb(imdb);
			}
			// The base class is told only when the binding actually changed.
			super.SetMainFrm(mainfrm, imdb);
		}
	}

	public Object GetMainFrm()
	{
		return MainFrm;
	}

	public IDDocHelper GetDocHelper()
	{
		if (MainFrm != null)
			return MainFrm.DocHelper;
		else
			return null;
	}

	public Object GetIMDB()
	{
		return IMDB;
	}

	public void RefreshUI()
	{
		if (MainFrm != null)
			MainFrm.set_RefreshUI(true);
	}

	public LinkedList GetModifiedList()
	{
		if (MainFrm != null)
			return MainFrm.DOModifiedList;
		else
			return null;
	}

	public HashMap GetSchemaCache()
	{
		if (MainFrm != null)
			return MainFrm.SchemaCache;
		else
			return null;
	}

	public IDConnection GetDBObj(boolean Open)
	{
		return super.GetDBObj(Open);
	}

	/**
	 * Synchronized so that concurrent first calls build one shared metadata object; later calls
	 * return the cached instance unchanged.
	 */
	public static synchronized DOMDObj GetDOMD_EmailMessage()
	{
		if (MDOEmailMessage != null)
			return MDOEmailMessage;
		DOMDProp MDP;

		MDOEmailMessage = new DOMDObj();
		MDOEmailMessage.ObjTag = "EmailMessage";
		MDOEmailMessage.ObjGUID = "3634B015-F4A0-40D7-975F-E7663382C921";
		MDOEmailMessage.UIName = "Email Message";
		MDOEmailMessage.Services = 0;
		MDOEmailMessage.BaseProps = 0;
		MDOEmailMessage.BaseOtherProps = 0;
		MDOEmailMessage.BaseColls = 0;

		MDOEmailMessage.SetNumProp(0);
		// Sixteen other properties are declared; their indices must match the cases in
		// GetOtherPropByIndex and SetOtherPropByIndex, so adding one means updating all three
		// places and the field.
		MDOEmailMessage.SetNumOtherProp(16);

		// Each block creates a property descriptor, stores it at a position and sets Index to that
		// same position.
		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(1, MDP);
		MDP.Index = 1;
		MDP.ObjTag = "CONTENT";
		MDP.Name = "Content";
		MDP.UIName = "Content";
		MDP.GUID = "CEFD9EAE-5C61-4528-8E21-FDC650FB7E4B";
		MDP.Visible = true;

		MDP.DataType = 5;
		MDP.MaxLength = 50;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(2, MDP);
		MDP.Index = 2;
		MDP.ObjTag = "BODY";
		MDP.Name = "Body";
		MDP.UIName = "Body";
		MDP.GUID = "D9276094-E9FE-4FEE-93AE-9AE8C4A3675D";
		MDP.Visible = true;

		MDP.DataType = 9;
		MDP.MaxLength = 50;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(3, MDP);
		MDP.Index = 3;
		MDP.ObjTag = "SUBJECT";
		MDP.Name = "Subject";
		MDP.UIName = "Subject";
		MDP.GUID = "AF4667F0-5FFC-4C44-B97C-95E3F9600B79";
		MDP.Visible = true;

		MDP.DataType = 5;
		MDP.MaxLength = 50;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(4, MDP);
		MDP.Index = 4;
		MDP.ObjTag = "INCLUDFOOTER";
		MDP.Name = "IncludeFooter";
		MDP.UIName = "Include Footer";
		MDP.GUID = "D3D7645E-06B2-4365-A7DE-1B0A145E1238";
		MDP.Visible = true;

		MDP.DataType = 11;
		MDP.MaxLength = 9;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(5, MDP);
		MDP.Index = 5;
		MDP.ObjTag = "SENDBCCTOADM";
		MDP.Name = "SendBccToAdmin";
		MDP.UIName = "Send Bcc To Admin";
		MDP.GUID = "78A4EFE4-2273-4057-A527-23C56467C370";
		MDP.Visible = true;

		MDP.DataType = 11;
		MDP.MaxLength = 9;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(6, MDP);
		MDP.Index = 6;
		MDP.ObjTag = "INCLUDSIGNAT";
		MDP.Name = "IncludeSignature";
		MDP.UIName = "Include Signature";
		MDP.GUID = "7568E31A-19B5-4A57-BECF-585DA69903C2";
		MDP.Visible = true;

		MDP.DataType = 11;
		MDP.MaxLength = 9;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(7, MDP);
		MDP.Index = 7;
		MDP.ObjTag = "GREETING";
		MDP.Name = "Greeting";
		MDP.UIName = "Greeting";
		MDP.GUID = "9CC3FA8A-5D9B-4016-93D5-004052E42573";
		MDP.Visible = true;

		MDP.DataType = 5;
		MDP.MaxLength = 50;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(8, MDP);
		MDP.Index = 8;
		MDP.ObjTag = "SIGNER";
		MDP.Name = "Signer";
		MDP.UIName = "Signer";
		MDP.GUID = "C25F39B2-D843-4199-A2E8-84F8031D478F";
		MDP.Visible = true;

		MDP.DataType = 5;
		MDP.MaxLength = 50;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(9, MDP);
		MDP.Index = 9;
		MDP.ObjTag = "EMAILCONTENT";
		MDP.Name = "EmailContent";
		MDP.UIName = "Email Content";
		MDP.GUID = "F3BAC110-7B1C-45C0-BA4E-FA658367703A";
		// Marked Transient, as is the collection descriptor registered below for the same content.
		MDP.Transient = true;
		MDP.Visible = true;

		MDP.DataType = 13;
		MDP.DataTypeName = "IDCollection";
		MDP.ChildrenName = "EmailContent";
		MDP.MaxLength = 9;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(10, MDP);
		MDP.Index = 10;
		MDP.ObjTag = "MAILER";
		MDP.Name = "Mailer";
		MDP.UIName = "Mailer";
		MDP.GUID = "2833D091-42F2-4B5D-8958-626D4DD5B663";
		MDP.DataType = 13;
		MDP.DataTypeName = "IDMailer";
		MDP.MaxLength = 10;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(11, MDP);
		MDP.Index = 11;
		MDP.ObjTag = "EMAMESBASCON";
		MDP.Name = "EmailMessageBasicConfiguration";
		MDP.UIName = "Email Message Basic Configuration";
		MDP.GUID = "2DF1F0A6-0A4F-4D6A-BAB4-AC5FED73AD86";
		MDP.DataType = 13;
		MDP.DataTypeName = "EmailMessageBasicConfiguration";
		MDP.MaxLength = 10;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(12, MDP);
		MDP.Index = 12;
		MDP.ObjTag = "ATTAFILENAME";
		MDP.Name = "AttachmentsFileNames";
		MDP.UIName = "Attachments File Names";
		MDP.GUID = "8C6F2E8A-46CB-43DE-9591-61DD5AB767E1";
		MDP.DataType = 13;
		MDP.DataTypeName = "IDArray";
		MDP.MaxLength = 10;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(13, MDP);
		MDP.Index = 13;
		MDP.ObjTag = "CCRECIPIENTS";
		MDP.Name = "CCRecipients";
		MDP.UIName = "CC Recipients";
		MDP.GUID = "873C0CA9-80A7-45E0-ACD5-A95E356D9CB3";
		MDP.DataType = 13;
		MDP.DataTypeName = "IDArray";
		MDP.MaxLength = 10;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(14, MDP);
		MDP.Index = 14;
		MDP.ObjTag = "BCCRECIPIENT";
		MDP.Name = "BCCRecipients";
		MDP.UIName = "BCC Recipients";
		MDP.GUID = "3874AD83-D8AD-45E2-AC4D-93DB1EAFD9FB";
		MDP.DataType = 13;
		MDP.DataTypeName = "IDArray";
		MDP.MaxLength = 10;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(15, MDP);
		MDP.Index = 15;
		MDP.ObjTag = "TORECIPIENTS";
		MDP.Name = "ToRecipients";
		MDP.UIName = "To Recipients";
		MDP.GUID = "262F4457-5EBB-4FA1-B29F-760EE59D7442";
		MDP.DataType = 13;
		MDP.DataTypeName = "IDArray";
		MDP.MaxLength = 10;
		MDP.vScale = 0;

		MDP.Private = true;

		MDP = new DOMDProp();
		MDOEmailMessage.SetOtherProp(16, MDP);
		MDP.Index = 16;
		MDP.ObjTag = "WRONADDRPASS";
		MDP.Name = "WrongAddressesPassed";
		MDP.UIName = "Wrong Addresses Passed";
		MDP.GUID = "5DB8FBBD-BC6F-4804-917C-644697B677FD";
		MDP.DataType = 13;
		MDP.DataTypeName = "IDArray";
		MDP.MaxLength = 9;
		MDP.vScale = 0;

		MDP.Private = true;

		// One collection, matching EMAILMESSAGE_EMAILCONTENT equal to 1.
		MDOEmailMessage.SetNumColl(1);

		DOMDColl MDC = new DOMDColl();
		MDOEmailMessage.SetColl(1, MDC);

		MDC.Index = 1;
		MDC.Name = "EmailContent";
		MDC.ChildrenName = "EmailContent";
		MDC.Transient = true;
		MDC.Visible = true;

		return MDOEmailMessage;
	}

	/**
	 * Reapplies IOTConnector.InitMetadata with the current entry point on every call, on the
	 * shared object.
	 */
	public DOMDObj GetMD()
	{
		DOMDObj md = GetDOMD_EmailMessage();
		IOTConnector.InitMetadata(GetMainFrm(), md);
		return md;
	}

	/**
	 * Looks metadata up by class name; any exception is printed and null is returned.
	 */
	public DOMDObj GetMD(String ClassName)
	{
		try {
			return MyMDOInit.GetMetaData(ClassName);
		} catch (Exception e) {
			System.err.println("[EmailMessage.GetMD] Exception while computing MetaData: " + e);
		}
		return null;
	}

	/**
	 * Tries MyMDOInit first and falls back to the entry point; if neither yields a document, the
	 * call on d throws and the catch prints a message and returns null.
	 */
	public IDDocument CreateDocument(String ClassName)
	{
		try {
			IDDocument d = MyMDOInit.CreateDocument(ClassName);
			if (d == null && MainFrm != null) {
				d = MainFrm.CreateDocument(ClassName);
			}
			d.SetMainFrm(MainFrm, IMDB);
			return d;
		} catch (Exception e) {
			System.err.println("[EmailMessage.CreateDocument] Exception while creating document: " + e);
		}
		return null;
	}

	public void InitDefaults()
	{
		super.InitDefaults();
	}

	/**
	 * Defaults are applied before MDOInit.Init, so the later initialization sees them.
	 */
	public void Init() throws Exception
	{
		InitDefaults();
		MDOInit.Init(this);
	}

	public void SetPropByIndex(int Idx, IDVariant NewValue)
	{
		super.SetPropByIndex(Idx, NewValue);
	}

	/**
	 * Indices 1 to 16 map to the fields in metadata order; any other index goes to the base class.
	 */
	public Object GetOtherPropByIndex(int Idx)
	{
		switch (Idx) {
		case 1:
			return CONTENT;
		case 2:
			return BODY;
		case 3:
			return SUBJECT;
		case 4:
			return INCLUDFOOTER;
		case 5:
			return SENDBCCTOADM;
		case 6:
			return INCLUDSIGNAT;
		case 7:
			return GREETING;
		case 8:
			return SIGNER;
		case 9:
			return EMAILCONTENT;
		case 10:
			return MAILER;
		case 11:
			return EMAMESBASCON;
		case 12:
			return ATTAFILENAME;
		case 13:
			return CCRECIPIENTS;
		case 14:
			return BCCRECIPIENT;
		case 15:
			return TORECIPIENTS;
		case 16:
			return WRONADDRPASS;
		}
		return super.GetOtherPropByIndex(Idx);
	}

	/**
	 * Indices 1 to 8 are cast to IDVariant and wrapped in a new IDVariant; 9 to 16 store the given
	 * object cast to its field type, so a wrong type throws ClassCastException. The base class is
	 * called for every index, including unmatched ones.
	 */
	public void SetOtherPropByIndex(int Idx, Object NewValue)
	{
		switch (Idx) {
		case 1:
			CONTENT = new IDVariant((IDVariant)NewValue);
			break;
		case 2:
			BODY = new IDVariant((IDVariant)NewValue);
			break;
		case 3:
			SUBJECT = new IDVariant((IDVariant)NewValue);
			break;
		case 4:
			INCLUDFOOTER = new IDVariant((IDVariant)NewValue);
			break;
		case 5:
			SENDBCCTOADM = new IDVariant((IDVariant)NewValue);
			break;
		case 6:
			INCLUDSIGNAT = new IDVariant((IDVariant)NewValue);
			break;
		case 7:
			GREETING = new IDVariant((IDVariant)NewValue);
			break;
		case 8:
			SIGNER = new IDVariant((IDVariant)NewValue);
			break;
		case 9:
			EMAILCONTENT = (IDCollection)NewValue;
			break;
		case 10:
			MAILER = (IDMailer)NewValue;
			break;
		case 11:
			EMAMESBASCON = (EmailMessageBasicConfiguration)NewValue;
			break;
		case 12:
			ATTAFILENAME = (IDArray)NewValue;
			break;
		case 13:
			CCRECIPIENTS = (IDArray)NewValue;
			break;
		case 14:
			BCCRECIPIENT = (IDArray)NewValue;
			break;
		case 15:
			TORECIPIENTS = (IDArray)NewValue;
			break;
		case 16:
			WRONADDRPASS = (IDArray)NewValue;
			break;
		}
		super.SetOtherPropByIndex(Idx, NewValue);
	}

	/**
	 * With BASE_COLLS at 0, only index 1 returns EMAILCONTENT.
	 */
	public IDCollection GetCollByIndex(int Idx)
	{
		if (Idx == EMAILMESSAGE_EMAILCONTENT + BASE_COLLS)
			return EMAILCONTENT;
		return super.GetCollByIndex(Idx);
	}

	public void GetMasterQuery(String[] SqlText, IDVariant MasterTableAlias, LinkedList ColAssignment)
	{
	}

	public void GetValueSource(IDVariant SQLStmt, LinkedList ColAssignment, IDCollection Coll, IDDocument DummyDoc)
	{
		int i;
		String[] SqlText = new String[6];

		if (SqlText[0] == null) {
			super.GetValueSource(SQLStmt, ColAssignment, Coll, DummyDoc);
			return;
		}

		StringBuffer SQL = new StringBuffer();

		for (i = 0; i < 6; i++) {
			if (SqlText[i] != null) {
				SQL.append(SqlText[i]);
				if (i == 2) {
					// Determina where condition additionali nel Server-Side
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

	public void InternalValidate(int Reason, IDVariant bError)
	{
		MDOInit.InternalValidate(this, Reason, bError);
	}

	/**
	 * Returns an empty expression for any property index.
	 */
	public String GetDBExpr(int PropIdx)
	{
		return "";
	}

	public static EmailMessage CreateEmailMessage()
	{
		return CreateEmailMessage(null, null);
	}

	public static EmailMessage CreateEmailMessage(Object mainfrm, Object imdb)
	{
		return CreateEmailMessage(mainfrm, imdb, null);
	}

	/**
	 * A null ClassName calls the constructor directly. An undotted name is created by the
	 * application. A dotted name is split at its last dot: for "Comp.Sub.Mail" the component
	 * namespace is "Comp.Sub" and the class is "Mail". A missing component is logged and null is
	 * returned, as is the case when both entry points are null.
	 */
	public static EmailMessage CreateEmailMessage(Object mainfrm, Object imdb, Object mainfrmCF)
	{
		EmailMessage	newobj = null;

		if (ClassName == null) {
			// Default : create a plain EmailMessage
			newobj = new EmailMessage((MyWebEntryPoint) mainfrm, (IMDBObj) imdb);
		} else {
			if (mainfrm == null)
				mainfrm = mainfrmCF;
			if (mainfrm != null) {
				IWebEntryPoint app = ((IWebEntryPoint)mainfrm).GetApplication();
				if (ClassName.lastIndexOf('.') == -1) {
					// The cast requires the named class to be EmailMessage or a subclass;
					// otherwise ClassCastException propagates to the caller.
					newobj = (EmailMessage)app.CreateDocument(ClassName);
				} else {
					String CompNameSpace = ClassName.substring(0, ClassName.lastIndexOf('.'));
					WebEntryPoint cmp = app.GetCompFromNameSpace(CompNameSpace);
					if (cmp != null) {
						newobj = (EmailMessage)cmp.CreateDocument(ClassName.substring(ClassName.lastIndexOf('.')+1));
					} else {
						app.getDTTObj().AddMsg(1, "", 191, "CreateEmailMessage", "Can't find component " + CompNameSpace + " while handling EmailMessage class factory");
						app.getDTTObj().AddParameter("", "", "ClassName", ClassName);
					}
				}
			}
		}

		return newobj;
	}

	/**
	 * Synchronized static setter; the name affects every later CreateEmailMessage call in the
	 * process.
	 */
	public static synchronized void SetClassName(String cn)
	{
		ClassName = cn;
	}

	/**
	 * Changes the shared metadata, so the concept is seen by every instance; the lock is on the
	 * property descriptor itself.
	 */
	public static void SetPropertyConcept(IDVariant PropIdx, IDVariant Concept)
	{
		DOMDObj MD = GetDOMD_EmailMessage();
		DOMDProp MPR = MD.GetProp(PropIdx.intValue());

		synchronized (MPR) {
			MPR.Concept = Concept.stringValue();
		}
	}


	/**
	 * OnShow may change the form name; an empty name yields no form and null.
	 */
	public WebForm Show(int OpenAs)
	{
		DOMDObj MD = GetMD();
		IDVariant ClassName = new IDVariant(MD.FormName);
		OnShow(ClassName);

		if (ClassName.stringValue().length() > 0) {
			return WebForm.NewInstance((com.progamma.is.WebEntryPoint) GetMainFrm(), (IMDBObj) GetIMDB(), ClassName.stringValue(), OpenAs, this);
		} else {
			return null;
		}
	}

	public static boolean IsMyInstance(Object obj)
	{
		return obj instanceof EmailMessage;
	}

	public static String GetClassName(boolean FullName)
	{
		if (FullName)
			return EmailMessage.class.getName();
		else {
			// The short form strips the package and its dot, for example "IxroTor.EmailMessage"
			// becomes "EmailMessage".
			if (Glb.ClassWithPackage(EmailMessage.class))
				return EmailMessage.class.getName().substring(EmailMessage.class.getPackage().getName().length()+1);
			else
				return EmailMessage.class.getName();
		}
	}


	
// 
// methods
// 

public int Send( 
	IDVariant mode, 
	IDVariant result ) 
	{
		// Returns 0 both when sending is blocked and when the flow completes, and -1 only when an
		// exception reaches the catch; the outcome is otherwise reported through result and DTTObj
		// messages.
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;
			IDVariant	v_WRONGADDRESS = new IDVariant(0,5);

			// Any address recorded by checkEmailAddress blocks the whole message, even when valid
			// recipients remain.
			if (new IDVariant(WRONADDRPASS.Size()).compareTo(new IDVariant(0L), true) > 0) { 
				for(IDVariant I = new IDVariant(0,1) ;I.compareTo(new IDVariant(WRONADDRPASS.Size()),true) <0 ; I = IDL.Add(I, new IDVariant(1L) ))
				{
				// Each wrong address is appended with ", " as separator, and the joined text
				// replaces |1 in the message below.
				v_WRONGADDRESS = SH.Concat(v_WRONGADDRESS, WRONADDRPASS.get_Value(I), new IDVariant(", "), MainFrm, IMDB);
				}
				MainFrm.DTTObj.Add(IDL.FormatMessage(new IDVariant("The following wrong email addresses have been set in EmailMessage: |1; the email will not be sent"), v_WRONGADDRESS).stringValue(), new IDVariant(999L).intValue() , new IDVariant(1L).intValue() );
				return 0;
			} else {
				// Order matters: computeBody must set BODY before setEmailDataToMailer copies it,
				// and the relay settings are applied first.
				initializeMailer(); 
				computeBody(); 
				setEmailDataToMailer(); 

				IDArray v_IDA = null; 
				v_IDA = new IDArray();
				// The message itself is packed into an array so another session can receive it
				// with the session message.
				v_IDA.add_Object(this);

				IDVariant v_EMASERSESNAM = null; 
				v_EMASERSESNAM = EmailMessageFactory.getEmailSendingServerSessionName(MainFrm, IMDB);

				// Only the session whose name matches the configured sending session calls
				// SendMail itself; result becomes "success" or the exception's message.
				if (new IDVariant(MainFrm.SessionName).equals(v_EMASERSESNAM,true)) {
					try {
						MAILER.SendMail(); 
						result.set(new IDVariant("success"));
					}
					catch (Exception e) {
						result.set(new IDVariant(e.getMessage()));
					}
				} else {
					DevTools.ToBeReviewed(new IDVariant("these waitForReult and doNotWaitForResult had been coded in DEV but not yet used in real life so it makes sense to reviwe again and think critically..."), MainFrm, IMDB);

					// Stays as first created unless the waitForResult branch assigns the reply, so
					// the other modes hand back that initial value.
					IDVariant v_ACTUALRESULT = new IDVariant(0, 5);
					switch (1) {
					case 1:
		
					// Mode must match "waitForResult" or "doNotWaitForResult" exactly; waiting
					// uses a 10000 timeout and stores the reply, while not waiting uses 1000 and
					// discards the reply.
					if (mode.equals(new IDVariant("waitForResult"))) {
						IDVariant v_TIMEOUT = null;
						v_TIMEOUT = new IDVariant(10000L);
						v_ACTUALRESULT = new IDVariant(MainFrm.SendSessionMessage(v_EMASERSESNAM.stringValue(), new IDVariant("sendMail").stringValue(), v_TIMEOUT.intValue(), v_IDA));
					}
					else if (mode.equals(new IDVariant("doNotWaitForResult"))) {
						IDVariant v_TIMEOUT = null;
						v_TIMEOUT = new IDVariant(1000L);
						new IDVariant(MainFrm.SendSessionMessage(v_EMASERSESNAM.stringValue(), new IDVariant("sendMail").stringValue(), v_TIMEOUT.intValue(), v_IDA));
		}
					else {
					// Any other mode adds a "NOT SUPPORTED" message, and no session message is
					// sent.
					MainFrm.DTTObj.Add(new IDVariant("NOT SUPPORTED").stringValue(), new IDVariant(999L).intValue() , new IDVariant(1L).intValue() );
		}
		
					result.set(new IDVariant(v_ACTUALRESULT));
					}
				}
			}
		

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "Send", _e);
	}
	return -1; 
}

			
public int addContent( 
	EmailContent emailContent ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;
			// Blocks are stored in EMAILCONTENT and rendered later by getHTMLContent, so adding
			// one after Send has no effect on that send.
			EMAILCONTENT.Add(emailContent); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "addContent", _e);
	}
	return -1; 
}

			
public IDVariant computeBody( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Builds the template with a placeholder, renders the blocks, then substitutes the
			// blocks' HTML for the placeholder.
			IDVariant v_EMAILBODY = new IDVariant(0, 5);
			IDVariant v_TEMPLATE = null;

			v_TEMPLATE = getTemplate(); 
			CONTENT = getHTMLContent(); 
			// getTemplate inserts the placeholder once, so this puts all block HTML between the
			// content wrapper's opening and the optional signature.
			v_EMAILBODY = IDL.Replace(v_TEMPLATE, getContentPlaceholder(), CONTENT);

			// Strips indentation and spacing characters left by the multi-line HTML literals in
			// the template methods.
			v_EMAILBODY = SH.RemoveIndentationAndSpacingChars(v_EMAILBODY, new IDVariant(-1L), MainFrm, IMDB); 

			// Stored so that setEmailDataToMailer and getBody use this result; on an exception
			// BODY keeps its previous value and an empty variant is returned.
			BODY = new IDVariant(v_EMAILBODY); 

			return v_EMAILBODY; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "computeBody", _e);
	}
	return new IDVariant(); 
}

			
public int setSubject( 
	IDVariant value ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Read only when setEmailDataToMailer runs, so it must be set before Send.
			SUBJECT = new IDVariant(value); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setSubject", _e);
	}
	return -1; 
}

			
public int setFooterVisibilty( 
	IDVariant visible ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Read by getTemplate at render time, so changing it after Send affects only later
			// sends.
			INCLUDFOOTER = new IDVariant(visible); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setFooterVisibilty", _e);
	}
	return -1; 
}

			
private IDVariant getTemplate( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Resulting order: outer opening, logo, wrapper opening, placeholder, optional
			// signature, wrapper closing, optional footer, outer closing.
			IDVariant v_MAILTEMPLATE = new IDVariant(0, 5);
			
			// ARRICCHISCO IL MAILTEMPLATE CON QUATTRO BLOCCHI:
			// outer + logo + wrappedcontent e con dentro il content + closing 
			
			//1) OUTER OPENING TAGS -> 0 OPENING
			v_MAILTEMPLATE = getOuterHtml(new IDVariant(0L));

			//2) LOGO -> logo html
			EmailLogo v_EL = null;
			// Fails here when no configuration is set; the catch then returns an empty variant in
			// place of the template.
			v_EL = EMAMESBASCON.EMAILLOGO;
			v_MAILTEMPLATE = IDL.Add(v_MAILTEMPLATE, v_EL.toHTML());

			//3) CONTENT (with wrappers) -> can be customized
			v_MAILTEMPLATE = IDL.Add(v_MAILTEMPLATE, getContentWrapperHtml(new IDVariant(0L)));
			
			// The only spot computeBody fills with block HTML.
			v_MAILTEMPLATE = IDL.Add(v_MAILTEMPLATE, getContentPlaceholder()); 
	
			// AGGIUNGO LA SIGNATURE ***OPZIONALE***
			if (INCLUDSIGNAT.booleanValue()) {
				v_MAILTEMPLATE = IDL.Add(v_MAILTEMPLATE, getStandardSignature()); 
				}
			// Closing the wrapper after the signature keeps the signature row inside the inner
			// content table.
			v_MAILTEMPLATE = IDL.Add(v_MAILTEMPLATE, getContentWrapperHtml(new IDVariant(1L))); 

			// AGGIUNGO IL FOOTER ***OPZIONALE***
			if (INCLUDFOOTER.booleanValue()) {
				v_MAILTEMPLATE = IDL.Add(v_MAILTEMPLATE, getFooter()); 
				}
			v_MAILTEMPLATE = IDL.Add(v_MAILTEMPLATE, getOuterHtml(new IDVariant(1L))); 

			return v_MAILTEMPLATE; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getTemplate", _e);
	}
	return new IDVariant(); 
}

			
private IDVariant getContentPlaceholder( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Both getTemplate and computeBody call this method, so the marker they use stays the
			// same in both.
			return new IDVariant("@CONTENT_PLACEHOLDER@"); 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getContentPlaceholder", _e);
	}
	return new IDVariant(); 
}

			
private IDVariant getOuterHtml( 
	IDVariant openingOrClosing ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_CALCULATHTML = new IDVariant(0, 5);
			
			// 0 gives the opening part and 1 the closing part; any other value returns the initial
			// variant from above.
			switch(openingOrClosing.intValue()) {

			case 0:
				// Leaves a full-width table and a centred 600-pixel table open; case 1 must be
				// appended last to close them. The charset here matches the utf-8 encoding set in
				// initializeMailer.
				v_CALCULATHTML = new IDVariant("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" + 
				"<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" + 
				"<head>\n" + 
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" + 
				"<title>Qsuite</title>\n" + 
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>\n" + 
				"</head>\n" + 
				"<body style=\"margin: 0; padding: 0;\">\n" + 
				"    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"> \n" + 
				"        <tr>\n" + 
				"            <td style=\"padding: 10px 0 30px 0;\">\n" + 
				"                <table align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" style=\"border: 1px solid #cccccc; border-collapse: collapse;\">"); 

				break;
			case 1:
				v_CALCULATHTML = new IDVariant("                </table>\n" + 
				"            </td>\n" + 
				"        </tr>\n" + 
				"    </table>\n" +  
				"</body>\n" + 
				"</html>" ); 

				break;
			}

			return v_CALCULATHTML; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getOuterHtml", _e);
	}
	return new IDVariant(); 
}

			
private IDVariant getFooter( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_CURRENTYEAR = null;
			// The year is taken from today's date at render time.
			v_CURRENTYEAR = IDL.Year(IDL.Today());

			IDVariant v_COMPCOPYTEXT = null;
			// This produces "&copy;" followed by the year, a space and the configured text.
			v_COMPCOPYTEXT = IDL.FormatMessage(new IDVariant("&copy;|1 |2"), v_CURRENTYEAR, EMAMESBASCON.getCOPYRIGHTEXT());

			IDVariant v_COPYBACKCOLO = null;
			v_COPYBACKCOLO = EMAMESBASCON.getCOPYBACKCOLO();

			IDVariant v_CALCULATHTML = null;
			v_CALCULATHTML = IDL.FormatMessage(new IDVariant("<tr><td style=\"padding: 10px 10px 10px 10px;\" bgcolor=\"|2\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"><tr><td style=\"color: #ffffff; font-family: Barlow, Arial; font-size: 14px;\" width=\"75%\">|1<br/></td></tr></table></td></tr>"), v_COMPCOPYTEXT, v_COPYBACKCOLO);

			return v_CALCULATHTML; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getFooter", _e);
	}
	return new IDVariant(); 
}

			
private IDVariant getLogoHtml( 
	IDVariant openingOrClosing ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_CALCULATHTML = new IDVariant(0, 5);
			
			// Same 0 and 1 convention as getOuterHtml: 0 opens a centred row and cell, 1 closes
			// them.
			switch(openingOrClosing.intValue()) {

			case 0:
				v_CALCULATHTML = new IDVariant("<tr>\n" + 
				"                        <td align=\"center\" style=\"padding: 40px 0 30px 0; color: #153643; font-size: 28px; font-weight: bold; font-family: Barlow, Arial;\">" ); 

				break;
			case 1:
				v_CALCULATHTML = new IDVariant("</td>\n" + 
				"                    </tr>" ); 

				break;
			}

			return v_CALCULATHTML; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getLogoHtml", _e);
	}
	return new IDVariant(); 
}

			
private IDVariant getContentWrapperHtml( 
	IDVariant openingOrClosing ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_CALCULATHTML = new IDVariant(0, 5);
			
			// 0 opens a row, a white padded cell and a full-width inner table; 1 closes them in
			// reverse order, and block and signature rows go in between.
			switch(openingOrClosing.intValue()) {

			case 0:
				v_CALCULATHTML = new IDVariant("                    <tr>\n" + 
				"                        <td bgcolor=\"#ffffff\" style=\"padding: 40px 30px 40px 30px;\">\n" + 
				"                            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">"); 

				break;
			case 1:
				v_CALCULATHTML = new IDVariant("                            </table>\n" + 
				"                        </td>\n" + 
				"                    </tr>" ); 

				break;
			}

			return v_CALCULATHTML; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getContentWrapperHtml", _e);
	}
	return new IDVariant(); 
}

			
private IDVariant getImgLogoTag( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_FN = null;
			// FreeFile supplies the file number that OpenForInput and ReadLine then use.
			v_FN = MainFrm.VBFile.FreeFile(); 

			IDVariant v_PATH = null;
			v_PATH = IDL.Add(new IDVariant(MainFrm.RealPath), new IDVariant("/images/html/qsuitelogo.html")); 

			MainFrm.VBFile.OpenForInput(v_PATH, v_FN); 

			IDVariant v_IMAGETAG = new IDVariant(0, 5);
			// Only the first line of the file is returned.
			v_IMAGETAG = MainFrm.VBFile.ReadLine(v_FN);

			return v_IMAGETAG; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getImgLogoTag", _e);
	}
	return new IDVariant(); 
}

			
private IDVariant getStandardSignature( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_SIGNATURE = null;
			// With greeting "Best regards" and signer "The team", this gives "Best
			// regards<br/><i>The team</i>", which is then placed into one table row.
			v_SIGNATURE = IDL.FormatMessage(new IDVariant("|1<br/><i>|2</i>"), GREETING, SIGNER); 

			IDVariant v_CALCULATHTML = null;
			v_CALCULATHTML = IDL.FormatMessage(new IDVariant("<tr>\n" + 
			"                                    <td style=\"padding: 20px 0 30px 0; color: #153643; font-family: Barlow, Arial; font-size: 16px; line-height: 20px;\">\n" + 
			"                                        |1\n" + 
			"                                    </td>\n" + 
			"                                </tr>"), v_SIGNATURE); 

			return v_CALCULATHTML; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getStandardSignature", _e);
	}
	return new IDVariant(); 
}

			
private int initializeMailer( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			SmtpConfiguration v_SC = null;
			v_SC = EMAMESBASCON.SMTPCONFIGUR;

			// Host, port, username, password and secure type all come from the configuration's
			// SMTP settings.
			MAILER.SetRelayServer(v_SC.getHOST().stringValue(), v_SC.getPORT().intValue(), v_SC.getUSERNAME().stringValue(), v_SC.getPASSWORD().stringValue(), v_SC.getSECURETYPE().intValue() ); 

			MAILER.AddReplyToAddress(v_SC.getREPLYTO().stringValue()); 
			// Matches the UTF-8 charset declared in the HTML head built by getOuterHtml.
			MAILER._Encoding = new IDVariant("utf-8").stringValue();
			MAILER.Organization = v_SC.getORGANIZATION().stringValue();
			// The configuration's sender is the default, for what setFromName and setFromAddress
			// have not given.
			if (MAILER.FromAddress.isEmpty())
				MAILER.FromAddress = v_SC.getFROMADDRESS().stringValue(); 
			if (MAILER.FromName.isEmpty())
				MAILER.FromName = v_SC.getFROMNAME().stringValue(); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "initializeMailer", _e);
	}
	return -1; 
}

			
private int setEmailDataToMailer( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// The first address of each list is kept only to decide below whether any recipient
			// exists.
			IDVariant v_FIRSTTORECIP = null;
			v_FIRSTTORECIP = new IDVariant();


			IDVariant v_FIRSTCCRECIP = null;
			v_FIRSTCCRECIP = new IDVariant();

			IDVariant v_FIRSTBCCRECI = null;
			v_FIRSTBCCRECI = new IDVariant();
			// Index runs from 0 to Size minus 1 using IDVariant arithmetic; an empty list runs no
			// iteration.
			for(IDVariant I = new IDVariant(0,1) ;I.compareTo(new IDVariant(TORECIPIENTS.Size()),true) <0 ; I = IDL.Add(I, new IDVariant(1L) ))
			{
				IDVariant v_ADDRESS = null;
				v_ADDRESS = TORECIPIENTS.get_Value(I); 

				if (I.equals(new IDVariant(0L),true)) {
					v_FIRSTTORECIP = new IDVariant(v_ADDRESS); 
				}
				MAILER.AddToAddress(v_ADDRESS.stringValue()); 
			}

			for(IDVariant J = new IDVariant(0,1) ;J.compareTo(new IDVariant(CCRECIPIENTS.Size()),true) <0 ; J = IDL.Add(J, new IDVariant(1L) ))
			{
				IDVariant v_ADDRESS = null;
				v_ADDRESS = CCRECIPIENTS.get_Value(J); 

				if (J.equals(new IDVariant(0L),true)) {
					v_FIRSTCCRECIP = new IDVariant(v_ADDRESS); 
			}
				MAILER.AddCCAddress(v_ADDRESS.stringValue()); 
		}

			for(IDVariant K = new IDVariant(0,1) ;K.compareTo(new IDVariant(BCCRECIPIENT.Size()),true) <0 ; K = IDL.Add(K, new IDVariant(1L) ))
			{
				// Writes the BCC count and each BCC address to DTTObj as it goes.
				MainFrm.DTTObj.Add(new IDVariant(BCCRECIPIENT.Size()).stringValue(), new IDVariant(999L).intValue() , new IDVariant(2L).intValue() );
				IDVariant v_ADDRESS = null;
				v_ADDRESS = BCCRECIPIENT.get_Value(K); 

				if (K.equals(new IDVariant(0L),true)) {
					v_FIRSTBCCRECI = new IDVariant(v_ADDRESS); 
				}
				MainFrm.DTTObj.Add(v_ADDRESS.stringValue(), new IDVariant(999L).intValue() , new IDVariant(2L).intValue() );
				MAILER.AddBCCAddress(v_ADDRESS.stringValue()); 
			}

			IDVariant v_ATLEAONEREEX = null;
			// True when any of the three lists has a non-empty first address; for example, no "to"
			// but one "cc" address still counts.
			v_ATLEAONEREEX = new IDVariant(v_FIRSTTORECIP.compareTo(new IDVariant(""), true) != 0 || v_FIRSTCCRECIP.compareTo(new IDVariant(""), true) != 0 || v_FIRSTBCCRECI.compareTo(new IDVariant(""), true) != 0);

			// With no recipient, a message is added and 0 is returned, the same as success, and
			// subject, body and attachments are not copied to the mailer.
			if (!v_ATLEAONEREEX.booleanValue()) {
				MainFrm.DTTObj.Add(new IDVariant("No to, cc or bcc recipient found, impossible to setEmailDataToMailer").stringValue(), new IDVariant(999L).intValue() , new IDVariant(1L).intValue() );
				return 0; 
			} else {
				// Subject and body are copied only now, so the values set before Send are the ones
				// used.
				MAILER.Subject = new IDVariant(SUBJECT).stringValue(); 
				MAILER.HTMLBody = new IDVariant(BODY).stringValue(); 

				setAttachmentsInMailer(); 

				// Writes the final HTML body to DTTObj.
				MainFrm.DTTObj.Add(new IDVariant(MAILER.HTMLBody).stringValue(), new IDVariant(666L).intValue() , new IDVariant(2L).intValue() );
			}

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setEmailDataToMailer", _e);
	}
	return -1; 
}

			
private int setAttachmentsInMailer( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			for(IDVariant v_IDX = new IDVariant(0,1) ;v_IDX.compareTo(new IDVariant(ATTAFILENAME.Size()),true) <0 ; v_IDX = IDL.Add(v_IDX, new IDVariant(1L) ))
			{
				IDVariant v_FILENAME = null;
				v_FILENAME = ATTAFILENAME.get_Value(v_IDX); 

				// Each stored path is handed to the mailer with two empty strings for the
				// remaining arguments.
				MAILER.AddAttachment(v_FILENAME.stringValue(), new IDVariant("").stringValue(), new IDVariant("").stringValue()); 
			}

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setAttachmentsInMailer", _e);
	}
	return -1; 
}

			
public int setSignatureVisibilty( 
	IDVariant visible ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Read by getTemplate, and by signerIsSet and greetingIsSet, which report false while
			// this flag is off.
			INCLUDSIGNAT = new IDVariant(visible); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setSignatureVisibilty", _e);
	}
	return -1; 
}

			
public int setGreeting( 
	IDVariant value ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Used by getStandardSignature only when the signature flag is on at render time.
			GREETING = new IDVariant(value); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setGreeting", _e);
	}
	return -1; 
}

			
public int setSigner( 
	IDVariant value ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			SIGNER = new IDVariant(value); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setSigner", _e);
	}
	return -1; 
}

			
public IDVariant getHTMLContent( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;
			IDVariant v_HTMLCONTENT = new IDVariant(0, 5);
			
			// Concatenate the HTML of every content block
			ListIterator L2 = EMAILCONTENT.GetLoopCollection().listIterator();
			while (L2.hasNext()) {
				EmailContent C2_EMAILCONTENT = (EmailContent)L2.next();

				// Each block applies its settings before its HTML is taken, so the HTML reflects
				// those settings.
				C2_EMAILCONTENT.applySettings(); 

				v_HTMLCONTENT = IDL.Add(v_HTMLCONTENT, C2_EMAILCONTENT.toHTML()); 
			}

			return v_HTMLCONTENT; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getHTMLContent", _e);
	}
	return new IDVariant(); 
}

			
public boolean signerIsSet( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;
			// Starts false; it becomes -1, which reads as true, only when the signature is
			// included and SIGNER is non-empty, so an empty signer or a disabled signature gives
			// false.
			IDVariant v_RESULT = new IDVariant(0, 1);

			if (INCLUDSIGNAT.booleanValue() ) {
				if  (SIGNER.compareTo(new IDVariant(""), true) != 0 ) { 
					v_RESULT = new IDVariant(-1L); 
				}
			}


			return v_RESULT.booleanValue(); 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "signerIsSet", _e);
	}
	return false; 
}

			
public IDMailer getMailer( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Returns the mailer this message uses, so changes made through it apply to the next
			// send.
			return MAILER; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getMailer", _e);
	}
	return null; 
}

			
public IDVariant getSubject( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			return SUBJECT; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getSubject", _e);
	}
	return new IDVariant(); 
}

			
public IDVariant getFirstToRecipient( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_FIRSTTORECPI = null;
			v_FIRSTTORECPI = new IDVariant();
			// With no "to" recipients, this returns the new empty variant, not null.
			if (TORECIPIENTS != null && new IDVariant(TORECIPIENTS.Size()).compareTo(new IDVariant(1L),true) >= 0) {
				v_FIRSTTORECPI = TORECIPIENTS.get_Value(new IDVariant(0L));
			}

			return v_FIRSTTORECPI; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getFirstToRecipient", _e);
	}
	return new IDVariant(); 
}

			
public int setFromName( 
	IDVariant value ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Survives initializeMailer, which fills the sender name from the configuration only
			// when it is empty.
			MAILER.FromName = new IDVariant(value).stringValue(); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setFromName", _e);
	}
	return -1; 
}

			
public int setFromAddress( 
	IDVariant value ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// As with setFromName, this takes precedence over the configured sender address.
			MAILER.FromAddress = new IDVariant(value).stringValue(); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setFromAddress", _e);
	}
	return -1; 
}

			
public boolean greetingIsSet( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_RESULT = new IDVariant(0, 1);

			// Gated on the signature flag like signerIsSet: a greeting counts as set only when the
			// signature is included and the greeting is non-empty.
			if (INCLUDSIGNAT.booleanValue() ) { 
				if  (GREETING.compareTo(new IDVariant(""), true) != 0 ) { 
					v_RESULT = new IDVariant(-1L); 
				}
			}

			return v_RESULT.booleanValue(); 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "greetingIsSet", _e);
	}
	return false; 
}

			
public int setEMailMessageBasicConfiguration( 
	EmailMessageBasicConfiguration emailMessageBasicConfiguration ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Must be called before Send, since template, footer and mailer setup read it.
			EMAMESBASCON = emailMessageBasicConfiguration; 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "setEMailMessageBasicConfiguration", _e);
	}
	return -1; 
}

			
public EmailMessageBasicConfiguration getEMailMessageBasicConfiguration( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			return EMAMESBASCON; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getEMailMessageBasicConfiguration", _e);
	}
	return null; 
}

			
public int addAttachment( 
	IDVariant filePath ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// A file is accepted only if it exists and its length is at most 10000000; for
			// example, 10000001 bytes is rejected and exactly 10000000 is kept. Every branch
			// returns 0, so only the DTTObj message shows a rejection.
			if (VBFiles.FileExists(filePath)) {
				if (VBFiles.FileLen(filePath).compareTo(new IDVariant(10000000L), true) > 0) {
					MainFrm.DTTObj.Add(new IDVariant("Impossible to attach a file whose size is greater than 10MB").stringValue(), new IDVariant(999L).intValue() , new IDVariant(1L).intValue() );
		}
				else {
				ATTAFILENAME.add_Value(filePath); 
		}
			}
			else {
				MainFrm.DTTObj.Add(new IDVariant("invalid filePath, impossible to access the file").stringValue(), new IDVariant(999L).intValue() , new IDVariant(1L).intValue() );
		}

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "addAttachment", _e);
	}
	return -1; 
}

			
public int removeAllAttachments( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Empties the stored path list; setAttachmentsInMailer reads this list only during
			// Send.
			ATTAFILENAME.Clear(); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "removeAllAttachments", _e);
	}
	return -1; 
}

			
public int addRecipient( 
	IDVariant address, 
	IDVariant recipientType ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			StringTokenizer v_ST = null;
			v_ST =new StringTokenizer();
			v_ST.setString(address, new IDVariant(";"));
			while (v_ST.hasNext()) {
				IDVariant v_CURRENADDRES = null;
				v_CURRENADDRES = v_ST.next();

				// Each address is checked before storing; an invalid one is still added to its
				// list but is also recorded, which blocks Send.
				checkEmailAddress(v_CURRENADDRES); 
				switch (1) {
				case 1:

				// recipientType must be exactly "to", "cc" or "bcc"; any other value checks the
				// address but stores it nowhere.
				if (recipientType.equals(new IDVariant("to"))) {
					TORECIPIENTS.add_Value(v_CURRENADDRES);
		}
				else if (recipientType.equals(new IDVariant("cc"))) {
					CCRECIPIENTS.add_Value(v_CURRENADDRES);
		}
				else if (recipientType.equals(new IDVariant("bcc"))) {
					BCCRECIPIENT.add_Value(v_CURRENADDRES);
		}

			}

			}
			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "addRecipient", _e);
	}
	return -1; 
}

			
private int checkEmailAddress( 
	IDVariant address ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;
			IDVariant v_VALIEMAIADDR = null;
			// Validity is decided by EmailTools.CheckEmailIsValid; an invalid address gets a
			// message and an entry in WRONADDRPASS, and 0 is returned either way.
			v_VALIEMAIADDR = new IDVariant(EmailTools.CheckEmailIsValid(address, MainFrm, IMDB));

			if (!v_VALIEMAIADDR.booleanValue()) {
				IDVariant v_ERRORMESSAGE = null;
				v_ERRORMESSAGE = IDL.FormatMessage(new IDVariant("The address '|1' is not valid"), address);

				MainFrm.DTTObj.Add(v_ERRORMESSAGE.stringValue(), new IDVariant(999L).intValue() , new IDVariant(1L).intValue() );
				WRONADDRPASS.add_Value(address); 
	}

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "checkEmailAddress", _e);
	}
	return -1; 
}

			
public IDArray getToRecipients( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Returns the list object itself, so additions made through it count as "to"
			// recipients.
			return TORECIPIENTS; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getToRecipients", _e);
	}
	return null; 
}

			
public IDVariant getBody( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			return BODY; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getBody", _e);
	}
	return new IDVariant(); 
}

			
public int logToFile( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_RECFORDEBPUR = null;
			// Gathers the first "to" address, subject and attachment count for a one-line entry.
			v_RECFORDEBPUR = getFirstToRecipient();

			IDVariant v_SUBFORDEBPUR = null;
			v_SUBFORDEBPUR = getSubject();

			IDArray v_ATTAFILENAME = null;
			v_ATTAFILENAME = getAttachmentsFileNames();

			IDVariant v_ATTACHMCOUNT = null;
			v_ATTACHMCOUNT = new IDVariant(v_ATTAFILENAME.Size());

			IDVariant v_INFOEMAIL = null;
			v_INFOEMAIL = IDL.FormatMessage(new IDVariant("|3: sending an email to '|1' with subject '|2', attachments count: |4"), v_RECFORDEBPUR, v_SUBFORDEBPUR, IDL.Now(), v_ATTACHMCOUNT);

			MainFrm.DTTObj.Add(v_INFOEMAIL.stringValue(), new IDVariant(999L).intValue() , new IDVariant(2L).intValue() );

			IDVariant v_MAILOGFILPAT = null;
			v_MAILOGFILPAT = getLogFilePath(MainFrm, IMDB);

			IDVariant v_FILEDATETIME = null;
			v_FILEDATETIME = VBFiles.FileDateTime(v_MAILOGFILPAT);

			// The log file is recreated once it is a week old
			if (!DTH.isYoungerThan(v_FILEDATETIME, new IDVariant("d"), new IDVariant(7L), MainFrm, IMDB)) {
				// Deleting the file makes FH.Create below start a new log.
				VBFiles.Kill(v_MAILOGFILPAT); 
		}
			FH v_FH = null;
			v_FH = FH.Create(v_MAILOGFILPAT, new IDVariant(""), MainFrm, IMDB);

			v_FH.addLine(v_INFOEMAIL); 

			return 0; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "logToFile", _e);
	}
	return -1; 
}

			
public IDArray getAttachmentsFileNames( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			return ATTAFILENAME; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getAttachmentsFileNames", _e);
	}
	return null; 
}

			
public static IDVariant getLogFilePath( 
	MyWebEntryPoint MainFrm, 
	IMDBObj IMDB ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			IDVariant v_MAILOGFILPAT = null;
			// Builds RealPath, separator, "logs", separator, "emailHistory.log", using FH's
			// separator so the path matches the platform.
			v_MAILOGFILPAT = IDL.Add( IDL.Add( IDL.Add( IDL.Add(new IDVariant(MainFrm.RealPath), FH.getSeparator(MainFrm, IMDB)) , new IDVariant("logs") ) , FH.getSeparator(MainFrm, IMDB) ) , new IDVariant("emailHistory.log") );

			return v_MAILOGFILPAT; 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "getLogFilePath", _e);
	}
	return new IDVariant(); 
}

			
public void OnInit( ) 
	{
		int TransCount = 0;
		int ReturnStatus = 0;

		try {
			TransCount = 0;

			// Footer and signature default to on; the BCC flag is set directly to the same -1
			// value.
			setFooterVisibilty(new IDVariant(-1L)); 
			setSignatureVisibilty(new IDVariant(-1L)); 
			SENDBCCTOADM = new IDVariant(-1L); 
	} catch ( Exception _e ) { 
		MainFrm.ErrObj.ProcError("EmailMessage", "OnInit", _e);
	}
}

			

}
