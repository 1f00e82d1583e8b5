package fr.pcsoft.wdjava.core.data;

import fr.pcsoft.wdjava.core.WDObjet;

// A source of records that a control is bound to: T is what the records are read from
public interface DataProvider<T> {
   T getDataset();
   String getLabel();
   void initialize();
   void refresh();
   // The state read from the source is stale (its items or its filter changed)
   void invalidate();
   // Hands the refreshed source on to what it is bound to
   void update();
   void release();
   void selectName(String name);
   int getPosition();
   int getCurrentPosition();
   boolean isAscending();
   boolean hasSecondRecord();
   boolean hasThirdRecord();
   WDObjet resolveValue(ValueContainer dataMap);
}
