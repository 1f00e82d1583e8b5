package fr.pcsoft.wdjava.core;

/** Stands for a variable not allocated yet: any use of it fails. */
public final class WDVarNonAllouee extends WDObjet
{
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	/**
	 * Private, so ref is the only instance.
	 */
	private WDVarNonAllouee() {}

	/**
	 * VariableRAZ does nothing here, where the base razVariable would assign NULL and fail.
	 */
	public void razVariable() {}
}
