package fr.pcsoft.wdjava.database.hf;

import java.util.Locale;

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
	private final String m_sNom;
	private final String m_sTypeSQL;
	private final WDObjet m_valeur;
	/** Le fichier ou la requête dont c'est une rubrique. */
	private QueryParams m_source;

	public ColumnDef(String sNom, String sTypeSQL) {
		m_sNom = sNom;
		m_sTypeSQL = sTypeSQL.toUpperCase(Locale.ROOT);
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
		return m_valeur instanceof WDBuffer ? getDonneeBinaire() : m_valeur instanceof WDChaine ? getString() : (Object) getLong();
	}

	/** Reçoit une valeur lue dans SQLite (null : valeur vide du type). */
	void setValeurSQL(Object valeur) {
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
		return m_source == null || WDHF_Manager.getSource(m_source.getName()) != m_source;
	}

	/** La rubrique tant qu'elle est en service, null une fois libérée. */
	public ColumnDef getColumnDef() {
		return isReleased() ? null : this;
	}
}
