package fr.pcsoft.wdjava.xml;

import static org.junit.Assert.*;

import org.junit.Test;

/** Qualified names compare by namespace and local name, ignoring prefix and case. */
public class QNameTest
{
	@Test
	public void egaliteSansPrefixeNiCasse()
	{
		QName a = new QName("urn:X", "Item", "A");
		QName b = new QName("urn:x", "item", "b");
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		assertNotEquals(a, new QName("urn:Y", "Item", "A"));
		assertNotEquals(a, new QName("urn:X", "Items"));
		assertEquals(new QName(null, null), new QName(""));
	}
}
