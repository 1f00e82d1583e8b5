package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ByteUtils;

/**
 * Fichier de données : une table SQLite, ses rubriques et le buffer de son enregistrement en cours. Les lectures
 * chargent les lignes demandées dans l'ordre de la clé et se placent sur la première ; chaque lecture copie une
 * ligne dans le buffer, que hAjoute et hEnregistre écrivent.
 */
public class QueryParams extends WDObjet {
	protected final String m_sNom;
	private final String m_sDescription;
	private final Map<String, ColumnDef> m_rubriques = new LinkedHashMap<String, ColumnDef>();
	/** Rubrique identifiant automatique (INTEGER PRIMARY KEY), que SQLite attribue. */
	private String m_sRubriqueAuto;
	/** Lignes lues : valeurs des rubriques, suivies du rowid pour un fichier. */
	protected final List<Object[]> m_lignes = new ArrayList<Object[]>();
	private int m_nPosition = -1;
	/** rowid de l'enregistrement en cours, -1 si aucun (hRaz, rien trouvé). */
	private long m_nIdEnCours = -1;

	protected QueryParams(String sNom, String sDescription) {
		m_sNom = sNom;
		m_sDescription = sDescription;
		if (sDescription != null) {
			creer();
			try (Cursor c = getBase().rawQuery("PRAGMA table_info(" + nomSQL(sNom) + ")", null)) {
				while (c.moveToNext()) {
					ajouterRubrique(new ColumnDef(c.getString(1), c.getString(2)));
					if (c.getInt(5) > 0 && c.getString(2).equalsIgnoreCase("INTEGER")) {
						m_sRubriqueAuto = c.getString(1);
					}
				}
			}
		}
	}

	protected static SQLiteDatabase getBase() {
		return WDHF_Manager.getBase();
	}

	/** Un nom de table ou de colonne cité pour SQLite. */
	public static String nomSQL(String sNom) {
		return '"' + sNom.replace("\"", "\"\"") + '"';
	}

	private void ajouterRubrique(ColumnDef rubrique) {
		m_rubriques.put(ByteUtils.normalize(rubrique.getName()), rubrique);
	}

	/** La rubrique de ce nom, casse et accents ignorés ; null si aucune. */
	public ColumnDef findItem(String sNom) {
		return m_rubriques.get(ByteUtils.normalize(sNom));
	}

	public ColumnDef getRubriqueSansCasseNiAccent(String sNom) {
		ColumnDef rubrique = findItem(sNom);
		if (rubrique == null) {
			WDHF_Manager.erreur("Rubrique inconnue", m_sNom + "." + sNom);
		}
		return rubrique;
	}

	/** Crée la table et ses index décrits, s'ils n'existent pas. */
	public void creer() {
		for (String sOrdre : m_sDescription.split(";")) {
			if (!sOrdre.trim().isEmpty()) {
				getBase().execSQL(sOrdre);
			}
		}
	}

	/** Lit les lignes du SQL donné et se place sur la première ; une requête prend les colonnes lues pour rubriques. */
	protected void charger(String sSQL, String[] args) {
		m_lignes.clear();
		try (Cursor c = getBase().rawQuery(sSQL, args)) {
			if (m_rubriques.isEmpty()) {
				for (String sColonne : c.getColumnNames()) {
					ajouterRubrique(new ColumnDef(sColonne, getTypeSQL(sColonne)));
				}
			}
			while (c.moveToNext()) {
				Object[] ligne = new Object[c.getColumnCount()];
				for (int i = 0; i < ligne.length; i++) {
					int nType = c.getType(i);
					ligne[i] = nType == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : nType == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i)
						: nType == Cursor.FIELD_TYPE_BLOB ? c.getBlob(i) : c.getString(i);
				}
				m_lignes.add(ligne);
			}
		}
		lire(0);
	}

	/** Type SQL de la colonne d'une requête lue sans description. */
	protected String getTypeSQL(String sColonne) {
		return "";
	}

	/** Se place sur la ligne lue de ce rang et la copie dans le buffer ; hors des lignes, plus d'enregistrement en cours. */
	protected void lire(int nPosition) {
		m_nPosition = nPosition;
		m_nIdEnCours = -1;
		if (!isEnDehors()) {
			Object[] ligne = m_lignes.get(nPosition);
			int i = 0;
			for (ColumnDef rubrique : m_rubriques.values()) {
				rubrique.setValeurSQL(ligne[i++]);
			}
			m_nIdEnCours = i < ligne.length ? (Long) ligne[i] : -1;
		}
	}

	/** Lit les lignes de la table qui passent sWhere, dans l'ordre de la rubrique sCle (null : ordre de création). */
	private void lireTable(String sCle, String sWhere, String[] args) {
		charger("SELECT *, rowid FROM " + nomSQL(m_sNom) + sWhere + (sCle == null ? "" : " ORDER BY " + nomSQL(getRubriqueSansCasseNiAccent(sCle).getName())), args);
	}

	public void lirePremier(String sCle) {
		lireTable(sCle, "", null);
	}

	/** Suivant dans l'ordre de la dernière lecture. */
	public void lireSuivant() {
		lire(m_nPosition + 1);
	}

	/** Enregistrements dont la rubrique sCle vaut la valeur donnée (liée, jamais copiée dans le SQL). */
	public void lireRecherche(String sCle, WDObjet valeur) {
		lireTable(sCle, " WHERE " + nomSQL(getRubriqueSansCasseNiAccent(sCle).getName()) + " = ?", new String[] {valeur.getString()});
	}

	public boolean isEnDehors() {
		return m_nPosition < 0 || m_nPosition >= m_lignes.size();
	}

	/** Vide le buffer (valeurs vides de chaque type) : l'enregistrement suivant sera ajouté. */
	public void raz() {
		for (ColumnDef rubrique : m_rubriques.values()) {
			rubrique.razVariable();
		}
		m_nIdEnCours = -1;
	}

	private ContentValues getValeurs() {
		ContentValues valeurs = new ContentValues();
		for (ColumnDef rubrique : m_rubriques.values()) {
			Object valeur = rubrique.getValeurSQL();
			if (rubrique.getName().equals(m_sRubriqueAuto)) {
				continue;
			} else if (valeur instanceof byte[]) {
				valeurs.put(rubrique.getName(), (byte[]) valeur);
			} else if (valeur instanceof Long) {
				valeurs.put(rubrique.getName(), (Long) valeur);
			} else {
				valeurs.put(rubrique.getName(), (String) valeur);
			}
		}
		return valeurs;
	}

	/** Ajoute le buffer comme nouvel enregistrement, qui devient l'enregistrement en cours. */
	public void ajoute() {
		m_nIdEnCours = getBase().insertOrThrow(nomSQL(m_sNom), null, getValeurs());
		if (m_sRubriqueAuto != null) {
			findItem(m_sRubriqueAuto).setValeur(m_nIdEnCours);
		}
	}

	/** Ecrit le buffer sur l'enregistrement en cours, ou l'ajoute s'il n'y en a pas. */
	public void enregistre() {
		if (m_nIdEnCours < 0) {
			ajoute();
		} else {
			getBase().update(nomSQL(m_sNom), getValeurs(), "rowid = ?", new String[] {String.valueOf(m_nIdEnCours)});
		}
	}
}
