package fr.pcsoft.wdjava.database.hf;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Rubrique d'un fichier de données ou d'une requête. Sa valeur est celle du buffer de l'enregistrement en cours, du
 * type que donne la colonne SQLite : INTEGER entier, BOOLEAN booléen, BLOB buffer, sinon chaîne.
 */
public class ColumnDef extends WDObjet implements FieldDescriptor {
	/**
	 * The value object is chosen once; only its content changes afterwards.
	 */
	private final String m_sNom;
	private final String m_sTypeSQL;
	private final WDObjet m_valeur;
	/** Types HF des rubriques pour les dialectes SQL, d'après le type SQLite. */
	public static final int TYPE_BOOLEEN = 1, TYPE_TEXTE = 2, TYPE_ENTIER = 8, TYPE_BINAIRE = 38;
	/** Contraintes lues dans la description de la table : NOT NULL, valeur par défaut, clé primaire, index (1 unique, 2 avec doublons). */
	private boolean m_bNonNul, m_bClePrimaire;
	private Object m_defaut;
	private int m_nIndex;
	/** Le fichier ou la requête dont c'est une rubrique. */
	private QueryParams m_source;

	public ColumnDef(String sNom, String sTypeSQL) {
		m_sNom = sNom;
		m_sTypeSQL = sTypeSQL.toUpperCase(Locale.ROOT);
		// The kind comes from the upper-cased SQLite type: anything starting with INT (INT,
		// INTEGER) is an integer. BOOLEAN and BLOB must match exactly, and every other type,
		// VARCHAR(20) included, is a Unicode string.
		m_valeur = m_sTypeSQL.startsWith("INT") ? new WDEntier8() : m_sTypeSQL.equals("BOOLEAN") ? new WDBooleen()
			: m_sTypeSQL.equals("BLOB") ? new WDBuffer() : new WDChaineU();
	}

	public String getName() {
		return m_sNom;
	}

	public String getTypeSQL() {
		return m_sTypeSQL;
	}

	/** La valeur telle que SQLite la stocke. */
	Object getValeurSQL() {
		// Handed to SQLite as bytes for a buffer and text for a string. Otherwise it is a long, so
		// a boolean goes as 1 or 0.
		return m_valeur instanceof WDBuffer ? getDonneeBinaire() : m_valeur instanceof WDChaine ? getString() : (Object) getLong();
	}

	/** Reçoit une valeur lue dans SQLite (null : valeur vide du type). */
	void setValeurSQL(Object valeur) {
		// A SQL NULL resets the value instead of assigning it.
		if (valeur == null) {
			razVariable();
		} else {
			setValeur(valeur);
		}
	}

	public void setValeur(WDObjet v) {
		m_valeur.setValeur(v);
	}

	public void razVariable() {
		m_valeur.razVariable();
	}

	public String getString() {
		return m_valeur.getString();
	}

	public double getDouble() {
		return m_valeur.getDouble();
	}

	public long getLong() {
		return m_valeur.getLong();
	}

	public boolean getBoolean() {
		return m_valeur.getBoolean();
	}

	public byte[] getDonneeBinaire() {
		return m_valeur.getDonneeBinaire();
	}

	public boolean isNumerique() {
		return m_valeur.isNumerique();
	}

	public int compare(WDObjet v) {
		return m_valeur.compare(v);
	}

	void setSource(QueryParams source) {
		m_source = source;
	}

	/** La position de la source de la rubrique. */
	public DataCursor getCursor() {
		return m_source;
	}

	/** Vrai quand la source de la rubrique n'est plus celle que le projet donne sous son nom (base rouverte). */
	public boolean isReleased() {
		// Compared by identity: once the base is reopened, the project gives a new source under
		// the same name, so fields of the old one read as released.
		return m_source == null || WDHF_Manager.getSource(m_source.getName()) != m_source;
	}

	/** La rubrique tant qu'elle est en service, null une fois libérée. */
	public ColumnDef getColumnDef() {
		// Callers test for null instead of using a field whose source was replaced.
		return isReleased() ? null : this;
	}

	/** Reçoit les contraintes de la table : sDefaut est l'expression SQL de la valeur par défaut (null : aucune). */
	void setContraintes(boolean bNonNul, String sDefaut, boolean bClePrimaire) {
		m_bNonNul = bNonNul;
		m_bClePrimaire = bClePrimaire;
		// Example: 'it''s' becomes it's, and -5 becomes the Long -5. Any other expression, 5.0 or
		// CURRENT_TIMESTAMP, stays its SQL text.
		m_defaut = sDefaut == null ? null : sDefaut.startsWith("'") ? sDefaut.substring(1, sDefaut.length() - 1).replace("''", "'")
			: sDefaut.matches("-?\\d+") ? (Object) Long.valueOf(sDefaut) : sDefaut;
	}

	void setIndex(int nIndex) {
		m_nIndex = nIndex;
	}

	/** Le nom de la rubrique, cité par le dialecte si bCite. */
	public String getSqlName(boolean bCite, QueryBuilder dialecte) {
		// Unquoted, this is the raw name. Quoted, the dialect quotes it, or QueryParams.nomSQL
		// when there is no dialect.
		return !bCite ? m_sNom : dialecte == null ? QueryParams.nomSQL(m_sNom) : dialecte.escapeName(m_sNom);
	}

	public int getType() {
		// Follows the value kind chosen in the constructor, so an INT… column is TYPE_ENTIER.
		return m_valeur instanceof WDEntier8 ? TYPE_ENTIER : m_valeur instanceof WDBooleen ? TYPE_BOOLEEN : m_valeur instanceof WDBuffer ? TYPE_BINAIRE : TYPE_TEXTE;
	}

	/** La taille déclarée d'un texte (TEXT(50)) ; 0 sans taille. */
	public int getSize() {
		int nDebut = m_sTypeSQL.indexOf('(');
		// Example: VARCHAR(50) and TEXT( 50 ) both give 50.
		return nDebut < 0 ? 0 : Integer.parseInt(m_sTypeSQL.substring(nDebut + 1, m_sTypeSQL.indexOf(')')).trim());
	}

	public Object getDefaultValue() {
		return m_defaut;
	}

	public boolean isNullable() {
		// A primary key counts as not nullable even without NOT NULL.
		return !m_bNonNul && !m_bClePrimaire;
	}

	public boolean isPrimaryKey() {
		return m_bClePrimaire;
	}

	public boolean isUniqueKey() {
		// Index kinds are 0 for none, 1 for unique and 2 for duplicates allowed; only 1 is unique.
		return m_nIndex == 1;
	}

	public int getIndexType() {
		return m_nIndex;
	}

	public boolean isKey() {
		// A primary key or any index makes the field a key.
		return m_bClePrimaire || m_nIndex > 0;
	}

	/** Une rubrique d'ici est une colonne : jamais une clé composée de plusieurs rubriques. */
	public boolean isCompositeKey() {
		return false;
	}

	public Map<String, ColumnDef> getKeyFields() {
		return Collections.emptyMap();
	}
}
