package fr.pcsoft.wdjava.ui.graphics.svg;

final class PolygonAttribute extends PointsAttribute {
}
