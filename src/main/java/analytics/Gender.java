/*
 * Gender values, each with a short code: Unknown 0, Male 1, Female 2.
 */
package analytics;

public enum Gender {
	Male((short) 1), Female((short) 2), Unknown((short) 0);

	private short code;

	private Gender(short code) {
		this.code = code;
	}

	public final int getCode() {
		return this.code;
	}
}
