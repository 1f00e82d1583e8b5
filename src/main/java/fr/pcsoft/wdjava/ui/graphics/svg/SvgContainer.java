/*
 * A component that can own child nodes, adding them one at a time and exposing them as a list for
 * traversal.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import java.util.List;

interface SvgContainer extends SvgComponent {
   void addChild(SvgNode child) throws SvgException;

   List<SvgNode> getChildren();
}
