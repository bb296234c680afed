package com.rallaren.weather_v.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

/** Small text and preference helpers shared by the screens. */
public class AppUtils {

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * The builder is changed in place, so a second call with the same builder shows both texts.
     */
    public static void appendAndSetText(StringBuilder builder, String text, TextView textView) {
        builder.append(text);
        textView.setText(builder.toString());
    }

    /** Saved in the default preferences, where the screens read it back. */
    public static void savePreference(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after still sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
