package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.database.hf.error.HFException;

/**
 * Fichier de données : une table SQLite, ses rubriques et le buffer de son enregistrement en cours. Les lectures
 * chargent les lignes demandées dans l'ordre de la clé et se placent sur la première ; chaque lecture copie une
 * ligne dans le buffer, que hAjoute et hEnregistre écrivent.
 */
public class QueryParams extends WDObjet implements HFDataSource, DataCursor {
	/**
	 * Table name as given. WDHF_Manager passes the normalised name, so it is also the SQLite table
	 * name.
	 */
	protected final String m_sNom;
	private final String m_sDescription;
	/**
	 * Insertion order must match the column order of SELECT *, because lire assigns ligne[i] to
	 * the i-th item.
	 */
	private final Map<String, ColumnDef> m_rubriques = new LinkedHashMap<String, ColumnDef>();
	/** Rubrique identifiant automatique (INTEGER PRIMARY KEY), que SQLite attribue. */
	private String m_sRubriqueAuto;
	/** Lignes lues : valeurs des rubriques, suivies du rowid pour un fichier. */
	protected final List<Object[]> m_lignes = new ArrayList<Object[]>();
	/**
	 * Index in m_lignes. A value below 0 or at size() or beyond means out of range.
	 */
	private int m_nPosition = -1;
	/** rowid de l'enregistrement en cours, -1 si aucun (hRaz, rien trouvé). */
	private long m_nIdEnCours = -1;
	/** Parcours des champs liés : rubrique clé et sens des lignes lues (null : aucun parcours). */
	private ColumnDef m_cleParcours;
	private boolean m_bCroissant = true;
	/** Filtre des champs liés : les enregistrements dont la rubrique commence par la valeur. */
	private ColumnDef m_rubriqueFiltre;
	private String m_sFiltre;
	/** Handle dans WDHF_Contexte, et enregistrements déjà comptés par prefetch. */
	private long m_nHandle = -1;
	/**
	 * Reset to 0 whenever the filter changes or the rows are reloaded.
	 */
	private long m_nPrefetch;

