/*
 * Binds a display control to an HF data source, a QueryParams held in dataset, through up to four
 * columns: a current sort and search column, a second, a third and an extra one. setParameters and
 * the set*Name methods only store names in parameters; openRecord, initialize or refresh resolve
 * them to ColumnDef items. The filter is pushed to the dataset on the current column. recordCount
 * caches the record total from the last refresh. release nulls all state, so only the
 * null-checking getters stay usable afterwards.
 */
package fr.pcsoft.wdjava.ui.binding.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.data.ValueContainer;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.FieldDescriptor;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.QueryDataSource;

public abstract class AbstractRecordSource implements RecordSource
{
  /**
   * Fallback key for getSecondKey when no second column is resolved; it is built once, at class
   * load, by passing a literal through toChars and encodeString.
   */
  private static final String defaultValue=encodeString(toChars(""));
  /**
   * Null until openRecord, initialize or getDataset resolves it; refresh and findPosition
   * dereference it without checking.
   */
  public QueryParams dataset;
  /**
   * Slot 0 holds the data source description name; slots 1 to 4 hold the current, second, third
   * and extra column names. refresh reads them back to reload released columns.
   */
  protected String[] parameters=new String[5];
  // Nombre d'enregistrements, mis à jour par refresh()
  public int recordCount=0;
  public ColumnDef currentRecord;
  protected ColumnDef secondRecord;
  protected ColumnDef thirdRecord;
  protected ColumnDef extraRecord;
  /**
   * An empty value means no filter: it is then cleared or left unapplied.
   */
  protected WDChaine filter=new WDChaine();
  protected boolean ascending=true;
  
  /**
   * XORs each character in place with a key letter chosen by index modulo 5, so the key repeats
   * every five characters; the caller's array is overwritten and the result is interned.
   */
  private static String encodeString(char[] chaine){
    int taille=chaine.length;
    String cl;
    for (int i=0;i<taille;++i)
    {
      switch (i % 5){
        case 0:
          cl="Z";
          break;
        case 1:
          cl="v";
          break;
        case 2:
          cl="n";
          break;
        case 3:
          cl="F";
          break;
        default:
          cl="U";
      }
      chaine[i]= (char) ((int)(chaine[i]^cl.charAt(0)));
    }
    return new String(chaine).intern();
  }
  
  /**
   * Only a one-character string is altered, by XOR with 0x55; any other length is returned as a
   * plain char array.
   */
  private static char[] toChars(String chaine)
  {
    char[] formatCOnvert=chaine.toCharArray();
    if (formatCOnvert.length==1) {
      formatCOnvert[0]=(char) (formatCOnvert[0]^0x55);
    }
    return formatCOnvert;
  }


  /**
   * Returns 0 when no dataset is bound; refresh narrows the long result to int.
   */
  protected long getRecordCount() {
    return (dataset!=null)?dataset.countRecords(0,"",null,true):0;
  }


  public ColumnDef getCurrentRecord()
  {
    return currentRecord;
  }
  
  public ColumnDef getExtraRecord()
  {
    return extraRecord;
  }
  
  protected final String getSecondKey()
  {
    return (secondRecord!=null)?secondRecord.getString():defaultValue;
  }
  
  @Override
  public WDObjet resolveValue(ValueContainer dataMap) {
   return dataMap.getValue();
  }
  @Override
  public void setRecordLock(final int recordPos,final boolean verrouille )
     {
       if (recordPos>=0) {
         WDHF_Manager.setLock(recordPos,(verrouille?2:0));
       }
     }
  
  // Positionne la source sur l'enregistrement donné
  public void setPosition(final Integer value)
     {
        if (dataset != null && value >= 0) {
          dataset.goToRecord(value,dataset.isActive(), false);
          if (currentRecord != null && currentRecord.getCursor() != null) {
            currentRecord.getCursor().moveTo(value);
          }
        }
    }
  @Override
  public void setParameters(String description, String[] columns, String filtreCommun, boolean ascending) 
    {
     parameters[0]=description;
     parameters[1] = columns[0];
     parameters[2] = columns[1];
     parameters[3] = columns[2];
     parameters[4] = columns[3];
     filter.setValeur(filtreCommun);
     this.ascending=ascending;
    }
  @Override
  public boolean setValue(WDObjet value,boolean bEcrire) 
     {
       if (filter != null) {
          filter.setValeur(value);
       }
       boolean resultat=false;

       if (bEcrire && dataset!=null && currentRecord != null) {  // Mise en marche du filtrage
        if (filter.opEgal("")) {
           dataset.clearFilter();
        }else {
          dataset.setFilter(currentRecord,2,filter);
        }
        resultat=true;
       }
       return resultat;
     }
  @Override
  public int getPosition()
     {
       return recordCount;
     }
  
  public abstract int computeOffset(boolean refresh);

  @Override
  public int getCurrentPosition()
  {
    return getPosition();
  }
  
  
  @Override
  public void selectName(String selectName)
  {
    openRecord(selectName);
  }

