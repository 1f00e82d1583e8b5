package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;

/** WL functions of the virtual machine. */
public final class WDAPIVM
{
	/** VariableRAZ: the variable goes back to its type's empty value; an object's members each do. */
	public static void variableRAZ(WDObjet variable) { variable.razVariable(); }
}
