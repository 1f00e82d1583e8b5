/*
 * Polygon element that adds nothing to PolylineElement, so it reads points the same way.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

final class PolygonElement extends PolylineElement {
}