  //return a position, position se base sur 0
  public final int findPosition( boolean refresh)
  {
    int position=-1;

    // A reload at refresh time happens before any read, so the position reflects fresh data.
    if (refresh) {
      dataset.reload(currentRecord, 16384);
    }

    // Works only if a record is already current: active, bookmarked, or reachable by reading the
    // first one.
    if( dataset.isActive() || (dataset.getBookmark()!=null) || dataset.readFirst(currentRecord,ascending, true,16384L)) {
      try {
        position=dataset.getRelativePosition(currentRecord,1041);
      }
      catch (WDException e){
        // Error 70019 on an active dataset is retried once after rereading the first record; every
        // other error propagates.
        if (dataset.isActive() &&  (e.getCode()== 70019)) {
          if( dataset.readFirst(currentRecord,ascending, true,16384L)) {
            position=dataset.getRelativePosition(currentRecord,1041);
          }
          else {
            return -1;
          }
        }
        else{
          throw e;
        }
      }
      // The relative position is mirrored as 1000 minus the value, so it behaves as a 0 to 1000
      // scale measured from the start of the sort order.
      if (!ascending) {
        position=1000-position;
      }

      if (position > -1) {
        // Scales to a record estimate, for example relative 500 with 200 records: 500*200/1000 =
        // 100, then 99 ascending.
        position=(position * getPosition()) / 1000;
        position=(ascending ? position - 1 : position + 1);
        // Below 1000 the estimate is discarded and the exact index is counted. At 1000 or more,
        // for example relative 400 with 5000 records giving 1999, the estimate is returned as is.
        if (position < 1000) {
          int posInitiale =getRecordIndex();
          // Reads backward from the cursor in sort order until out of range; each read increments
          // the count, giving the number of preceding records.
          dataset.readNext(this.currentRecord,!ascending,true,1L,0L);
          position=0;
          while (!dataset.isOutOfRange()) {
            ++position;
            dataset.readNext(this.currentRecord,!ascending, true,1L,0L);
          }
          // Puts the cursor back where it was before the counting reads.
          dataset.restorePosition(posInitiale,0);
        }
      }
      else {
        position=-1;
      }

      return position;
    }
    else {
      return -1;
    }

  }

  @Override
  public void releaseRecord(final int recordPos)
  {
    if (recordPos>=0) {
      WDHF_Manager.releaseLock(recordPos);
    }
  }

  @Override
  public boolean hasThirdRecord() {
    return thirdRecord!=null;
  }
  @Override
  public boolean setSecondName(final String secondName)
  {
    invalidate();
    secondRecord=null;
    parameters[2]= secondName;
    if (dataset!=null) {
      if (!secondName.equals("")) {
        secondRecord= dataset.getItem(secondName);  
      }else{
        secondRecord=currentRecord;
      }
    }
    return (secondRecord!=null||dataset==null);
  }
  @Override
  public void release()
  {
    parameters=null;
    dataset=null;
    currentRecord=null;
    secondRecord=null;
    thirdRecord=null;
    extraRecord=null;
    filter=null;
  }
  @Override
  public boolean setCurrentName(final String currentName)
  {
    boolean reload=false;
    ColumnDef ancienRecord = currentRecord;
    parameters[1]= currentName;
    if (dataset!=null) {
      boolean orderAscending=currentName.startsWith("");
      String name=(orderAscending ? currentName.substring(1, currentName.length()) : currentName);
      if ((ancienRecord!=null) && (currentRecord.getName().equalsIgnoreCase(name)) && (ascending!=orderAscending)) {
        return reload;
      }
      if (!name.equals("")) {
        ascending=!orderAscending;
        currentRecord= dataset.getItem(name);
      }else {
        currentRecord = dataset.getDefaultItem();
      }

    }
    else {
      currentRecord=null;
    }

    invalidate();
    if ((currentRecord!=null)||(dataset==null)){
      reload=true;
    }

    return reload;
  }
  @Override
  public boolean setThirdName(final String thirdName)
  {
    thirdRecord=null;
    parameters[3]=thirdName;
    if (dataset!=null && !thirdName.equals("")){
      thirdRecord= dataset.getItem(thirdName);
    }
    return thirdRecord!=null;
  }
  
  @Override
  public boolean isAscending() {
    return ascending;
  }
  
  @Override
  public boolean setExtraName(final String extraName)
  {
    extraRecord=null;
    parameters[4]= extraName;
    if (dataset!=null&&!extraName.equals("")) {
      extraRecord= dataset.getItem(extraName);
    }
    return extraRecord!=null;
  }

