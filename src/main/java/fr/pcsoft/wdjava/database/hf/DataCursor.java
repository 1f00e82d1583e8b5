package fr.pcsoft.wdjava.database.hf;

/** Position dans les enregistrements lus d'une source, par numéro d'enregistrement. */
public interface DataCursor {
	/** Se place sur l'enregistrement de ce numéro parmi les lignes lues. */
	void moveTo(int nNumero);

	/** Le numéro de l'enregistrement en cours (-1 : aucun). */
	int indexOf(ColumnDef rubrique);

	/** Se place sur l'enregistrement de ce numéro ; faux s'il n'est pas parmi les lignes lues. */
	boolean checkRow(int nNumero, int nMode);
}