	protected QueryParams(String sNom, String sDescription) {
		m_sNom = sNom;
		m_sDescription = sDescription;
		if (sDescription != null) {
			creer();
			try (Cursor c = getBase().rawQuery("PRAGMA table_info(" + nomSQL(sNom) + ")", null)) {
				while (c.moveToNext()) {
					ajouterRubrique(new ColumnDef(c.getString(1), c.getString(2)));
					findItem(c.getString(1)).setContraintes(c.getInt(3) > 0, c.getString(4), c.getInt(5) > 0);
					// A key column typed INTEGER is taken as the rowid alias. SQLite assigns its
					// value on insert.
					if (c.getInt(5) > 0 && c.getString(2).equalsIgnoreCase("INTEGER")) {
						m_sRubriqueAuto = c.getString(1);
					}
				}
			}
			// Index d'une seule rubrique : 1 unique, 2 avec doublons (les clés primaires sont à part)
			try (Cursor c = getBase().rawQuery("PRAGMA index_list(" + nomSQL(sNom) + ")", null)) {
				while (c.moveToNext()) {
					try (Cursor i = getBase().rawQuery("PRAGMA index_info(" + nomSQL(c.getString(1)) + ")", null)) {
						// A single index_info row means a single-column index. Origin "pk"
						// excludes the primary key's own index, and index_list column 2 is the
						// unique flag.
						if (i.getCount() == 1 && i.moveToFirst() && !"pk".equals(c.getString(3))) {
							findItem(i.getString(2)).setIndex(c.getInt(2) > 0 ? 1 : 2);
						}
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
		// Embedded quotes are doubled, so a"b becomes "a""b".
		return '"' + sNom.replace("\"", "\"\"") + '"';
	}

	private void ajouterRubrique(ColumnDef rubrique) {
		rubrique.setSource(this);
		// Keyed by normalised name. Two names differing only in case or accents share one entry,
		// and the later one replaces the earlier.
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
		// execSQL runs a single statement, so the statements run one by one. Empty pieces, such as
		// the one after a trailing ";", are skipped.
		for (String sOrdre : m_sDescription.split(";")) {
			if (!sOrdre.trim().isEmpty()) {
				getBase().execSQL(sOrdre);
			}
		}
	}

	/** Lit les lignes du SQL donné et se place sur la première ; une requête prend les colonnes lues pour rubriques. */
	protected void charger(String sSQL, String[] args) {
		m_lignes.clear();
		m_lignes.addAll(lireLignes(sSQL, args));
		// With no rows this leaves the source out of range, with no current record.
		lire(0);
	}

	/** Les lignes du SQL donné, valeurs dans l'ordre de ses colonnes. */
	protected List<Object[]> lireLignes(String sSQL, String[] args) {
		List<Object[]> lignes = new ArrayList<Object[]>();
		try (Cursor c = getBase().rawQuery(sSQL, args)) {
			// Items are built from the column names only on the first read of a source without a
			// description. Later reads reuse them, so the column order must not change.
			if (m_rubriques.isEmpty()) {
				for (String sColonne : c.getColumnNames()) {
					ajouterRubrique(new ColumnDef(sColonne, getTypeSQL(sColonne)));
				}
			}
			while (c.moveToNext()) {
				Object[] ligne = new Object[c.getColumnCount()];
				for (int i = 0; i < ligne.length; i++) {
					int nType = c.getType(i);
					// INTEGER gives Long, FLOAT gives Double and BLOB gives byte[]. Text and NULL
					// go through getString, which gives null for NULL.
					ligne[i] = nType == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : nType == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i)
						: nType == Cursor.FIELD_TYPE_BLOB ? c.getBlob(i) : c.getString(i);
				}
				lignes.add(ligne);
			}
		}
		return lignes;
	}

	/** Type SQL de la colonne d'une requête lue sans description. */
	protected String getTypeSQL(String sColonne) {
		return "";
	}

	/** Se place sur la ligne lue de ce rang et la copie dans le buffer ; hors des lignes, plus d'enregistrement en cours. */
	protected void lire(int nPosition) {
		m_nPosition = nPosition;
		// Reset before the range check, so that an out-of-range position leaves no current record.
		m_nIdEnCours = -1;
		if (!isEnDehors()) {
			Object[] ligne = m_lignes.get(nPosition);
			int i = 0;
			for (ColumnDef rubrique : m_rubriques.values()) {
				rubrique.setValeurSQL(ligne[i++]);
			}
			// The value after the items is the rowid, or the rank for a query. A row without it
			// gives -1.
			m_nIdEnCours = i < ligne.length ? (Long) ligne[i] : -1;
		}
	}

	/** Lit les lignes de la table qui passent sWhere, dans l'ordre de la rubrique sCle (null : ordre de création). */
	private void lireTable(String sCle, String sWhere, String[] args) {
		// The rowid comes after all columns, where lire and positionner look for it.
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
		// The value is bound as a string parameter.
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
			// The auto key is left out of both insert and update, so SQLite assigns it and an
			// update never changes it.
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
		// Throws SQLException on failure. The returned rowid is also the value of an INTEGER
		// PRIMARY KEY column.
		m_nIdEnCours = getBase().insertOrThrow(nomSQL(m_sNom), null, getValeurs());
		if (m_sRubriqueAuto != null) {
			findItem(m_sRubriqueAuto).setValeur(m_nIdEnCours);
		}
	}

	/** Ecrit le buffer sur l'enregistrement en cours, ou l'ajoute s'il n'y en a pas. */
	public void enregistre() {
		// -1 after raz, after a read past the end, or after a search that found nothing.
		if (m_nIdEnCours < 0) {
			ajoute();
		} else {
			getBase().update(nomSQL(m_sNom), getValeurs(), "rowid = ?", new String[] {String.valueOf(m_nIdEnCours)});
		}
	}

	public String getName() {
		return m_sNom;
	}

	public boolean isRequete() {
		return false;
	}

	/** Ouvre le fichier : crée sa table et ses index s'ils manquent ; faux si SQLite le refuse. */
	public boolean openDescription(String sMotDePasse, int nMode) {
		try {
			creer();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	public ColumnDef getItem(String sNom) {
		return findItem(sNom);
	}

	public ColumnDef loadItem(String sNom) {
		return getRubriqueSansCasseNiAccent(sNom);
	}

	/** La rubrique de parcours par défaut : la première (l'identifiant d'un fichier) ; null si aucune. */
	public ColumnDef getDefaultItem() {
		return m_rubriques.isEmpty() ? null : m_rubriques.values().iterator().next();
	}

	/** Filtre les lectures suivantes : la rubrique commence par la valeur (nMode 2). */
	public void setFilter(ColumnDef rubrique, int nMode, WDObjet valeur) {
		m_rubriqueFiltre = rubrique;
		m_sFiltre = valeur.getString();
		m_nPrefetch = 0;
	}

	public void clearFilter() {
		m_rubriqueFiltre = null;
		m_sFiltre = null;
		m_nPrefetch = 0;
	}

	boolean isFiltre() {
		return m_rubriqueFiltre != null;
	}

	/** Rang de la rubrique dans les colonnes lues. */
	protected int rang(ColumnDef rubrique) {
		// Linear, and copies the item list on each call.
		return new ArrayList<ColumnDef>(m_rubriques.values()).indexOf(rubrique);
	}

	/** Vrai si la ligne passe le filtre. */
	protected boolean passeFiltre(Object[] ligne) {
		if (m_rubriqueFiltre == null) {
			return true;
		}
		Object valeur = ligne[rang(m_rubriqueFiltre)];
		// A null value never passes. Numbers are matched on their text form.
		return valeur != null && String.valueOf(valeur).startsWith(m_sFiltre);
	}

	/** Les lignes qui passent le filtre dans l'ordre de la clé (null : de création), chacune suivie de son numéro (rowid). */
	protected List<Object[]> selection(ColumnDef cle, boolean bCroissant) {
		StringBuilder sSQL = new StringBuilder("SELECT *, rowid FROM ").append(nomSQL(m_sNom));
		String[] args = null;
		if (m_rubriqueFiltre != null) {
			// ?1 appears twice but is bound once, from args[0].
			sSQL.append(" WHERE substr(").append(nomSQL(m_rubriqueFiltre.getName())).append(", 1, length(?1)) = ?1");
			args = new String[] {m_sFiltre};
		}
		String sSens = bCroissant ? "" : " DESC";
		if (cle != null) {
			// The rowid, in the same direction, breaks ties, so the order is total and repeated
			// reads give the same sequence.
			sSQL.append(" ORDER BY ").append(nomSQL(cle.getName())).append(sSens).append(", rowid").append(sSens);
		}
		return lireLignes(sSQL.toString(), args);
	}

	/** Lit les enregistrements filtrés dans l'ordre de la clé, dans un sens ou l'autre, et se place sur le premier. */
	public boolean readFirst(ColumnDef cle, boolean bCroissant, boolean bBloque, long nOptions) {
		m_cleParcours = cle;
		m_bCroissant = bCroissant;
		m_lignes.clear();
		m_lignes.addAll(selection(cle, bCroissant));
		lire(0);
		return !isEnDehors();
	}

	public boolean seekFirst(ColumnDef cle, boolean bCroissant, boolean bBloque, long nOptions) {
		return readFirst(cle, bCroissant, bBloque, nOptions);
	}

	/** Avance de nNb enregistrements dans le sens donné de la clé du parcours (sans parcours, part du premier) ; faux une fois en dehors. */
	public boolean readNext(ColumnDef cle, boolean bCroissant, boolean bBloque, long nNb, long nOptions) {
		if (m_cleParcours == null) {
			readFirst(cle, bCroissant, bBloque, nOptions);
			// readFirst already stands on the first record, which counts as one step.
			nNb--;
		}
		// The step is negated when reading against the direction of the loaded rows.
		long nPosition = m_nPosition + (bCroissant == m_bCroissant ? nNb : -nNb);
		// The clamp keeps the int cast in range. With 5 rows, position 3 and nNb 10, it gives 5,
		// which is out of range.
		lire((int) Math.max(-1, Math.min(m_lignes.size(), nPosition)));
		return !isEnDehors();
	}

	public boolean advance(ColumnDef cle, boolean bCroissant, boolean bBloque, long nNb, long nOptions) {
		return readNext(cle, bCroissant, bBloque, nNb, nOptions);
	}

	/** Relit les lignes du parcours en restant sur l'enregistrement en cours. */
	public void reload(ColumnDef cle, int nOptions) {
		m_nPrefetch = 0;
		if (m_cleParcours != null) {
			// The rowid must be saved first, because lire resets it.
			long nNumero = m_nIdEnCours;
			m_lignes.clear();
			m_lignes.addAll(selection(m_cleParcours, m_bCroissant));
			positionner(nNumero);
		}
	}

	/** Un parcours est en cours (lu par readFirst). */
	public boolean isActive() {
		return m_cleParcours != null;
	}

	public boolean isOutOfRange() {
		return isEnDehors();
	}

	public boolean isEnd() {
		return isEnDehors();
	}

	/** Le numéro de l'enregistrement en cours, null si aucun. */
	public Long getBookmark() {
		return isEnDehors() ? null : m_nIdEnCours;
	}

	public int getRecordNumber(ColumnDef rubrique) {
		return (int) m_nIdEnCours;
	}

	/** Position de l'enregistrement en cours dans l'ordre croissant de la clé, en millièmes ; 70019 si aucun. */
	public int getRelativePosition(ColumnDef cle, int nOptions) {
		if (isEnDehors()) {
			throw new HFException(70019, m_sNom);
		}
		// With 4 rows at position 1: ascending gives rank 2, which is 500. Descending gives rank
		// 3, which is 750.
		int nRang = m_bCroissant ? m_nPosition + 1 : m_lignes.size() - m_nPosition;
		// 1000L keeps the product in long arithmetic.
		return (int) (nRang * 1000L / m_lignes.size());
	}

	/** Se place sur la ligne lue de ce numéro ; en dehors si elle n'y est pas. */
	private boolean positionner(long nNumero) {
		for (int i = 0; i < m_lignes.size(); i++) {
			Object[] ligne = m_lignes.get(i);
			// The last element is the rowid or rank appended by the read or by numeroter.
			if (((Number) ligne[ligne.length - 1]).longValue() == nNumero) {
				lire(i);
				return true;
			}
		}
		lire(-1);
		return false;
	}

	public boolean goToRecord(int nNumero, boolean bParcours, boolean bBloque) {
		return positionner(nNumero);
	}

	public void restorePosition(int nNumero, int nOptions) {
		positionner(nNumero);
	}

	public void moveTo(int nNumero) {
		positionner(nNumero);
	}

	public int indexOf(ColumnDef rubrique) {
		return getRecordNumber(rubrique);
	}

	public boolean checkRow(int nNumero, int nMode) {
		return positionner(nNumero);
	}

	/** Le nombre d'enregistrements qui passent le filtre. */
	public long countRecords(int nMode, String sRubrique, WDObjet valeur, boolean bFiltre) {
		// Counts every row that passes the filter. The parameters play no part.
		return selection(null, true).size();
	}

	/** Compte jusqu'à nNb enregistrements de plus que ceux déjà comptés ; donne combien il y en avait. */
	long prefetch(ColumnDef cle, long nNb) {
		// With 10 records, 7 already counted and nNb 5, this gives 3. Every later call gives 0.
		long nNouveaux = Math.min(nNb, countRecords(0, "", null, true) - m_nPrefetch);
		m_nPrefetch += nNouveaux;
		return nNouveaux;
	}

	long getNbPrefetch() {
		return m_nPrefetch;
	}

	void setHandle(long nHandle) {
		m_nHandle = nHandle;
	}

	public long getHandle() {
		return m_nHandle;
	}

	public WDHF_Contexte getConnection() {
		return WDHF_Contexte.getInstance();
	}

	/** Le nom de la table, cité par le dialecte si bCite. */
	public String getSqlName(boolean bCite, QueryBuilder dialecte) {
		// With no dialect, SQLite quoting is used.
		return !bCite ? m_sNom : dialecte == null ? nomSQL(m_sNom) : dialecte.escapeName(m_sNom);
	}

	/** Les rubriques, dans l'ordre de la description, par nom sans casse ni accent. */
	public Map<String, ColumnDef> getColumns() {
		// A read-only view that keeps the description order.
		return Collections.unmodifiableMap(m_rubriques);
	}

	public boolean hasPrimaryKey() {
		for (ColumnDef rubrique : m_rubriques.values()) {
			if (rubrique.isPrimaryKey()) {
				return true;
			}
		}
		return false;
	}
}
