package fr.pcsoft.wdjava.ui.champs;

/** Une ligne d'une liste liée : le numéro de son enregistrement et le texte qu'elle affiche. */
public class ListItem {
	private final int m_nNumero;
	private final String m_sTexte;

	public ListItem(int nNumero, String sTexte) {
		m_nNumero = nNumero;
		m_sTexte = sTexte;
	}

	public int getRecordNumber() {
		return m_nNumero;
	}

	/**
	 * ArrayAdapter shows an item's toString, so this text is what the row displays.
	 */
	@Override
	public String toString() {
		return m_sTexte;
	}
}
