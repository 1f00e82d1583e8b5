/*
 * Global procedures for push-notification setup, news storage and time conversion. ActivationPush
 * persists a device token, registers it with a web service and stores the returned id. ReceivePush
 * and GetNews both write rows into the local "news" file: the first from one notification's tagged
 * text, the second from a compressed, serialised array fetched from the service. GetNews first
 * calls InitToken, which refreshes the shared service token and the encrypted connection code held
 * on GWDPGGG.ms_Project. Every procedure wraps its body in initExecProcGlobale and
 * finExecProcGlobale, with the latter in finally so it also runs on exceptions.
 */
package ch.cylemex.ggg.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICrypt;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIMath;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPISerialise;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.notification.WDNotification;
import fr.pcsoft.wdjava.ws.WDWSManager;

class GWDCPCOL_ProceduresGlobales extends WDCollProcAndroid
{
public static void fWD_activationPush(WDObjet vWD_Token, WDObjet vWD_ErreurNotif)
{
	initExecProcGlobale("ActivationPush");
	try
	{
		WDObjet vWD_id_local = new WDChaineU();
	    
		WDObjet vWD_Token_local =  WDParametre.traiterParametre(vWD_Token,1,false,30) ;
		WDObjet vWD_ErreurNotif_local =  WDParametre.traiterParametre(vWD_ErreurNotif,2,false,16) ;
	    
		// A token longer than zero characters means registration succeeded; an empty token sends
		// control to the else branch, which shows the error text passed in by the caller.
		if ( WDAPIChaine.taille(vWD_Token_local).opSup(0)) 
		{
			// The token is persisted and copied into the project global before the web-service
			// call, so both are kept even if registration with the service fails.
			WDAPIPersist.sauveParametre("ALINOANOTIFTOKEN", vWD_Token_local.getString()) ;
			GWDPGGG.ms_Project.vWD_gbufMyToken.setValeur(vWD_Token_local) ;
	        
			vWD_id_local.setValeur(WDWSManager.getClientWS("eCylemex_WS", "eCylemex_WS").invoquerMethode("AjoutToken", new WDObjet[] {new WDChaineU("GGG"), GWDPGGG.ms_Project.vWD_gsSerie, vWD_Token_local})) ;
		
			
			// ErreurDetectee reports whether the preceding service call failed. Only on success
			// are the returned id stored globally and persisted.
			if ( WDObjet.ErreurDetectee.getBoolean()) 
			{
				WDAPIDialogue.erreur("Echec de l'appel au service Web", new String[] {WDAPIVM.erreurInfo().getString()}) ;
			}
			else
			{
				GWDPGGG.ms_Project.vWD_gnIDToken.setValeur(vWD_id_local) ;
				WDAPIPersist.sauveParametre("ALINOANOTIFID", vWD_id_local.getString()) ;
			}
	    
		}
		else
		{
			WDAPIDialogue.info(new WDChaineU("Erreur d\u0092enregistrement : ").opPlus(vWD_ErreurNotif_local).getString()) ;
		}
	}
	finally
	{
		finExecProcGlobale();
	}
}

public static void fWD_receivePush(WDObjet vWD_MaNotifP)
{
	initExecProcGlobale("ReceivePush");
	try
	{
		WDObjet vWD_sTemp_local = new WDChaineU();
	    
	    WDObjet vWD_MaNotifP_local =  WDParametre.traiterParametreClasse(vWD_MaNotifP,1,false,WDNotification.class,111) ;
		vWD_sTemp_local.setValeur(vWD_MaNotifP_local.getProp(EWDPropriete.PROP_CONTENU)) ;
		// The notification body carries its tags with "(AAA)" and "(BBB)" in place of "<" and ">",
		// and restoring them lets the tag-based extraction below work.
		vWD_sTemp_local.setValeur(WDAPIChaine.remplace(WDAPIChaine.remplace(vWD_sTemp_local, new WDChaineU("(AAA)"), new WDChaineU("<")), new WDChaineU("(BBB)"), new WDChaineU(">"))) ;
		// extraitChaine with rank 2 takes the second piece when the text is split on the tag. For
		// "<ID>42<ID>" the pieces are "", "42" and "", so the search key is 42.
		WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("news"), WDAPIHF.getRubriqueSansCasseNiAccent("oldid"), WDAPIChaine.val(WDAPIChaine.extraitChaine(vWD_sTemp_local, 2, new WDChaineU("<ID>")))) ;
		
	    
		// When no row has this oldid, hRaz clears the record buffer, so the fields set next
		// describe a new row. When a row is found, that row stays current and its fields are
		// overwritten.
		if ( !WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("news")).getBoolean()) 
		{
			//Je ne crèe que si il n'existe pas
			WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("news")) ;
		}
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("valid_from").setValeur(WDAPIChaine.extraitChaine(vWD_sTemp_local, 2, new WDChaineU("<FROM>"))) ;
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("valid_to").setValeur(WDAPIChaine.extraitChaine(vWD_sTemp_local, 2, new WDChaineU("<TO>"))) ;
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("date_news").setValeur(WDAPIChaine.extraitChaine(vWD_sTemp_local, 2, new WDChaineU("<DATE>"))) ;
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("libelle").setValeur(WDAPIChaine.extraitChaine(vWD_sTemp_local, 2, new WDChaineU("<LIBELLE>"))) ;
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("lu").setValeur(false) ;
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("oldid").setValeur(WDAPIChaine.extraitChaine(vWD_sTemp_local, 2, new WDChaineU("<ID>"))) ;
		WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("contenu").setValeur(WDAPIChaine.extraitChaine(vWD_sTemp_local, 2, new WDChaineU("<CONTENU>"))) ;
		// hEnregistre writes the buffer out, either updating the row found above or adding the
		// cleared one.
		WDAPIHF.hEnregistre(WDAPIHF.getFichierSansCasseNiAccent("news")) ;
	}
	finally
	{
		finExecProcGlobale();
	}
}

