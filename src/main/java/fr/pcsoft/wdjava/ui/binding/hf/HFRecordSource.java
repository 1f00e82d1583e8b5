package fr.pcsoft.wdjava.ui.binding.hf;

import fr.pcsoft.wdjava.database.hf.FieldDescriptor;
import fr.pcsoft.wdjava.ui.list.paging.ListViewBase;

/** La source d'enregistrements d'un champ liste lié à un fichier ou à une requête : ses lignes suivent la source. */
public class HFRecordSource extends AbstractRecordSource
{
  /**
   * The paged list that this source feeds: invalidate resets it and update binds it again.
   */
  private final ListViewBase rows;

  public HFRecordSource(ListViewBase rows)
  {
    this.rows = rows;
  }

  @Override
  public int computeOffset(boolean refresh)
  {
    return findPosition(refresh);
  }

  // Rang, dans l'ordre de parcours, du premier enregistrement à partir du rang debut dont la rubrique commence par text ; -1 si aucun
  @Override
  public int findRecord(final FieldDescriptor rec, final String text, final int debut, final int less)
  {
    int rang = 0;
    // Rows before debut are read too, because rang counts from the first record; rang goes up
    // after each readNext, so it is the rank of the record just read.
    for (boolean lu = dataset.readFirst(currentRecord, ascending, false, 0); lu; lu = dataset.readNext(currentRecord, ascending, false, 1, 0), rang++) {
      if (rang >= debut && rec.getString().startsWith(text)) {
        return rang;
      }
    }
    return -1;
  }

  // Les lignes lues ne valent plus (rubriques, filtre ou fichier changés) : la liste s'arrête et oublie son compte
  @Override
  public void invalidate()
  {
    rows.reset();
  }

  // La liste se relit depuis le début sur la source rafraîchie
  @Override
  public void update()
  {
    rows.bind(this);
  }
}
