/*
 * Plain mutable result for one email: its pins and a regId string, each defaulting to a non-null
 * empty value.
 */
package com.IXTENO.iceberg;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing the enhancement result entry.
 */
public final class EnhancementEntry {
	public String email = "";
	public List<String> pins = new ArrayList<String>();
	public String regId = "";

	@Override
	public final String toString() {
		// Produces text like {email:E,regId:42,pins:[x,y]}, with no quoting or escaping of the
		// values.
		final StringBuilder sb = new StringBuilder();
		sb.append('{');
			sb.append("email").append(':').append(email).append(',');
			sb.append("regId").append(':').append(regId).append(',');
			sb.append("pins:[");
				for(int i = 0, len = pins.size(); i < len; i++) {
					if(i == 0) {
						sb.append(pins.get(i));
					} else {
						sb.append(',').append(pins.get(i));
					}
				}
			sb.append(']');
		sb.append('}');
		return sb.toString();
	}
}
