package fr.pcsoft.wdjava.ws;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import android.content.Context;

import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.LooperUtils;
import fr.pcsoft.wdjava.ws.soap.AbstractWsValue;
import fr.pcsoft.wdjava.ws.soap.SoapRequestBuilder;
import fr.pcsoft.wdjava.ws.soap.SoapTransport;
import fr.pcsoft.wdjava.ws.wsdl.MessagePart;
import fr.pcsoft.wdjava.ws.wsdl.SchemaCollection;
import fr.pcsoft.wdjava.ws.wsdl.ServiceDescriptor;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.WsdlMessage;
import fr.pcsoft.wdjava.ws.wsdl.WsdlParser;
import fr.pcsoft.wdjava.ws.wsdl.WsdlPort;
import fr.pcsoft.wdjava.ws.wsdl.WsdlService;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.type.XsdType;
import fr.pcsoft.wdjava.xml.QName;

/**
 * Client of a web service imported into the project. Its description ships with the app as the asset
 * "<name>.wsdl" and is read through WsdlParser; a call is built by SoapRequestBuilder and sent by
 * SoapTransport to the port's address, or to the address the system property "ggg.ws.<name>" gives.
 * A call does not throw into the caller: a failure sets ErreurDetectee and the text that ErreurInfo gives.
 */
public class WDWSManager
{
	/** Prefix of the system property that gives a service's address in place of its description's. */
	public static final String PROP_ADRESSE = "ggg.ws.";

	/**
	 * Cache of read descriptions, keyed by web service name; only the synchronized getDescription
	 * uses it, and no entry is ever removed.
	 */
	private static final Map<String, WsdlDocument> ms_mapDescriptions = new HashMap<>();

	private final String m_strNom;
	private final String m_strService;

	private WDWSManager(String strNom, String strService)
	{
		m_strNom = strNom;
		m_strService = strService;
	}

	/** The client of the service strService of the web service strNom. */
	public static WDWSManager getClientWS(String strNom, String strService)
	{
		return new WDWSManager(strNom, strService);
	}

	/**
	 * Calls the operation strMethode with the parameters (null: none); the answer, or an empty value on failure.
	 * Called from the main thread, the call runs on a thread of its own that the caller waits for.
	 */
	public WDObjet invoquerMethode(final String strMethode, final WDObjet[] tabParam)
	{
		// Cleared before each call, so that a failure from an earlier call does not carry over.
		WDObjet.ErreurDetectee.setValeur(false);
		// A one-element array so the call can record how far it got; it starts at the description
		// step because reading the description comes first.
		final String[] tabEtape = {"description du service Web illisible"};
		try
		{
			return LooperUtils.callOffMainThread(() -> appeler(strMethode, tabParam, tabEtape), m_strNom + "." + strMethode);
		}
		catch (Exception e)
		{
			// A message that is null or empty falls back to the exception's class name, e.g.
			// "WsException".
			String strDetail = e.getMessage() == null || e.getMessage().isEmpty() ? e.getClass().getSimpleName() : e.getMessage();
			// The error text is "name : step (detail)", for example "Meteo : appel de Temp
			// impossible (…)".
			WDAPIVM.setErreur(m_strNom + " : " + tabEtape[0] + " (" + strDetail + ")");
			WDObjet.ErreurDetectee.setValeur(true);
			return new WDChaine("");
		}
	}

	private WDObjet appeler(String strMethode, WDObjet[] tabParam, String[] tabEtape) throws Exception
	{
		WsdlDocument doc = getDescription(m_strNom);
		// From here on, any failure is reported as a failure of the call rather than of the
		// description.
		tabEtape[0] = "appel de " + strMethode + " impossible";
		WsdlService service = doc.findService(m_strService);
		if (service == null) throw new WsException("service " + m_strService + " absent de la description");
		// The first port, in document order, whose binding has the operation is used; ports
		// without a binding are skipped.
		for (WsdlPort port : service.getPorts())
		{
			if (port.getBinding() != null && port.getBinding().findOperation(strMethode) != null)
			{
				// The property is keyed by the web service name, not by the service, so it
				// overrides the address of every service and port of that web service.
				String strAdresse = System.getProperty(PROP_ADRESSE + m_strNom, port.getAddress());
				return invoquer(new ServiceDescriptor(port, strMethode), strAdresse, tabParam);
			}
		}
		throw new WsException("méthode " + strMethode + " absente de la description");
	}

	/** The service's description, read once from its asset. */
	private static synchronized WsdlDocument getDescription(String strNom) throws WsException, IOException
	{
		WsdlDocument doc = ms_mapDescriptions.get(strNom);
		if (doc == null)
		{
			Context c = WDAppManager.getContext();
			// Copied to the cache directory because the parser reads a file path; an existing copy
			// is overwritten.
			File fic = new File(c.getCacheDir(), strNom + ".wsdl");
			try (InputStream in = c.getAssets().open(strNom + ".wsdl"); OutputStream out = new FileOutputStream(fic))
			{
				in.transferTo(out);
			}
			doc = new WsdlParser().parseDocument(fic.getPath());
			// Only stored after a successful parse, so a description that failed is read again on
			// the next call.
			ms_mapDescriptions.put(strNom, doc);
		}
		return doc;
	}

