// Stand-in for the host runtime: the variant value that the runtime passes around.
package com.progamma;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class IDVariant {

	static final int NULL = 0, INTEGER = 1, FLOAT = 4, TEXT = 5, DATE = 7, MEMO = 9, BOOLEAN = 11;
	static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	int type = NULL;
	Object value;

	public IDVariant() {
	}

	/** The zero value of the given type: "" for text, 0 for numbers, false for boolean. */
	public IDVariant(int value, int type) {
		this.type = type;
		if (type == TEXT || type == MEMO)
			this.value = "";
		else if (type == DATE)
			this.value = LocalDateTime.of(1899, 12, 30, 0, 0);
		else if (type == FLOAT)
			this.value = (double) value;
		else
			this.value = (long) value;
	}

	public IDVariant(String value) {
		if (value != null) {
			type = TEXT;
			this.value = value;
		}
	}

	public IDVariant(int value) {
		this((long) value);
	}

	public IDVariant(long value) {
		type = INTEGER;
		this.value = value;
	}

	public IDVariant(double value) {
		type = FLOAT;
		this.value = value;
	}

	/** Booleans are numbers: true is -1, false 0. */
	public IDVariant(boolean value) {
		type = BOOLEAN;
		this.value = value ? -1L : 0L;
	}

	public IDVariant(IDVariant other) {
		if (other != null)
			set(other);
	}

	IDVariant(LocalDateTime value) {
		type = DATE;
		this.value = value;
	}

	public static IDVariant convertObject(Object o) {
		if (o == null)
			return new IDVariant();
		if (o instanceof IDVariant)
			return new IDVariant((IDVariant) o);
		if (o instanceof Boolean)
			return new IDVariant(((Boolean) o).booleanValue());
		if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte)
			return new IDVariant(((Number) o).longValue());
		if (o instanceof Number)
			return new IDVariant(((Number) o).doubleValue());
		if (o instanceof LocalDateTime)
			return new IDVariant((LocalDateTime) o);
		return new IDVariant(o.toString());
	}

	boolean isNumber() {
		return type == INTEGER || type == FLOAT || type == BOOLEAN;
	}

	double doubleValue() {
		if (isNumber())
			return ((Number) value).doubleValue();
		if (type == TEXT || type == MEMO) {
			try {
				return Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public int intValue() {
		return (int) doubleValue();
	}

	/** Non-zero is true; null is false. */
	public boolean booleanValue() {
		return doubleValue() != 0;
	}

	public String stringValue() {
		if (type == NULL)
			return "";
		if (type == DATE)
			return ((LocalDateTime) value).format(DATE_FORMAT);
		if (type == FLOAT) {
			double d = (Double) value;
			return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
		}
		return value.toString();
	}

	@Override
	public String toString() {
		return stringValue();
	}

	/** Takes the other's value in place, so a parameter passed by address sees it. */
	public void set(IDVariant other) {
		type = other.type;
		value = other.value;
	}

	/**
	 * Numeric when both are numbers, else case-sensitive text; with nullAsEmpty a null compares as
	 * the other side's zero value.
	 */
	public int compareTo(IDVariant other, boolean nullAsEmpty) {
		IDVariant a = this, b = other == null ? new IDVariant() : other;
		if (a.type == NULL || b.type == NULL) {
			if (a.type == NULL && b.type == NULL)
				return 0;
			if (!nullAsEmpty)
				return a.type == NULL ? -1 : 1;
			if (a.type == NULL)
				a = new IDVariant(0, b.type);
			else
				b = new IDVariant(0, a.type);
		}
		if (a.isNumber() && b.isNumber())
			return Double.compare(a.doubleValue(), b.doubleValue());
		if (a.type == DATE && b.type == DATE)
			return ((LocalDateTime) a.value).compareTo((LocalDateTime) b.value);
		return Integer.signum(a.stringValue().compareTo(b.stringValue()));
	}

	public boolean equals(IDVariant other) {
		return compareTo(other, false) == 0;
	}

	public boolean equals(IDVariant other, boolean nullAsEmpty) {
		return compareTo(other, nullAsEmpty) == 0;
	}
}
