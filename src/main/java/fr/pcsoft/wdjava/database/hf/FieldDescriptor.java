package fr.pcsoft.wdjava.database.hf;

/** Rubrique d'une source de données, telle qu'un champ lié la lit. */
public interface FieldDescriptor {
	/**
	 * Name of the item within its data source, as bound fields use it.
	 */
	String getName();

	/** La valeur de la rubrique dans l'enregistrement en cours. */
	String getString();
}
