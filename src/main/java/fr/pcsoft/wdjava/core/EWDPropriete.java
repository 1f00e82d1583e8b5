package fr.pcsoft.wdjava.core;

/** The WL properties (x..Occurrence, x..Contenu, ...) that the code reads and writes. */
public enum EWDPropriete
{
	/**
	 * Adding a constant anywhere but the end shifts the ordinals of those after it.
	 */
	PROP_OCCURRENCE, PROP_CONTENU, PROP_VALEUR, PROP_HEURE, PROP_PARTIEDATE, PROP_PARTIEHEURE,
	PROP_URL, PROP_METHODE, PROP_UTILISATEUR, PROP_CODEETAT
}
