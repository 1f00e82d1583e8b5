package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

// A control that shows a picture which can be drawn on and saved
public interface DrawingComponent {
   // The painter of its picture (mode and creation flag as the drawing functions give them)
   ImagePainter getImagePeintre(int mode, boolean create);
}
