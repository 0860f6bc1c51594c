/*
 * Static color helpers: prebuilt view state sets, a CIEDE2000 difference between two Lab colors, a
 * 20% HSV darkening and a weighted brightness test. The state arrays follow Android's rule that a
 * negated attribute id means the state must be absent.
 */
package com.mivorio.dev691939.app722647;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * The negated id matches only when the view is not enabled.
     */
    static final int[] STATE_DISABLED = new int[]{-android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };
    static final int[] STATE_ACTIVATED = new int[] { android.R.attr.state_activated };
    static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
    static final int[] STATE_CHECKED = new int[] { android.R.attr.state_checked };
    static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
    static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused };
    /**
     * The empty set matches any state, so it works as a final fallback entry in a state list.
     */
    static final int[] EMPTY_STATE = new int[0];
    static final int[] STATE_PRESSED_ENABLED = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED_ENABLED = new int[] {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] STATE_CHECKED_ENABLED = new int[] {android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] STATE_SELECTED_ENABLED = new int[] {android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Expects each array to hold L, a and b at indices 0 to 2, and returns a non-negative
     * distance. Identical inputs give 0 because every delta term is then 0. Hue angles are worked
     * in radians, and KL, KC and KH act as unit weights.
     */
    public static double deltaE2000(double[] lab1, double[] lab2) {
        double L1 = lab1[0], a1 = lab1[1], b1 = lab1[2];
        double L2 = lab2[0], a2 = lab2[1], b2 = lab2[2];
        double Lp = (L1 + L2) / 2.0;
        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double C = (C1 + C2) / 2.0;
        // Chroma correction: at a mean chroma C of 25, C^7/(C^7+25^7) is 0.5 and its root about
        // 0.707. G is then about 0.146, so a-values are stretched by 14.6%.
        double G = (1 - Math.sqrt(Math.pow(C, 7.0) / (Math.pow(C, 7.0) + Math.pow(25.0, 7.0)))) / 2;
        double a1p = a1 * (1 + G);
        double a2p = a2 * (1 + G);
        double C1p = Math.sqrt(a1p * a1p + b1 * b1);
        double C2p = Math.sqrt(a2p * a2p + b2 * b2);
        double Cp = (C1p + C2p) / 2.0;
        // atan2 yields values in (-π, π]; adding 2π to negative results puts each hue in [0, 2π).
        double h1p = Math.atan2(b1, a1p) + (Math.atan2(b1, a1p) < 0 ? 1 : 0) * 2 * Math.PI;
        double h2p = Math.atan2(b2, a2p) + (Math.atan2(b2, a2p) < 0 ? 1 : 0) * 2 * Math.PI;
        double hp = Math.abs(h1p - h2p) > Math.PI ? (h1p + h2p + 2 * Math.PI) / 2.0 : (h1p + h2p) / 2.0;
        double T = 1.0 - 0.17 * Math.cos(hp - Math.PI / 6) + 0.24 * Math.cos(2.0 * hp) + 0.32 * Math.cos(3.0 * hp + Math.PI / 30.0) - 0.2 * Math.cos(4.0 * hp - 63.0 * Math.PI / 180.0);
        // Takes the shorter way round the circle: hues of 350° and 10° differ by +20° rather than
        // -340°.
        double delta_hp = (Math.abs(h1p - h2p) <= Math.PI ? h2p - h1p : h2p <= h1p ? h2p - h1p + 2 * Math.PI : h2p - h1p - 2 * Math.PI);
        double delta_Lp = L2 - L1;
        double delta_Cp = C2p - C1p;
        double delta_Hp = 2 * Math.sqrt(C1p * C2p) * Math.sin(delta_hp / 2);
        // The lightness weight is 1 at a mean L of 50 and grows toward both ends.
        double SL = 1.0 + 0.015 * (Lp - 50) * (Lp - 50) / Math.sqrt(20.0 + (Lp - 50) * (Lp - 50));
        double SC = 1.0 + 0.045 * Cp;
        double SH = 1.0 + 0.015 * Cp * T;
        // Converts the mean hue to degrees. The rotation angle peaks at π/6 at 275° and falls to
        // about e^-1 of that 25° either side.
        double delta_theta = Math.PI / 6 * Math.exp(-((hp * (180.0 / Math.PI) - 275.0) / 25.0) * ((hp * (180.0 / Math.PI) - 275.0) / 25.0));
        double RT = -2.0 * Math.sqrt(Math.pow(Cp, 7.0) / (Math.pow(Cp, 7.0) + Math.pow(25.0, 7.0))) * Math.sin(2.0 * delta_theta);

        double KL = 1, KC = 1, KH = 1;

        return Math.sqrt(delta_Lp / (KL * SL) * (delta_Lp / (KL * SL)) + delta_Cp / (KC * SC) * (delta_Cp / (KC * SC)) + delta_Hp / (KH * SH) * (delta_Hp / (KH * SH)) + RT * (delta_Cp / (KC * SC)) * (delta_Hp / (KH * SH)));
    }

    /**
     * Scales the HSV value by 0.8, so a value of 1.0 becomes 0.8 while hue and saturation are
     * kept. The one-argument HSVToColor returns a fully opaque color whatever the input alpha.
     */
    public static int darken(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.8f;
		return Color.HSVToColor(hsv);
	}

    public static boolean isDark(int color) {
		boolean result = false;

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The weights sum to 1, so a gray of level g scores about g squared. Gray 128 scores about
        // 16384, under 16900, and counts as dark; white scores 65025 and does not.
        int mean = (int)((g * g) * 0.691 + (r * r) * 0.241 + (b * b) * 0.068);
        
		if (mean < 130 * 130) {
			result = true;
		}

		return result;
	}
}
