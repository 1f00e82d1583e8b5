/*
 * Marks SVG parse failures as SAX exceptions so they can travel through SAX parsing code.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import org.xml.sax.SAXException;

public final class SvgParseException extends SAXException {
}
