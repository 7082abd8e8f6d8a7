package obbefen.com.textmagicmessenger.core.util;

import android.text.TextUtils;

import o9.g_2;
import o9.m_2;
import o9.s_2;
import o9.t_2;
import o9.v_2;

import q9.b_2;

public class DateTimeUtils {

	/**
	 * The pattern that format(String, ...), isSameDay and the no-pattern now() expect or produce.
	 */
	public static final String BASE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String SCHEDULE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateTimeUtils() {
	}

	public static String format(long millisValue, String tmz) {
		return format(millisValue, tmz, BASE_PATTERN);
	}

	/**
	 * tmz is passed to s_2.l twice: once for the instant and once for the formatter.
	 */
	public static String format(long millisValue, String tmz, String targetPattern) {
		v_2 date = v_2.G(g_2.t(millisValue), s_2.l(tmz));
		return date.E(b_2.b(targetPattern).e(s_2.l(tmz)));
	}

	/**
	 * The second argument is the output pattern. The input must match BASE_PATTERN.
	 */
	public static String format(String value, String targetPattern) {
		return format(value, targetPattern, BASE_PATTERN);
	}

	public static String format(String value, String targetPattern, String basePattern) {
		v_2 base = v_2.L(value, b_2.b(basePattern).e(t_2.s));
		m_2 offsetDate = new m_2(base.n, base.o);
		v_2 target = v_2.I(offsetDate.n, offsetDate.o, s_2.s());
		return target.E(b_2.b(targetPattern));
	}

	/**
	 * Both strings must match BASE_PATTERN. Only the .n.n part of each parsed value is compared.
	 */
	public static boolean isSameDay(String one, String two) {
		b_2 formatter = b_2.b(BASE_PATTERN).e(t_2.s);
		v_2 oneDate = v_2.L(one, formatter);
		v_2 twoDate = v_2.L(two, formatter);
		return oneDate.n.n.B(twoDate.n.n) == 0;
	}

	public static String now() {
		return now(null);
	}

	/**
	 * A null or empty pattern falls back to BASE_PATTERN.
	 */
	public static String now(String pattern) {
		if (TextUtils.isEmpty(pattern)) { pattern = BASE_PATTERN; }
		return v_2
				.G(g_2.t(System.currentTimeMillis()), s_2.s())
				.E(b_2.b(pattern).e(t_2.s));
	}
}
