package fr.pcsoft.wdjava.core.poo;

/** A property of a generated class; the classes of this project declare none. */
public abstract class WDPropriete
{
}
