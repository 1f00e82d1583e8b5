/*
 * Wraps calls to the Stripe REST API. It keeps the API keys in collection-wide globals, builds
 * form-style request bodies, sends them over HTTP with the secret key as the user name, and parses
 * the JSON reply into a variant. init must run before any request procedure, because it allocates
 * the key globals that every request reads. createCustomer returns the new customer's Id and
 * addCard_1 attaches a card to a given customer Id. stripe_DemandePaiement builds a charge body
 * and passes it to _DemandePaiement, which returns the whole parsed reply. Failures are signalled
 * by raising a runtime error with code 3 instead of throwing; three helpers convert between text
 * and hexadecimal digits.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Static fields hold the collection's globals, so every procedure reads one shared set of keys.
 */
class GWDCPCOL_Stripe extends fr.pcsoft.wdjava.core.application.WDCollProcAndroid
{
	/**
	 * Each field holds the shared unallocated marker until init replaces it with a typed value.
	 */
	public static fr.pcsoft.wdjava.core.WDObjet vWD_gsSecretKey = fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
	public static fr.pcsoft.wdjava.core.WDObjet vWD_gsDataKey = fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
	public static fr.pcsoft.wdjava.core.WDObjet vWD_gsWHKey = fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
	/**
	 * init allocates this one as a boolean and registers it, but no code shown here sets its
	 * value.
	 */
	public static fr.pcsoft.wdjava.core.WDObjet vWD_gbModeTest = fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
	