public static void fWD_getNews()
{
	initExecProcGlobale("GetNews");
	try
	{
		WDObjet vWD_bufTemp_local = new WDBuffer();
		// The array starts empty, and each element is allocated as a GWDCCNEWS so deserialise can
		// fill in typed news objects.
		WDObjet vWD_tabTAb_local = new WDTableauSimple(1,
				 new int[] {0},   0,
				new IWDAllocateur() {
					public WDObjet creerInstance() {
						return new GWDCCNEWS();
					}
					public Class getClasseWD() {
						return GWDCCNEWS.class;
					}
					public int getTypeWL() {
						return 37;
					}
					@Override
					public boolean isDynamique() {
						return false;
					}
				}) ;
		WDObjet vWD_I_local = new WDEntier4();
	    
		// InitToken must run first because the service call below sends gbufCodeCnx, which
		// InitToken builds.
		fWD_initToken() ;
	    
		vWD_bufTemp_local.setValeur(WDWSManager.getClientWS("eCylemex_WS", "eCylemex_WS").invoquerMethode("GetNewsAndroid", new WDObjet[] {GWDPGGG.ms_Project.vWD_gbufCodeCnx})) ;
	    	    
		// hCreation is called so the "news" file exists before any hAjoute below.
		WDAPIHF.hCreation(WDAPIHF.getFichierSansCasseNiAccent("news")) ;
	    
		vWD_bufTemp_local.setValeur(WDAPIDiversSTD.decompresse(vWD_bufTemp_local)) ;
	    
		// An empty decompressed buffer skips deserialisation and adds no rows.
		if ( vWD_bufTemp_local.opDiff("")) 
		{
			WDAPISerialise.deserialise(vWD_tabTAb_local, vWD_bufTemp_local, 512) ;
			WDObjet vWD_nBorneMax_local = new WDEntier4(vWD_tabTAb_local.getProp(EWDPropriete.PROP_OCCURRENCE));
			// The loop runs from 1 to the occurrence count, so an array of 3 news items is read at
			// positions 1, 2 and 3.
			for ( vWD_I_local.setValeur(1) ;vWD_I_local.opInfEgal(vWD_nBorneMax_local) ;vWD_I_local.opInc() )
			{
				// Each iteration clears the buffer and then adds a fresh row with lu set to false.
				// No lookup on oldid comes first, unlike in ReceivePush.
				WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("news")) ;
				WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("valid_from").setValeur(vWD_tabTAb_local.get(vWD_I_local).checkType(GWDCCNEWS.class).mWD_m_dhVALID_FROM) ;
				WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("valid_to").setValeur(vWD_tabTAb_local.get(vWD_I_local).checkType(GWDCCNEWS.class).mWD_m_dhVALID_TO) ;
				WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("date_news").setValeur(vWD_tabTAb_local.get(vWD_I_local).checkType(GWDCCNEWS.class).mWD_m_dDATE_PUBLICATION) ;
				WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("libelle").setValeur(vWD_tabTAb_local.get(vWD_I_local).checkType(GWDCCNEWS.class).mWD_m_sLIBELLE) ;
				WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("lu").setValeur(false) ;
				WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("oldid").setValeur(vWD_tabTAb_local.get(vWD_I_local).checkType(GWDCCNEWS.class).mWD_m_nIDWB_NEWS) ;
				WDAPIHF.getFichierSansCasseNiAccent("news").getRubriqueSansCasseNiAccent("contenu").setValeur(vWD_tabTAb_local.get(vWD_I_local).checkType(GWDCCNEWS.class).mWD_m_sCONTENU) ;
				WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("news")) ;
			}
		}
	}
	finally
	{
		finExecProcGlobale();
	}
}

