package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public interface WsValue {

  /**
   * Recopie l'objet.
   */
  public WsValue copy();

  /**
   * Initialise la valeur à partir de l'objet WinDev en paramètre.
   * 
   * @param valeur
   *          Valeur.
   */
  public void setFromWDObjet(WDObjet valeur);

  public void parseString(String text);

  /**
   * Recherche la valeur dans l'objet en argument.
   * 
   * @param object
   *          Objet.
   */
  public boolean parse(Object object);

  public boolean isEmpty();

  /**
   * Remise à zéro de la valeur.
   */
  public void reset();

  public boolean isNegative();

  /**
   * Retourne la valeur sous forme d'un objet.
   * 
   * @return Valeur.
   */
  public Object getValue();

  public boolean isValid();

  public String getXmlString();

  /**
   * Retourne la valeur sous forme d'objet pour la langage WinDev.
   * 
   * @return Variable WinDev.
   */
  public WDObjet toWDObjet();

  /**
   * Retourne la classe associée à la valeur.
   * 
   * @return Classe associée.
   */
  public Class getValueClass();

  public String getXmlType();

  /**
   * Libèrer les ressources.
   */
  public void release();

}
