package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Options d'un élément de l'arbre d'une requête.
 */
public enum EWDOptionRequete {
	/** Sens du tri d'une rubrique de l'ORDER BY : "1" décroissant, sinon croissant. */
	TRI,
	/** Position (à partir de 0) de la rubrique triée dans la liste du SELECT. */
	INDEX_RUB
}
