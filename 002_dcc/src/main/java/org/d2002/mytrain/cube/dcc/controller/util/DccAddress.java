/*
 * Parses a DCC address string: it trims the text and treats a trailing upper-case L as long. Null,
 * blank or non-numeric text becomes 0 and is rejected with IllegalArgumentException. The parsed
 * address yields its number, the long flag, the NMRA address bytes and the canonical text.
 */
package org.d2002.mytrain.cube.dcc.controller.util;

/**
 * A DCC address: "3" is short (1..127), "1234L" is long (1..10239).
 */
public class DccAddress {
	private final int number;
	private final boolean longAddress;

	public DccAddress(String text) {
		String value = text == null ? "" : text.trim();
		longAddress = value.endsWith("L");
		int max = longAddress ? 10239 : 127;
		int parsed;
		try {
			parsed = Integer.parseInt(longAddress ? value.substring(0, value.length() - 1) : value);
		} catch (NumberFormatException e) {
			parsed = 0;
		}
		if (parsed < 1 || parsed > max)
			throw new IllegalArgumentException(String.format("Adresse DCC invalide [%s]: une adresse courte va de 1 à 127, une adresse longue de 1L à 10239L", text));
		number = parsed;
	}

	public int getNumber() {
		return number;
	}

	public boolean isLong() {
		return longAddress;
	}

	/** The bytes addressing this decoder in an NMRA packet. */
	public int[] getPacketBytes() {
		// A long address sets the top two bits of its first byte, e.g. 1234L gives 0xC4, 0xD2; a
		// short address is a single byte, e.g. 3.
		return longAddress ? new int[] { 0xC0 | (number >> 8), number & 0xFF } : new int[] { number };
	}

	@Override
	public String toString() {
		return longAddress ? number + "L" : String.valueOf(number);
	}
}
