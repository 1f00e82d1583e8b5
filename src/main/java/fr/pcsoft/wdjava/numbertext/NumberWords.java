/*
 * Spells a numeric amount as words, optionally followed by currency names. toCurrencyText splits
 * the value into a whole part and rounded cents and spells each with numberToWords. numberToWords
 * walks the number in three-digit groups from the highest power of 1000 down and hands each
 * nonzero group to appendGroup. appendGroup picks one of three group spellers by the feminine flag
 * and the default locale, then adds a scale word. All words live in static tables built once at
 * class load through toXorCharArray and decodeString.
 */
package fr.pcsoft.wdjava.numbertext;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.ByteUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Has only static members, and toCurrencyText is the single public entry point.
 */
public final class NumberWords
{
	/**
	 * Sign prefixes; the F variants are chosen when the feminine flag is set, and appendGroup
	 * compares the builder to both to detect that only a sign has been written so far.
	 */
	private static final String negative           = decodeString(toXorCharArray(""));
	private static final String negativeF          = decodeString(toXorCharArray(""));
	private static final String hundred            = decodeString(toXorCharArray(""));
	private static final String mHundred           = decodeString(toXorCharArray(""));
	private static final String and                = decodeString(toXorCharArray(""));
	private static final String andF               = decodeString(toXorCharArray(""));
	private static final String centM              = decodeString(toXorCharArray(""));
	private static final String centF              = decodeString(toXorCharArray(""));
	private static final String zero_              = decodeString(toXorCharArray(""));
	private static final String zeroF              = decodeString(toXorCharArray(""));

