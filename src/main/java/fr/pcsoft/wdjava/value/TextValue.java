package fr.pcsoft.wdjava.value;

public class TextValue extends fr.pcsoft.wdjava.core.text.BaseText
{
	public TextValue(String sValue) { super(sValue); }
}
