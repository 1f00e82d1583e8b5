package fr.pcsoft.wdjava.core.data;

import fr.pcsoft.wdjava.core.WDObjet;

// Holds a value that a data provider resolves
public interface ValueContainer {
   WDObjet getValue();
}