	public static void init()
	{
		//Initialisation des variables de la collection
		vWD_gsSecretKey = new fr.pcsoft.wdjava.core.types.WDChaineU();
		vWD_gsSecretKey.setValeur("YOUR_STRIPE_TEST_SECRET_KEY");
		// Registers the object under the collection name and the variable name, so the runtime can
		// reach the same instance by name.
		declarerVariableGlobale("COL_Stripe","gsSecretKey",vWD_gsSecretKey);
		vWD_gsDataKey = new fr.pcsoft.wdjava.core.types.WDChaineU();
		vWD_gsDataKey.setValeur("YOUR_STRIPE_TEST_PUBLISHABLE_KEY");
		declarerVariableGlobale("COL_Stripe","gsDataKey",vWD_gsDataKey);
		vWD_gsWHKey = new fr.pcsoft.wdjava.core.types.WDChaineU();
		vWD_gsWHKey.setValeur("YOUR_STRIPE_TEST_WEBHOOK_SECRET");
		declarerVariableGlobale("COL_Stripe","gsWHKey",vWD_gsWHKey);
		// The test mode global is registered without an explicit value of its own.
		vWD_gbModeTest = new fr.pcsoft.wdjava.core.types.WDBooleen();
		declarerVariableGlobale("COL_Stripe","gbModeTest",vWD_gbModeTest);
		// Test values are assigned first and then overwritten in place when not running in test
		// mode; because setValeur mutates the objects already registered above, the named globals
		// see the live keys too.
		if(!fr.pcsoft.wdjava.api.WDAPIVM.enModeTest().getBoolean())
		{
			vWD_gsSecretKey.setValeur("YOUR_STRIPE_LIVE_SECRET_KEY");
			vWD_gsDataKey.setValeur("YOUR_STRIPE_LIVE_PUBLISHABLE_KEY");
			vWD_gsWHKey.setValeur("YOUR_STRIPE_LIVE_WEBHOOK_SECRET");
		}
	}
	/**
	 * Sends the card fields to the customer's sources endpoint and returns the Id member of the
	 * parsed reply.
	 */
	public static fr.pcsoft.wdjava.core.WDObjet fWD_addCard_1(
			fr.pcsoft.wdjava.core.WDObjet _vWD_CardNbr, 
			fr.pcsoft.wdjava.core.WDObjet _vWD_Month, 
			fr.pcsoft.wdjava.core.WDObjet _vWD_Year, 
			fr.pcsoft.wdjava.core.WDObjet _vWD_CVC, 
			fr.pcsoft.wdjava.core.WDObjet _vWD_stripeCustomerID) 
	{
		// Every initExecProcGlobale is paired with finExecProcGlobale in the finally block, so the
		// end call runs on each of the four return paths.
		initExecProcGlobale("addCard_1");
		try
		{
			fr.pcsoft.wdjava.core.WDObjet vWD_REST_Stripe;
			fr.pcsoft.wdjava.core.WDObjet vWD_REST_Reponse;
			fr.pcsoft.wdjava.core.WDVarNonAllouee vWD_bRetour=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
			fr.pcsoft.wdjava.core.WDVarNonAllouee vWD_colPaypal=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
			fr.pcsoft.wdjava.core.WDObjet vWD_sMessage=new fr.pcsoft.wdjava.core.types.WDChaineU();
			fr.pcsoft.wdjava.core.WDObjet vWD_vReponse_Debit=new fr.pcsoft.wdjava.core.types.WDVariant();
			fr.pcsoft.wdjava.core.application.WDProcedureInterne fWDI_donneePost=null;
			// Parameters are normalised by position, 1 to 5, before use; the inner procedure below
			// reads these local copies.
			fr.pcsoft.wdjava.core.WDObjet vWD_CardNbr = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_CardNbr,1,true,0);
			fr.pcsoft.wdjava.core.WDObjet vWD_Month = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_Month,2,true,0);
			fr.pcsoft.wdjava.core.WDObjet vWD_Year = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_Year,3,true,0);
			fr.pcsoft.wdjava.core.WDObjet vWD_CVC = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_CVC,4,true,0);
			fr.pcsoft.wdjava.core.WDObjet vWD_stripeCustomerID = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_stripeCustomerID,5,true,0);
			
			// The inner procedure captures the normalised card parameters and builds the body only
			// when executer is called at the request setup below.
			fWDI_donneePost=new fr.pcsoft.wdjava.core.application.WDProcedureInterne()
			{
				public String getNom()
				{
					return "DonnéePost";
				}
				public fr.pcsoft.wdjava.core.WDObjet executer(fr.pcsoft.wdjava.core.WDObjet... parametres)
				{
					verifNbParametres(parametres.length,0);
					return fWD_donneePost();
				}
				public fr.pcsoft.wdjava.core.WDObjet fWD_donneePost()
				{
					initExecProcInterne();
					fr.pcsoft.wdjava.core.WDObjet vWD_sDonneePost;
					try
					{
						// The body starts empty, and each field is appended with the optional "&"
						// separator; for example, month 12 and year 2030 start the body as
						// card[exp_month]=12&card[exp_year]=2030.
						vWD_sDonneePost = new fr.pcsoft.wdjava.core.types.WDChaineA();
						// chaineConstruit replaces %1 with the value, so each line appends one
						// key=value pair.
						vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("card[exp_month]=%1"),vWD_Month)))));
						vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("card[exp_year]=%1"),vWD_Year)))));
						vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("card[number]=%1"),vWD_CardNbr)))));
						// The format wraps %1 in double quotes, so the quote characters themselves
						// go into the body around the word card.
						vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("card[object]=\"%1\""),new fr.pcsoft.wdjava.core.types.WDChaineU("card"))))));
						vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("card[cvc]=%1"),vWD_CVC)))));
					}
					finally
					{
						finExecProcInterne();
					}
					// The value is returned after the finally block, so finExecProcInterne has
					// already run.
					return (vWD_sDonneePost);
				}
			};
			// The inner procedure is declared in the current call context before it is executed.
			fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte().declarerProcedureInterne(fWDI_donneePost);
			
			vWD_REST_Stripe = new fr.pcsoft.wdjava.core.poo.WDInstance(new fr.pcsoft.wdjava.net.http.WDHTTPRequete());
			vWD_REST_Reponse = new fr.pcsoft.wdjava.core.poo.WDInstance(new fr.pcsoft.wdjava.net.http.WDHTTPReponse());
			// The customer Id is concatenated into the path, giving customers/<id>/sources.
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_URL,new fr.pcsoft.wdjava.core.types.WDChaineU("https://api.stripe.com/v1/customers/").opPlus(vWD_stripeCustomerID).opPlus("/sources"));
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_METHODE,2);
			// The user name is the secret key followed by a colon.
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_UTILISATEUR,vWD_gsSecretKey.opPlus(":"));
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_CONTENU,fWDI_donneePost.executer());
			// HTTPEnvoie sends the configured request, and its result is stored as the response
			// object.
			vWD_REST_Reponse.setValeur(fr.pcsoft.wdjava.api.WDAPIHttp.HTTPEnvoie(vWD_REST_Stripe));
			// When the send itself failed, the variant has not been filled from any reply yet.
			if (fr.pcsoft.wdjava.core.WDObjet.ErreurDetectee.getBoolean()) 
			{	
				return (vWD_vReponse_Debit.get("Id"));
			}
			// Any status other than 200 raises error code 3 with the runtime's current error text,
			// before the body is parsed.
			if (vWD_REST_Reponse.getProp(EWDPropriete.PROP_CODEETAT).opDiff(200)) 
			{
				fr.pcsoft.wdjava.api.WDAPIVM.erreurDeclenche((int )3,fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo().getString());
				return (vWD_vReponse_Debit.get("Id"));
			}
			// The reply content is turned from JSON into a variant so members can be read by name.
			vWD_vReponse_Debit.setValeur(fr.pcsoft.wdjava.api.WDAPIVariant.jsonVersVariant(vWD_REST_Reponse.getProp(EWDPropriete.PROP_CONTENU)));
			// A missing error type, 0, null, an empty string or "OK" counts as success; any other
			// type string builds a message.
			if (!vWD_vReponse_Debit.get("error").get("type").opDans(new fr.pcsoft.wdjava.core.WDObjet[]{new fr.pcsoft.wdjava.core.types.WDEntier4(0),fr.pcsoft.wdjava.core.WDObjet.NULL,new fr.pcsoft.wdjava.core.types.WDChaineU(""),new fr.pcsoft.wdjava.core.types.WDChaineU("OK")})) 
			{		
				vWD_sMessage.setValeur("");
				// Each message part starts with CRLF, giving lines such as "type : ..." and then
				// "Message : ...".
				vWD_sMessage.setValeur((vWD_sMessage.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("\r\n").opPlus(new fr.pcsoft.wdjava.core.types.WDChaineU("type : ").opPlus(vWD_vReponse_Debit.get("error").get("type"))))));
				vWD_sMessage.setValeur((vWD_sMessage.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("\r\n").opPlus(new fr.pcsoft.wdjava.core.types.WDChaineU("Message : ").opPlus(vWD_vReponse_Debit.get("error").get("message"))))));
				// The raised text has the header line, the reply's DescriptionCodeEtat member, and
				// then the type and message lines.
				fr.pcsoft.wdjava.api.WDAPIVM.erreurDeclenche((int)3,
										((new fr.pcsoft.wdjava.core.types.WDChaineU("Erreur débit \r\n").opPlus(vWD_vReponse_Debit.get("DescriptionCodeEtat")).opPlus("\r\n").opPlus(vWD_sMessage)).getString())
										);
			} 
			// Returns the reply's Id member on the path that continues past the error check.
			return (vWD_vReponse_Debit.get("Id"));
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Posts an email and a description to the customers endpoint and returns the Id member of the
	 * parsed reply.
	 */
	public static fr.pcsoft.wdjava.core.WDObjet fWD_createCustomer(
			fr.pcsoft.wdjava.core.WDObjet _vWD_email, 
			fr.pcsoft.wdjava.core.WDObjet _vWD_NomPrenom) 
	{
		initExecProcGlobale("CreateCustomer");
		try
		{
			fr.pcsoft.wdjava.core.WDObjet vWD_REST_Stripe;
			fr.pcsoft.wdjava.core.WDObjet vWD_REST_Reponse;
			fr.pcsoft.wdjava.core.WDVarNonAllouee vWD_bRetour=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
			fr.pcsoft.wdjava.core.WDVarNonAllouee vWD_colPaypal=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
			fr.pcsoft.wdjava.core.WDObjet vWD_sMessage=new fr.pcsoft.wdjava.core.types.WDChaineU();
			fr.pcsoft.wdjava.core.WDObjet vWD_vReponse_Debit=new fr.pcsoft.wdjava.core.types.WDVariant();
			fr.pcsoft.wdjava.core.application.WDProcedureInterne fWDI_donneePost=null;
			// Both parameters are normalised before the inner procedure reads them.
			fr.pcsoft.wdjava.core.WDObjet vWD_email = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_email,1,true,0);
			fr.pcsoft.wdjava.core.WDObjet vWD_NomPrenom = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_NomPrenom,2,true,0);
			
			fWDI_donneePost=new fr.pcsoft.wdjava.core.application.WDProcedureInterne()
			{
				public String getNom()
				{
					return "DonnéePost";
				}
				public fr.pcsoft.wdjava.core.WDObjet executer(fr.pcsoft.wdjava.core.WDObjet... parametres)
				{
					verifNbParametres(parametres.length,0);
					return fWD_donneePost();
				}
				public fr.pcsoft.wdjava.core.WDObjet fWD_donneePost()
				{
					initExecProcInterne();
					fr.pcsoft.wdjava.core.WDObjet vWD_sDonneePost;
					try
					{
						vWD_sDonneePost = new fr.pcsoft.wdjava.core.types.WDChaineA();
						// Email and name are URL-encoded before insertion, so characters such as
						// spaces or "&" cannot split the form body.
						vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("email=%1"),fr.pcsoft.wdjava.api.WDAPIHttp.URLEncode(vWD_email))))));
						vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("description=%1"),fr.pcsoft.wdjava.api.WDAPIHttp.URLEncode(vWD_NomPrenom))))));
					}
					finally
					{
						finExecProcInterne();
					}
					return (vWD_sDonneePost);
				}
			};
			// As in addCard_1, the inner procedure is declared before executer is called at the
			// request setup below.
			fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte().declarerProcedureInterne(fWDI_donneePost);
			
			vWD_REST_Stripe = new fr.pcsoft.wdjava.core.poo.WDInstance(new fr.pcsoft.wdjava.net.http.WDHTTPRequete());
			vWD_REST_Reponse = new fr.pcsoft.wdjava.core.poo.WDInstance(new fr.pcsoft.wdjava.net.http.WDHTTPReponse());
			// Unlike addCard_1, the URL is fixed and carries no Id.
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_URL,"https://api.stripe.com/v1/customers");
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_METHODE,2);
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_UTILISATEUR,vWD_gsSecretKey.opPlus(":"));
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_CONTENU,fWDI_donneePost.executer());
			vWD_REST_Reponse.setValeur(fr.pcsoft.wdjava.api.WDAPIHttp.HTTPEnvoie(vWD_REST_Stripe));
			// The same checks follow: send failure, then a status other than 200, then an error
			// type in the parsed JSON.
			if (fr.pcsoft.wdjava.core.WDObjet.ErreurDetectee.getBoolean()) 
			{	
				return (vWD_vReponse_Debit.get("Id"));
			}
			if (vWD_REST_Reponse.getProp(EWDPropriete.PROP_CODEETAT).opDiff(200)) 
			{
				fr.pcsoft.wdjava.api.WDAPIVM.erreurDeclenche((int )3,fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo().getString());
				return (vWD_vReponse_Debit.get("Id"));
			}
			vWD_vReponse_Debit.setValeur(fr.pcsoft.wdjava.api.WDAPIVariant.jsonVersVariant(vWD_REST_Reponse.getProp(EWDPropriete.PROP_CONTENU)));
			if (!vWD_vReponse_Debit.get("error").get("type").opDans(new fr.pcsoft.wdjava.core.WDObjet[]{new fr.pcsoft.wdjava.core.types.WDEntier4(0),fr.pcsoft.wdjava.core.WDObjet.NULL,new fr.pcsoft.wdjava.core.types.WDChaineU(""),new fr.pcsoft.wdjava.core.types.WDChaineU("OK")})) 
			{		
				vWD_sMessage.setValeur("");
				vWD_sMessage.setValeur((vWD_sMessage.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("\r\n").opPlus(new fr.pcsoft.wdjava.core.types.WDChaineU("type : ").opPlus(vWD_vReponse_Debit.get("error").get("type"))))));
				vWD_sMessage.setValeur((vWD_sMessage.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("\r\n").opPlus(new fr.pcsoft.wdjava.core.types.WDChaineU("Message : ").opPlus(vWD_vReponse_Debit.get("error").get("message"))))));
				fr.pcsoft.wdjava.api.WDAPIVM.erreurDeclenche((int)3,
										((new fr.pcsoft.wdjava.core.types.WDChaineU("Erreur débit \r\n").opPlus(vWD_vReponse_Debit.get("DescriptionCodeEtat")).opPlus("\r\n").opPlus(vWD_sMessage)).getString())
										);
			} 
			// The caller gets the new customer's Id, which addCard_1 and stripe_DemandePaiement
			// take as the customer value.
			return (vWD_vReponse_Debit.get("Id"));
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Sends a body that is already built to the charges endpoint and returns the whole parsed
	 * variant, not just its Id, so the caller can read any member.
	 */
	public static fr.pcsoft.wdjava.core.WDObjet fWD__DemandePaiement(
			fr.pcsoft.wdjava.core.WDObjet vWD_sDonneePost) 
	{
		initExecProcGlobale("_DemandePaiement");
		try
		{
			fr.pcsoft.wdjava.core.WDObjet vWD_REST_Stripe;
			fr.pcsoft.wdjava.core.WDObjet vWD_REST_Reponse;
			fr.pcsoft.wdjava.core.WDVarNonAllouee vWD_bRetour=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
			fr.pcsoft.wdjava.core.WDVarNonAllouee vWD_colPaypal=fr.pcsoft.wdjava.core.WDVarNonAllouee.ref;
			fr.pcsoft.wdjava.core.WDObjet vWD_sMessage=new fr.pcsoft.wdjava.core.types.WDChaineU();
			fr.pcsoft.wdjava.core.WDObjet vWD_vReponse_Debit=new fr.pcsoft.wdjava.core.types.WDVariant();
			
			// A fresh request and response pair is created for each call, so no request settings
			// carry over between charges.
			vWD_REST_Stripe = new fr.pcsoft.wdjava.core.poo.WDInstance(new fr.pcsoft.wdjava.net.http.WDHTTPRequete());
			vWD_REST_Reponse = new fr.pcsoft.wdjava.core.poo.WDInstance(new fr.pcsoft.wdjava.net.http.WDHTTPReponse());
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_URL,"https://api.stripe.com/v1/charges");
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_METHODE,2);
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_UTILISATEUR,vWD_gsSecretKey.opPlus(":"));
			// The body is sent exactly as received; any encoding is the caller's job.
			vWD_REST_Stripe.setProp(EWDPropriete.PROP_CONTENU,vWD_sDonneePost);
			vWD_REST_Reponse.setValeur(fr.pcsoft.wdjava.api.WDAPIHttp.HTTPEnvoie(vWD_REST_Stripe));
			if (fr.pcsoft.wdjava.core.WDObjet.ErreurDetectee.getBoolean()) 
			{	
				// On a send failure the returned variant is the unfilled one created above.
				return (vWD_vReponse_Debit);
			}
			if (vWD_REST_Reponse.getProp(EWDPropriete.PROP_CODEETAT).opDiff(200)) 
			{
				fr.pcsoft.wdjava.api.WDAPIVM.erreurDeclenche((int )3,fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo().getString());
				return (vWD_vReponse_Debit);
			}
			vWD_vReponse_Debit.setValeur(fr.pcsoft.wdjava.api.WDAPIVariant.jsonVersVariant(vWD_REST_Reponse.getProp(EWDPropriete.PROP_CONTENU)));
			// The same error-type rule as the other procedures decides whether error code 3 is
			// raised.
			if (!vWD_vReponse_Debit.get("error").get("type").opDans(new fr.pcsoft.wdjava.core.WDObjet[]{new fr.pcsoft.wdjava.core.types.WDEntier4(0),fr.pcsoft.wdjava.core.WDObjet.NULL,new fr.pcsoft.wdjava.core.types.WDChaineU(""),new fr.pcsoft.wdjava.core.types.WDChaineU("OK")})) 
			{		
				vWD_sMessage.setValeur("");
				vWD_sMessage.setValeur((vWD_sMessage.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("\r\n").opPlus(new fr.pcsoft.wdjava.core.types.WDChaineU("type : ").opPlus(vWD_vReponse_Debit.get("error").get("type"))))));
				vWD_sMessage.setValeur((vWD_sMessage.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("\r\n").opPlus(new fr.pcsoft.wdjava.core.types.WDChaineU("Message : ").opPlus(vWD_vReponse_Debit.get("error").get("message"))))));
				fr.pcsoft.wdjava.api.WDAPIVM.erreurDeclenche((int)3,
										((new fr.pcsoft.wdjava.core.types.WDChaineU("Erreur débit \r\n").opPlus(vWD_vReponse_Debit.get("DescriptionCodeEtat")).opPlus("\r\n").opPlus(vWD_sMessage)).getString())
										);
			} 
			// The full variant is returned even after an error was raised from its error member.
			return (vWD_vReponse_Debit);
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	/**
	 * Builds the form body for a charge and delegates the HTTP exchange to _DemandePaiement.
	 */
	public static fr.pcsoft.wdjava.core.WDObjet fWD_stripe_DemandePaiement(
			fr.pcsoft.wdjava.core.WDObjet vWD_vInfosClient, 
			fr.pcsoft.wdjava.core.WDObjet vWD_nMontant, 
			fr.pcsoft.wdjava.core.WDObjet vWD_sDevise, 
			fr.pcsoft.wdjava.core.WDObjet vWD_sDescription) 
	{
		initExecProcGlobale("Stripe_DemandePaiement");
		try
		{
			// The body is built directly here, with no inner procedure; for example, an amount of
			// 12.5 with currency eur starts the body as amount=1250&currency=eur.
			fr.pcsoft.wdjava.core.WDObjet vWD_sDonneePost=new fr.pcsoft.wdjava.core.types.WDChaineA();
			
			// Stripe expects the amount in the smallest currency unit
			vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("amount=%1"),vWD_nMontant.opMult(100))))));
			// The currency value is inserted as given, with no encoding.
			vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("currency=%1"),vWD_sDevise)))));
			// vInfosClient is inserted directly as the customer value.
			vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("customer=%1"),vWD_vInfosClient)))));
			// Only the description is URL-encoded, since it is free text that may contain spaces
			// or "&".
			vWD_sDonneePost.setValeur((vWD_sDonneePost.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("&").opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineU("description=%1"),fr.pcsoft.wdjava.api.WDAPIHttp.URLEncode(vWD_sDescription))))));
			// The nested call runs its own init and end pair inside this one's, and the finally
			// block below still closes this procedure.
			return (fWD__DemandePaiement(vWD_sDonneePost));
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	// Turns each pair of hexadecimal digits into the matching character
	public static fr.pcsoft.wdjava.core.WDObjet fWD_alpha2Hexa(
			fr.pcsoft.wdjava.core.WDObjet _vWD_sTxt) 
	{
		// Reads its argument through traiterParametre, unlike alpha2Hexa_1, which uses the
		// argument directly.
		initExecProcGlobale("Alpha2Hexa");
		try
		{
			fr.pcsoft.wdjava.core.WDObjet vWD_i=new fr.pcsoft.wdjava.core.types.WDEntier4();
			fr.pcsoft.wdjava.core.WDObjet vWD_bufRetour=new fr.pcsoft.wdjava.core.types.WDChaineU();
			// The normalised copy is the one read by the loop below.
			fr.pcsoft.wdjava.core.WDObjet vWD_sTxt = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(_vWD_sTxt,1,false,16);
			
			// String positions start at 1, so i walks 1, 3, 5 and so on.
			vWD_i.setValeur(1);
			// For "4142" the loop reads "41" at position 1 and "42" at position 3, and returns
			// "AB".
			while (vWD_i.opInfEgal(fr.pcsoft.wdjava.api.WDAPIChaine.taille(vWD_sTxt))) 
			{ 
				// val with "X" reads the two-character slice as a hexadecimal number, and caract
				// turns that code into one character; with an odd length the last slice holds a
				// single digit, such as "4", giving code 4.
				vWD_bufRetour.setValeur((vWD_bufRetour.opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.caract(fr.pcsoft.wdjava.api.WDAPIChaine.val(fr.pcsoft.wdjava.api.WDAPIChaine.milieu(vWD_sTxt,vWD_i.getInt(),2),new fr.pcsoft.wdjava.core.types.WDChaineU("X")).getInt()))));
				vWD_i.setValeur(vWD_i.opPlus(2));
			}
			return (vWD_bufRetour);
		}
		finally
		{
			// Runs on every exit, so each call ends its global-procedure scope.
			finExecProcGlobale();
		}
	}
	// Turns each pair of hexadecimal digits into the matching character
	public static fr.pcsoft.wdjava.core.WDObjet fWD_alpha2Hexa_1(
			fr.pcsoft.wdjava.core.WDObjet vWD_sTxt) 
	{
		// The loop is the same as in alpha2Hexa; only the parameter handling differs.
		initExecProcGlobale("Alpha2Hexa_1");
		try
		{
			fr.pcsoft.wdjava.core.WDObjet vWD_i=new fr.pcsoft.wdjava.core.types.WDEntier4();
			fr.pcsoft.wdjava.core.WDObjet vWD_bufRetour=new fr.pcsoft.wdjava.core.types.WDChaineU();
			
			vWD_i.setValeur(1);
			// On an empty argument the loop body never runs and an empty string is returned.
			while (vWD_i.opInfEgal(fr.pcsoft.wdjava.api.WDAPIChaine.taille(vWD_sTxt))) 
			{ 
				vWD_bufRetour.setValeur((vWD_bufRetour.opPlus(fr.pcsoft.wdjava.api.WDAPIChaine.caract(fr.pcsoft.wdjava.api.WDAPIChaine.val(fr.pcsoft.wdjava.api.WDAPIChaine.milieu(vWD_sTxt,vWD_i.getInt(),2),new fr.pcsoft.wdjava.core.types.WDChaineU("X")).getInt()))));
				vWD_i.setValeur(vWD_i.opPlus(2));
			}
			return (vWD_bufRetour);
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	// Writes each character as two hexadecimal digits
	public static fr.pcsoft.wdjava.core.WDObjet fWD_hexa2Alpha(
			fr.pcsoft.wdjava.core.WDObjet vWD_sTxt) 
	{
		// Output from here, fed to alpha2Hexa, gives back the original text when every character
		// code is at most 255.
		initExecProcGlobale("Hexa2Alpha");
		try
		{
			fr.pcsoft.wdjava.core.WDObjet vWD_i=new fr.pcsoft.wdjava.core.types.WDEntier4();
			fr.pcsoft.wdjava.core.WDObjet vWD_sRetour=new fr.pcsoft.wdjava.core.types.WDChaineU();
			
			vWD_i.setValeur(1);
			// The loop runs once per character, so the result is twice as long as the input for
			// codes up to 255.
			while (vWD_i.opInfEgal(fr.pcsoft.wdjava.api.WDAPIChaine.taille(vWD_sTxt))) 
			{ 
				// asc gives the character's code and "02X" writes it in uppercase hexadecimal,
				// padded to two digits: "A" gives "41" and a line feed gives "0A".
				vWD_sRetour.setValeur((vWD_sRetour.opPlus(fr.pcsoft.wdjava.api.WDAPINum.numeriqueVersChaine(fr.pcsoft.wdjava.api.WDAPIChaine.asc(fr.pcsoft.wdjava.api.WDAPIChaine.milieu(vWD_sTxt,vWD_i.getInt(),1)),"02X"))));
				// The step here is one character, while the decoders step by two digits.
				vWD_i.opInc();
			}
			return (vWD_sRetour);
		}
		finally
		{
			// As in the other procedures, ends the global-procedure scope on every exit.
			finExecProcGlobale();
		}
	}
}