  @Override
  public boolean openRecord(final String descriptionOwner) throws WDException {
    invalidate();

    if (!descriptionOwner.equals("")) {
      // Recherche de la queryParams
      dataset=WDHF_Manager.getSource(ByteUtils.normalize(descriptionOwner.toLowerCase()));
      if (!dataset.openDescription(null,3)) {
        WDErreurManager.reportError(WDAPIHF.hErreurInfo(1089).getString(),new String[] {WDAPIHF.hErreurInfo(1070).getString()});
      }

      thirdRecord=dataset.findItem(parameters[3]);

      if ((parameters[1]).equals("")){
        currentRecord = dataset.getDefaultItem();
      }else {
        setCurrentName(parameters[1]);
      }

      secondRecord=dataset.findItem(parameters[2]);

      // Fails when no current column resolved, or when a second column was named but not found.
      if ((currentRecord==null || (secondRecord==null) && (!(parameters[2]).equals("")))) {
        return false;
      }

      if (filter != null && !filter.opEgal("")) {
        dataset.setFilter(currentRecord, 2, filter);
      }
      return true;
    }
    dataset=null;
    return false;
  }


  @Override
  public void initialize() throws WDException {
    if (this.dataset==null) {
      String description=parameters[0];
      if (!ByteUtils.isEmpty(description)) {
        dataset=WDHF_Manager.getSource(description);
      }
    }  
    if (dataset!=null) {
      if (dataset.isRequete()) {
        if (!((QueryDataSource)dataset).isExecuted()) {
          if (!((QueryDataSource)dataset).execute("",0,null,false)) {
             WDErreurManager.reportError(WDAPIHF.hErreurInfo(1089).getString(),new String[] {WDAPIHF.hErreurInfo(1070).getString()});
          }
        }
      }
      // Rafraîchit le contexte associé à la source
      WDHF_Contexte.getInstance().attach(dataset,true);
      // The record index is kept across refresh and update and restored afterwards, so the cursor
      // ends where it started.
      int keepRecordIndex=getRecordIndex();
      refresh();
      update();
      if (keepRecordIndex>=0) {
        dataset.restorePosition(keepRecordIndex,0);
      }
    }
  }


  @Override
  public String getLabel()
  {
    return getName();
  }

  @Override
  public void refresh() 
  {
    if (currentRecord==null || currentRecord.isReleased()) {
      if ((parameters[1]).equals("")){
        currentRecord = dataset.getDefaultItem();
      }
      else {
        currentRecord = dataset.loadItem(parameters[1]);
      }
    }
    if (secondRecord==null||secondRecord.isReleased()) {
      // A second column with an empty name, or with the current column's name, shares the current
      // ColumnDef.
      if(parameters[2].equals(parameters[1])||ByteUtils.isEmpty(parameters[2])) {
        secondRecord=currentRecord;
      }else {
        secondRecord = dataset.loadItem(parameters[2]);
      }
    }
    if (thirdRecord==null||thirdRecord.isReleased()) {
      if (!(parameters[3]).equals("")){
        thirdRecord = dataset.loadItem(parameters[3]);
      }
    }
    if (extraRecord==null||extraRecord.isReleased()) {
      if (!(parameters[4]).equals("")){
        extraRecord = dataset.loadItem(parameters[4]);
      }
    }
    if (!filter.opEgal("")) {
      dataset.setFilter(currentRecord, 2, filter);
    }
    recordCount=(int)getRecordCount();
  }
  
  @Override
  public final boolean hasSecondRecord() {
    return (dataset!=null && currentRecord!=null && secondRecord!=null);
  }
  
  @Override
  public FieldDescriptor getSecondRecord()
  {
    return secondRecord;
  }
  
  @Override
  public FieldDescriptor getThirdRecord() {
    return thirdRecord;
  }

  @Override
  public String getName()
  {
    // Before a dataset is bound, falls back to the stored description name.
    return (dataset!=null)?dataset.getName():parameters[0];
  }

  @Override
  public String getThirdText()
  {
    String libelle="";
    if (thirdRecord!=null) {
      libelle=thirdRecord.getName();
    }
    else {
      if (parameters!=null) {
        libelle=parameters[3];
      }
    }
    return libelle;
  }

  @Override
  public String getCurrentText()
  {
    String libelle="";
    if (currentRecord!=null) {
      libelle=currentRecord.getName();
    }
    else {
      if (parameters!=null) {
        libelle=parameters[1];
      }
    }
    return ascending?libelle:"" + libelle;
  }

  @Override
  public int getRecordIndex() {
    // Returns -1 when no dataset is bound.
    return (dataset!=null)?dataset.getRecordNumber(currentRecord):-1;
  }

  @Override
  public String getSecondText()
  {
    String libellesecond="";
    if (secondRecord!=null) {
      libellesecond=secondRecord.getName();
    }
    else {
      if (parameters!=null) {
        libellesecond=parameters[2];
      }
    }
    return libellesecond;
  }

  @Override
  public String getFilterText(){
    return (filter!=null)?filter.getString():"";

  }

  
  @Override
  public QueryParams getDataset()
  {
    if (dataset==null) {
      String description=parameters[0];
      if (!ByteUtils.isEmpty(description)) {
        try {
          dataset=WDHF_Manager.getSource(description);
        }
        catch (WDException e) {
          dataset=null;
        }
      }
    } 
    return dataset;
  }

  
}
