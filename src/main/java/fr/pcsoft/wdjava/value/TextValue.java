/*
 * Wraps a string as a text value by passing it directly to the BaseText constructor.
 */
package fr.pcsoft.wdjava.value;

import fr.pcsoft.wdjava.core.text.BaseText;

public class TextValue extends BaseText
{
	public TextValue(String sValue) { super(sValue); }
}
