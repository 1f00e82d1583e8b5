/*
 * Maps each XsdType constant, by its ordinal, to a fixed code from 1 to 12, and constants not
 * listed keep the default 0. Each assignment sits in its own try block. A constant missing from
 * the XsdType found at run time raises NoSuchFieldError, which is caught, so only that entry is
 * skipped and the rest are still filled.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.wsdl.type.XsdType;

class XsdTypeOrdinalMap {
    /**
     * Sized from XsdType.values() at class load, so every ordinal has a slot.
     */
    static final int[] ordinalMap = new int[XsdType.values().length];

    static {
        try {
            ordinalMap[XsdType.INTEGER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.DECIMAL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.DATE_TIME.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.DATE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.TIME.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.LONG.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.BOOLEAN.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.BASE_64.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // BASE_64_2 gets its own code 10, distinct from BASE_64's 9.
            ordinalMap[XsdType.BASE_64_2.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.DURATION.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[XsdType.STRING.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
