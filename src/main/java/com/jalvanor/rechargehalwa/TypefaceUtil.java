package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

public class TypefaceUtil {

	/**
	 * Makes a system font ("SERIF", "MONOSPACE", ...) the given asset font for the whole app: the
	 * Typeface constant where it can be set, and the system font map that family names (as in
	 * android:fontFamily="serif") are looked up in.
	 */
	@SuppressWarnings("unchecked")
	public static void overrideFont(Context context, String defaultFontNameToOverride,
			String customFontFileNameInAssets) {
		Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(),
				customFontFileNameInAssets);
		try {
			Field fontMapField = Typeface.class.getDeclaredField("sSystemFontMap");
			fontMapField.setAccessible(true);
			((Map<String, Typeface>) fontMapField.get(null)).put(
					defaultFontNameToOverride.toLowerCase(Locale.US), customFontTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			defaultFontTypefaceField.setAccessible(true);
			defaultFontTypefaceField.set(null, customFontTypeface);
		} catch (Exception e) {
			System.out.println("Typeface." + defaultFontNameToOverride + " kept: " + e);
		}
	}
}