public static void fWD_initToken()
{
	initExecProcGlobale("InitToken");
	try
	{
		WDObjet vWD_bufTemp_local = new WDBuffer();
		WDObjet vWD_bufTemp2_local = new WDBuffer();
		WDObjet vWD_sTemp_local = new WDChaineU();
	    
		// The non-short-circuit | evaluates all three tests. The token is refreshed once its
		// recorded expiry is at or before now, when no token is held, or when no connection code
		// exists yet.
		if ( GWDPGGG.ms_Project.vWD_gdhLastToken.opInfEgal(WDAPIDate.dateSys().opPlus(WDAPIDate.heureSys())) | GWDPGGG.ms_Project.vWD_gbufToken.opEgal(0) | GWDPGGG.ms_Project.vWD_gbufCodeCnx.opEgal("")) 
		{
			GWDPGGG.ms_Project.vWD_gbufToken.setValeur(WDWSManager.getClientWS("eCylemex_WS", "eCylemex_WS").invoquerMethode("GetToken", null)) ;
			GWDPGGG.ms_Project.vWD_gdhLastToken.setValeur(WDAPIDate.dateSys().opPlus(WDAPIDate.heureSys())) ;
			// The expiry is set 7 hours after the refresh, so a token obtained at 10:00 is reused
			// until 17:00.
			GWDPGGG.ms_Project.vWD_gdhLastToken.opIncProp(EWDPropriete.PROP_HEURE, (WDObjet)new WDEntier4(7)) ;
			vWD_bufTemp_local.setValeur("YOUR_LOGIN\tYOUR_PASSWORD") ;
			vWD_bufTemp2_local.setValeur(GWDPGGG.ms_Project.vWD_gbufToken) ;
			// The connection code is the credential buffer encrypted with the fresh token as key
			// and converted to hex. It therefore changes with every token refresh.
			GWDPGGG.ms_Project.vWD_gbufCodeCnx.setValeur(WDAPIDiversSTD.bufferVersHexa(WDAPICrypt.crypteStandard(vWD_bufTemp_local, GWDPGGG.ms_Project.vWD_gbufToken, 2))) ;
	    
		} 
		//Ce token me permet de faire des appels SOAP
	}
	finally
	{
		finExecProcGlobale();
	}
}

public static WDObjet fWD_timeStampVersDateHeure(WDObjet vWD_nTimeStamp)
{
	WDObjet	result;
	initExecProcGlobale("TimeStampVersDateHeure");
	try
	{
		result = new WDDateHeure();
		WDObjet vWD_nOffSet_local = new WDEntier4();
		WDObjet vWD_nEntierDate_local = new WDEntier4();
		WDObjet vWD_nEntierHeure_local = new WDEntier4();
		
		WDObjet vWD_nTimeStamp_local =  WDParametre.traiterParametre(vWD_nTimeStamp,1,true,8) ;
	    
		// The offset is the day integer of 1 January 1970, to which the whole days in the
		// timestamp are added.
		vWD_nOffSet_local.setValeur(WDAPIDate.dateVersEntier(new WDChaineU("19700101"))) ;
		vWD_nEntierDate_local.setValeur(WDAPIMath.partieEntiere(vWD_nTimeStamp_local.opDiv(86400))) ;
		// The remainder after whole days is converted from seconds to hundredths. For 90061 this
		// gives 1 day and 3661 seconds, that is 366100 hundredths, which is 01:01:01.
		vWD_nEntierHeure_local.setValeur(vWD_nTimeStamp_local.opMoins(vWD_nEntierDate_local.opMult(86400)).opMult(100)) ;
	    
		result.setProp(EWDPropriete.PROP_PARTIEDATE, WDAPIDate.entierVersDate(vWD_nOffSet_local.opPlus(vWD_nEntierDate_local).getInt())) ;
		result.setProp(EWDPropriete.PROP_PARTIEHEURE, WDAPIDate.entierVersHeure(vWD_nEntierHeure_local.getInt())) ;
	    
		// The date and time assembled from the timestamp are treated as UTC and converted to local
		// time before being returned.
		result.setValeur(WDAPIDate.DateHeureUTCVersLocale(result)) ;
	}
	finally
	{
		finExecProcGlobale();
	}
	return result;
}

}
