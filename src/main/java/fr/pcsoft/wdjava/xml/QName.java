package fr.pcsoft.wdjava.xml;

import java.util.Locale;

import javax.xml.XMLConstants;

/**
 * Immutable; every field is non-null once constructed.
 */
public class QName {
	private static final String DEFAULT_PREFIX = "";
	private static final boolean DEFAULT_FLAG = false;
	private static final String DEFAULT_NAMESPACE = "";
	
	private final String namespaceURI;
	private final String localPart;
	private final String prefix;

	/**
	 * Create a Qualified Name from just the <b>localPart</b>.
	 * <p>
	 * Equivaut à <b>new QName(XMLConstants.NULL_NS_URI, localPart, XMLConstants.DEFAULT_NS_PREFIX)</b>
	 * <p>
	 * 
	 * @param localPart
	 *            the local part
	 */
	public QName(final String localPart) {
		this(XMLConstants.NULL_NS_URI, localPart, XMLConstants.DEFAULT_NS_PREFIX);
	}

	/**
	 * Create a Qualified Name from <b>namespaceURI</b> and <b>localPart</b>.
	 * <p>
	 * Equivaut à <b>new QName(namespaceURI, localPart, XMLConstants.DEFAULT_NS_PREFIX)</b>
	 * <p>
	 * 
	 * @param namespaceURI
	 *            namespaceURI of QName
	 * @param localPart
	 *            local part
	 */
	public QName(final String namespaceURI, final String localPart) {
		this(namespaceURI, localPart, XMLConstants.DEFAULT_NS_PREFIX);
	}

	/**
	 * <p>
	 * Create a Qualified Name from <b>prefix</b>, <b>namespaceURI</b> and <b>localpart</b>. When <b>prefix</b> is
	 * <code>null</code>, {@link XMLConstants#DEFAULT_NS_PREFIX} is used; a <code>null</code> <b>namespaceURI</b> or
	 * <b>localPart</b> becomes an empty string.
	 * </p>
	 * 
	 * @param namespaceURI
	 *            Namespace URI.
	 * @param localPart
	 *            local part.
	 * @param prefix
	 *            namespaceURI prefix.
	 */
	public QName(final String namespaceURI, final String localPart, final String prefix) {
		// _______________________________________________________________________________________________________________
		// Controle
		this.namespaceURI = (namespaceURI == null) ? XMLConstants.NULL_NS_URI : namespaceURI;
		// A null local part becomes an empty string, the same value as the empty namespace, so
		// getters never return null and equals/hashCode need no null checks.
		this.localPart = (localPart == null) ? XMLConstants.NULL_NS_URI : localPart;
		this.prefix = (prefix == null) ? XMLConstants.DEFAULT_NS_PREFIX : prefix;
	}

	public final String getNamespaceURI() {
		return namespaceURI;
	}

	public final String getPrefix() {
		return prefix;
	}

	public final String getLocalPart() {
		return localPart;
	}

	@Override
	public boolean equals(Object objectToTest) {
		if (objectToTest instanceof QName) {
			QName qname = (QName) objectToTest;
            // Comparison ignores the prefix and letter case: "A:Item" in namespace "urn:X" equals
            // "b:item" in namespace "urn:x". Any instanceof match counts, so a subclass instance
            // can equal a plain QName.
            return namespaceURI.equalsIgnoreCase(qname.namespaceURI) && localPart.equalsIgnoreCase(qname.localPart);
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		// Must stay consistent with equals: both parts are lower-cased, whatever the default
		// locale, so that names differing only in case hash alike, and the prefix is left out
		// because equals ignores it.
		return namespaceURI.toLowerCase(Locale.ROOT).hashCode() ^ localPart.toLowerCase(Locale.ROOT).hashCode();
	}
}
