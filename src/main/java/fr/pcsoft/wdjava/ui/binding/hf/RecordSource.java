/*
 * Describes a data source bound by name to a control, with a current, second and third column, a
 * filter, record locking and name-based setters. The setters return whether the named column could
 * be resolved.
 */
package fr.pcsoft.wdjava.ui.binding.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.data.DataProvider;
import fr.pcsoft.wdjava.database.hf.FieldDescriptor;
import fr.pcsoft.wdjava.database.hf.HFDataSource;

public interface RecordSource extends DataProvider<HFDataSource>
{
  public FieldDescriptor getSecondRecord();
  public FieldDescriptor getThirdRecord();
  public String getName();
  public String getThirdText();
  public String getCurrentText();
  public int getRecordIndex();
  public String getSecondText();
  public String getFilterText();
  public void setParameters(String description, String[] columns, String filtreCommun, boolean ascending);
  /**
   * The locking and releasing methods take a record position index.
   */
  public void setRecordLock(int indexRecord,boolean verrouille);
  public void releaseRecord(final int index);
  public boolean setCurrentName(String currentName);
  /**
   * Searches the given column for text, starting at debut.
   */
  public int findRecord(final FieldDescriptor rec,final String text,final int debut,final int less);
  public boolean setSecondName(final String secondName);
  public boolean setThirdName(final String thirdName);
  public boolean setExtraName(final String extraName);
  public boolean openRecord(final String descriptionOwner);
  public boolean setValue(WDObjet value,boolean bEcrire);
}