	/**
	 * Read by index: [0] is the marker stripSeparator looks for, [1] and [2] are the connectors
	 * for whole millions, [3] is reused as a unit word, [4] is compared with the locale language,
	 * [5] and [6] are group connectors.
	 */
	private static final String[] wordTable        = { decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")) };
	/**
	 * Indexed by pnGroup / 3 - 1, so seven entries cover groups 3 through 21, beyond the 10^18
	 * group that is the highest a long reaches; entry 0 is also written alone for exactly one
	 * thousand in feminine mode.
	 */
	private static final String[] scaleSingularWords       = {decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray(""))};
	private static final String[] scalePluralWords         = {decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray(""))};
	/**
	 * Nineteen entries for the values 1 to 19, indexed by value minus one, and also used for
	 * hundreds digits 2 to 9. Index 2 reuses wordTable[3], so wordTable must stay declared above
	 * this line or it is still null here.
	 */
	private static final String[] unitsWords               = {decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), wordTable[3], decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")),  decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")),  decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")) };

	/**
	 * Same 1 to 19 layout as unitsWords, used only by hundredsToWords.
	 */
	private static final String[] unitsWordsAlt            = {decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")) };
	/**
	 * Indexed by tens digit minus two; groupToWords folds 7 to 6 and 9 to 8 first, so only tens 2
	 * to 8 reach it (indexes 0 to 6).
	 */
	private static final String[] tensWords                = {decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")) };
	/**
	 * Indexed by tens digit minus two for tens 2 to 9, with no folding, by groupToWordsAlt.
	 */
	private static final String[] tensWordsAlt             = {decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")) };
	/**
	 * Indexed by tens digit minus two for tens 2 to 9, by hundredsToWords.
	 */
	private static final String[] tensWordsSecond          = {decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")), decodeString(toXorCharArray("")) };

	/**
	 * Counts divisions by ten, giving digit count minus one: 12345 gives 4. Zero and negative
	 * values give 0.
	 */
	private static long floorLog10( long pnVal )
	{
		long ln10 = 0;
		while( pnVal >= 10 )
		{
			pnVal /= 10;
			ln10++;
		}
		return ln10;
	}

	/**
	 * Spells one group of 0 to 999 in the feminine mode. The seventies and nineties are spelled as
	 * sixty or eighty plus a value from 10 to 19.
	 */
	private static String groupToWords( long pnVal, int pnGroup )
	{
		String result;
		if( pnGroup == 3 && pnVal == 1 )
		{
			result = "";
		}
		else
		{
			boolean lbHasUnit   = false;
			boolean lbHasTens    = false;
			boolean lbHasHundred = false;

			StringBuilder sb      = new StringBuilder();
			long          llStart = 0;

			if( pnVal >= 100 )
			{
				int lnHundreds = (int)(pnVal / 100);

				// A hundreds digit of 1 writes only the hundred word, with no unit before it.
				if( lnHundreds != 1 )
				{
					sb.append( unitsWords[lnHundreds - 1] );
					lbHasUnit = true;
				}

				appendSpace( sb );
				sb.append( mHundred );
				llStart = lnHundreds * 100;
				pnVal -= llStart;
			}

			if( pnVal >= 20 )
			{
				int lnTens = (int)(pnVal / 10);
				lbHasUnit   = false;
				lbHasHundred = false;

				// Example 95: tens 9 becomes 8, tensWords[6] is written, and 95 - 80 = 15 leaves
				// unitsWords[14]. Example 75: tens becomes 6 and 75 - 60 = 15.
				if( lnTens == 8 )
				{
					lbHasUnit = true;
				}
				else if( lnTens == 9 )
				{
					lnTens    = 8;
					// lbHasHundred is reused here to mark a folded ninety, which suppresses the
					// connector below.
					lbHasHundred = true;
				}
				else if( lnTens == 7 )
				{
					lnTens = 6;
				}

				appendSpace( sb );
				sb.append( tensWords[lnTens - 2] );
				llStart = lnTens * 10;
				pnVal -= llStart;
				lbHasTens = true;
			}

			if( pnVal > 0 )
			{
				if( lbHasTens )
				{
					// Example 71: the remainder 11 gets wordTable[5] before its unit. For 91 the
					// same remainder 11 gets none.
					if( (pnVal == 1 || pnVal == 11) && !lbHasHundred )
					{
						sb.append( wordTable[5] );
					}
					else
					{
						sb.append( "" );
					}
				}
				else
				{
					appendSpace( sb );
				}

				sb.append( unitsWords[(int)(pnVal - 1)] );
				lbHasUnit = false;
			}

			if( lbHasUnit )
			{
				sb.append( "" );
			}

			result = sb.toString();
		}
		return result;
	}

	/**
	 * Spells a group of 0 to 999 for the non-feminine mode. wordTable[6] joins the tail only in
	 * the lowest group, and only if this group had hundreds or words came before it. For 1005 the
	 * second group, 5, is not at the start, so the connector comes before the unit.
	 */
	private static String hundredsToWords( long pnVal, int pnGroup, boolean pbAtStart )
	{
		StringBuilder sb = new StringBuilder();
		int         lnTens;
		boolean     lbHasDigit = false;

		if( pnVal >= 100 )
		{
			lnTens = (int)pnVal / 100;
			sb.append( unitsWordsAlt[lnTens - 1] );
			sb.append( " " );
			sb.append( hundred );
			pnVal -= lnTens * 100;
		}

		if( (sb.length() > 0 || !pbAtStart) && pnVal > 0 && pnGroup == 0 )
		{
			sb.append( wordTable[6] );
		}

		if( pnVal >= 20 )
		{
			lnTens = (int)(pnVal / 10);
			lbHasDigit = true;
			sb.append( " " );
			sb.append( tensWordsSecond[lnTens - 2] );
			pnVal -= lnTens * 10;
		}

		if( pnVal > 0 )
		{
			if( lbHasDigit )
			{
				sb.append( "" );
			}
			else
			{
				sb.append( " " );
			}
			sb.append( unitsWordsAlt[(int)(pnVal - 1)] );
		}

		return sb.toString();
	}

	private static String numberToWords( long pnNumber, boolean pbFemale )
	{
		String result;
		// Zero is handled here because the group loop below writes nothing for it.
		if( pnNumber == 0 )
		{
			result = pbFemale ? zeroF : zero_;
		}
		else
		{
			StringBuilder sb = new StringBuilder();

			if( pnNumber < 0 )
			{
				sb.append( pbFemale ? negativeF : negative );
				pnNumber *= -1;
			}

			// Rounds the exponent down to a multiple of three. For 1234567, floorLog10 gives 6, so
			// the groups are 1, 234 and 567 with divisors 10^6, 10^3 and 1.
			int  lnGroup = (int)(floorLog10( pnNumber ) / 3) * 3;
			long lnPow10 = 1;

			for( int i = 0; i < lnGroup; ++i )
			{
				lnPow10 *= 10;
			}

			// Stops as soon as the remainder is zero, so trailing zero groups add nothing. Zero
			// groups in the middle, such as the 000 in 1000005, are skipped by appendGroup.
			do
			{
				long llDigitGroup = pnNumber / lnPow10;
				appendGroup( sb, llDigitGroup, lnGroup, pbFemale );
				pnNumber -= llDigitGroup * lnPow10;
				lnGroup -= 3;
				lnPow10 /= 1000;
			}
			while( lnGroup >= 0 && pnNumber != 0 );

			result = sb.toString();
		}
		return result;
	}

	public static final String toCurrencyText( WDObjet pObj, String psSingCurr, String psPlurCurr )
	{
		StringBuilder sb = new StringBuilder();
		boolean     lbAddEuro = !ByteUtils.isEmpty( psSingCurr );

		final BigDecimal decimal = pObj.getBigDecimal();
		// Takes the fractional part with its sign, scales it to cents and rounds half up with
		// floor(x + 0.5), then drops the sign. For 3.996: 99.6 + 0.5 floors to 100.
		int lnDecimalCents = (int)(Math.abs( Math.floor( decimal.remainder( BigDecimal.ONE ).doubleValue() * 100f + 0.5 )));

		// longValue truncates toward zero, which keeps the whole part's sign consistent with the
		// cents taken from the remainder.
		long partAmt = decimal.longValue();
		// Rounding up to 100 cents carries into the whole part away from zero: 3.996 becomes 4 and
		// no cents, and -3.996 becomes -4.
		if( lnDecimalCents == 100 )
		{
			lnDecimalCents = 0;
			partAmt += decimal.signum();
		}

		// The feminine flag is set only when the current project language id is 12.
		final boolean lbFemale = 12 == LanguageUtils.getLanguageId( WDProjet.getInstance().getLangueCourante() );
		sb.append( numberToWords( partAmt, lbFemale ) );

		// Only whole parts with magnitude at least 2 are plural; 0, 1 and -1 stay singular.
		final boolean lbEuroPlural = partAmt >= 2 || partAmt <= -2;
		if( lbAddEuro )
		{
			appendSpace( sb );

			if( lbFemale )
			{
				// A nonzero exact multiple of a million gets a connector before the currency name.
				// wordTable[2] is used if the name starts with an ASCII vowel, otherwise
				// wordTable[1].
				boolean lbEuroMillion = partAmt % 1000000 == 0 && partAmt != 0;
				boolean lbFirstVoyelle = isVowel( psSingCurr.charAt( 0 ) );
				if( lbEuroMillion && lbFirstVoyelle )
				{
					sb.append( wordTable[2] );
				}
				else if( lbEuroMillion )
				{
					sb.append( wordTable[1] );
				}
			}
			sb.append( stripSeparator( psSingCurr, lbEuroPlural ) );
		}

		String result;
		if( lnDecimalCents == 0 )
		{
			result = sb.toString();
		}
		else
		{
			// With no currency name, a generic cents word marks the fractional part instead.
			if( !lbAddEuro )
			{
				appendSpace( sb );
				sb.append( lbFemale ? centF : centM);
			}

			String cents = numberToWords( lnDecimalCents, lbFemale );

			if( ByteUtils.isEmpty( cents ) )
			{
				result = sb.toString();
			}
			else
			{
				// The connector and the cents currency name appear only when psPlurCurr is given;
				// that name is put in the plural for 2 cents or more.
				if( !ByteUtils.isEmpty( psPlurCurr ) )
				{
					appendSpace( sb );
					sb.append( lbFemale ? andF : and );
				}

				appendSpace( sb );
				sb.append( cents );

				if( !ByteUtils.isEmpty( psPlurCurr ) )
				{
					appendSpace( sb );
					sb.append( stripSeparator( psPlurCurr, lnDecimalCents >= 2 ) );
				}
				result = sb.toString();
			}
		}
		return result;
	}

	/**
	 * Returns s unchanged when the wordTable[0] marker is absent. pbStripSeparator tells whether
	 * the plural form is wanted.
	 */
	private static String stripSeparator( String s, boolean pbStripSeparator )
	{
		final int indexDotPos = s.indexOf( wordTable[0] );
		if( indexDotPos >= 0 )
		{
			StringBuilder builder = new StringBuilder( s.substring(0, indexDotPos) );
			if( pbStripSeparator )
			{
				builder.append( "" );
			}
			// the marker is always skipped as three characters
			builder.append( s.substring( indexDotPos + 3 ) );

			s = builder.toString();
		}
		return s;
	}

	/**
	 * Adds a separator only between pieces, never at the start of the builder.
	 */
	private static void appendSpace( StringBuilder sb )
	{
		if( sb.length() > 0 )
		{
			sb.append( ' ' );
		}
	}

	/**
	 * Skips zero groups. lbAtStart is true when nothing, or only a sign word, has been written;
	 * hundredsToWords uses it to decide on its connector.
	 */
	private static void appendGroup( StringBuilder sb, long pnGroupNumber, int pnGroup, boolean pbFemale ) {
		if(pnGroupNumber != 0)
		{
			final String lsGroupText;
			final boolean lbAtStart = sb.length() == 0 || sb.toString().equals(negative) || sb.toString().equals(negativeF);

			// In feminine mode exactly one thousand is written as the scale word alone, without a
			// count.
			if(pbFemale && pnGroupNumber == 1 && pnGroup == 3)
			{
				appendSpace(sb);
				sb.append(scaleSingularWords[0]);
			}
			else
			{
				if(pbFemale)
				{
					// The choice between the two feminine spellers depends on the JVM default
					// locale, not on the project language used for the flag.
					if(Locale.getDefault().getLanguage().equalsIgnoreCase(wordTable[4]))
					{
						lsGroupText = groupToWordsAlt(pnGroupNumber, pnGroup);
					}
					else
					{
						lsGroupText = groupToWords(pnGroupNumber, pnGroup);
					}
				}
				else
				{
					lsGroupText = hundredsToWords(pnGroupNumber, pnGroup, lbAtStart);
				}

				if (pbFemale)
				{
					appendSpace(sb);
					sb.append(lsGroupText);

					// At the thousands group, the last character is dropped unless the text ends
					// with wordTable[3].
					if (pnGroup == 3 && (sb.toString()).endsWith("") && !sb.toString().endsWith(wordTable[3]))
					{
						sb.deleteCharAt(sb.length() - 1);
					}

					if (pnGroup >= 3)
					{
						appendSpace(sb);
						sb.append(scaleSingularWords[pnGroup / 3 - 1]);
						if (pnGroupNumber > 1 && pnGroup > 3)
						{
							sb.append("");
						}
					}
				}
				else
				{
					appendSpace(sb);
					sb.append(lsGroupText);
					// The non-feminine branch always uses the plural scale table: for 2000000 the
					// group 6 gives scalePluralWords[1].
					if (pnGroup > 0)
					{
						appendSpace(sb);
						sb.append(scalePluralWords[pnGroup / 3 - 1]);
					}
				}
			}
		}
	}

	/**
	 * Checks only unaccented ASCII vowels, so accented letters and y count as consonants.
	 */
	private static boolean isVowel( char c )
	{
		return c == 'a' || c == 'A'
				|| c == 'e' || c == 'E'
					|| c == 'i' || c == 'I'
						|| c == 'o' || c == 'O'
							|| c == 'u' || c == 'U';
	}

	/**
	 * Feminine group speller used when the locale matches wordTable[4]. No tens are folded, and a
	 * remainder of 1 after tens gets andF with spaces, so 81 gives tensWordsAlt[6], the connector,
	 * then unitsWords[0].
	 */
	private static String groupToWordsAlt( long pnVal, int pnGroup )
	{
		String result;
		if( pnGroup == 3 && pnVal == 1 )
		{
			result = "";
		}
		else
		{
			boolean lbHasUnit    = false;
			boolean lbHasTens    = false;

			StringBuilder sb      = new StringBuilder();
			long          llStart = 0;

			if( pnVal >= 100 )
			{
				int lnHundreds = (int)pnVal / 100;

				if( lnHundreds != 1 )
				{
					sb.append( unitsWords[lnHundreds - 1] );
					lbHasUnit = true;
				}

				appendSpace( sb );
				sb.append( mHundred );
				llStart = lnHundreds * 100;
				pnVal -= llStart;
			}

			if( pnVal >= 20 )
			{
				int lnTens = (int)(pnVal / 10);
				// Overwrites any flag set by the hundreds branch, so only exact eighties keep
				// lbHasUnit.
				lbHasUnit   = lnTens == 8;
				appendSpace( sb );
				sb.append( tensWordsAlt[lnTens - 2] );
				llStart = lnTens * 10;
				pnVal -= llStart;
				lbHasTens = true;
			}
			else
			{
				lbHasTens = false;
			}

			if( pnVal > 0 )
			{
				if( lbHasTens )
				{
					if( pnVal == 1 )
					{
						sb.append( ' ' ).append( andF ).append( ' ' );
					}
					else
					{
						sb.append( "" );
					}
				}
				else
				{
					appendSpace( sb );
				}

				sb.append( unitsWords[(int)(pnVal - 1)] );
				lbHasUnit = false;
			}
			if( lbHasUnit )
			{
				sb.append( "" );
			}

			result = sb.toString();
		}

		return result;
	}

	/**
	 * Changes only a one-character input, by XOR with 0x23, before decodeString applies its own
	 * key; longer inputs pass through as plain characters.
	 */
	private static char[] toXorCharArray( String s )
	{
		char[] chars = s.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x23;
		}
		return chars;
	}

	/**
	 * XORs each character with a key that cycles through five values by position modulo 5, and
	 * rewrites the passed array in place. The result is interned, so equal words share one
	 * instance.
	 */
	private static String decodeString( char[] pChars )
	{
		int nCountChar = pChars.length;
		for( int i=0; nCountChar > i; i++ )
		{
			char c = pChars[i];
			int iCle;
			switch( i%5 )
			{
				case 0 : iCle= 85; break;
				case 1 : iCle= 88; break;
				case 2 : iCle= 1; break;
				case 3 : iCle= 88; break;
				default: iCle= 35; break;
			}
			pChars[i] = (char)(c^iCle);
		}
		return new String( pChars ).intern();
	}
}
