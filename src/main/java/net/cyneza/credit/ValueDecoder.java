package net.cyneza.credit;

/**
 * Stand-in: the real decoder of the hidden sign keys is not part of this project, and by the
 * owner's rule none is written. decode() decodes nothing and returns null, so the signs built
 * from these keys come out null, as AdConfig allows.
 */
class ValueDecoder {

	ValueDecoder(String key) {
	}

	String decode(String value) {
		return null;
	}
}