	/**
	 * Sends the operation with the parameters, in the order of its input's elements (one parameter each;
	 * those not given are left out), to strAdresse, and gives its result as a WL value.
	 */
	public static WDObjet invoquer(ServiceDescriptor desc, String strAdresse, WDObjet[] tabParam) throws WsException
	{
		SoapRequestBuilder requete = new SoapRequestBuilder(desc, null, null);
		SchemaCollection schemas = desc.getBinding().getDefinitions().getSchemas();
		SoapObject corps = requete.getBody();
		// Index of the next parameter, shared by all parts and wrappers, so parameters are taken
		// in the order of the elements across the whole input.
		int i = 0;
		for (MessagePart part : message(desc, true).getParts())
		{
			SchemaElement elem = schemas.findElement(part.getTypeReference());
			// A complex global element is the document/literal wrapper; anything else is one
			// parameter that carries the part's own name.
			if (elem != null && elem.getType() instanceof ComplexType)
			{
				// document/literal: the part is the element that wraps the parameters
				SoapObject enveloppe = new SoapObject(elem.getSchema().getTargetNamespace(), elem.getName());
				for (SchemaElement param : ((ComplexType) elem.getType()).getElements())
				{
					i = ajouterParametre(enveloppe, param.getName(), param.getTypeName(), tabParam, i);
				}
				corps.addProperty(elem.getName(), enveloppe);
			}
			else
			{
				// When the part names no global element, its type reference is taken as the
				// parameter's type, as in the rpc style.
				i = ajouterParametre(corps, part.getName(), elem != null ? elem.getTypeName() : part.getTypeReference(), tabParam, i);
			}
		}
		new SoapTransport(strAdresse).execute(requete);
		Object reponse = requete.getEnvelope().getResponse();
		XsdType type = XsdType.fromQName(typeResultat(desc, schemas));
		// A base64 answer may come as bytes already or as text; text goes through the MIME
		// decoder, which skips line breaks, and a null answer gives an empty buffer.
		if (type == XsdType.BASE_64 || type == XsdType.BASE_64_2)
		{
			return new WDBuffer(reponse instanceof byte[] ? (byte[]) reponse : Base64.getMimeDecoder().decode(reponse == null ? "" : reponse.toString().trim()));
		}
		AbstractWsValue valeur = AbstractWsValue.create(type);
		valeur.parse(reponse);
		return valeur.toWDObjet();
	}

	private static WsdlMessage message(ServiceDescriptor desc, boolean bEntree)
	{
		// The binding operation's message wins; the port type operation's message is used when the
		// binding gives none.
		if (bEntree)
			return desc.getOperation().getInput() != null && desc.getOperation().getInput().getMessage() != null ? desc.getOperation().getInput().getMessage() : desc.getOperation().getOperation().getInput().getMessage();
		return desc.getOperation().getOutput() != null && desc.getOperation().getOutput().getMessage() != null ? desc.getOperation().getOutput().getMessage() : desc.getOperation().getOperation().getOutput().getMessage();
	}

	private static int ajouterParametre(SoapObject obj, String strNom, QName type, WDObjet[] tabParam, int i)
	{
		// With no parameters, or once they are used up, nothing is added and the index does not
		// move: 3 elements and 2 parameters send the first 2 only.
		if (tabParam == null || i >= tabParam.length) return i;
		XsdType xsd = XsdType.fromQName(type);
		if (xsd == XsdType.BASE_64 || xsd == XsdType.BASE_64_2)
		{
			// Base64 parameters are sent as the value's raw binary data, not through a value
			// class.
			obj.addProperty(strNom, tabParam[i].getDonneeBinaire());
		}
		else
		{
			AbstractWsValue valeur = AbstractWsValue.create(xsd);
			valeur.setFromWDObjet(tabParam[i]);
			obj.addProperty(strNom, valeur.getValue());
		}
		return i + 1;
	}

	/** The schema type of the result: the first element of the output's wrapper, or its first part's type. */
	private static QName typeResultat(ServiceDescriptor desc, SchemaCollection schemas)
	{
		WsdlMessage sortie = message(desc, false);
		// null when the output has no parts; the same applies to a wrapper with no elements.
		if (sortie == null || sortie.getParts().isEmpty()) return null;
		MessagePart part = sortie.getParts().get(0);
		SchemaElement elem = schemas.findElement(part.getTypeReference());
		if (elem == null) return part.getTypeReference();
		if (elem.getType() instanceof ComplexType)
		{
			ComplexType type = (ComplexType) elem.getType();
			return type.getElements().isEmpty() ? null : type.getElements().get(0).getTypeName();
		}
		return elem.getTypeName();
	}
}
