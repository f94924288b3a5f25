/*
 * Holds the app's reference data for betting odds: a built-in default as a JSON string, and a copy
 * kept in the app's private SharedPreferences. saveNomenclatoare replaces the stored copy with a
 * given JSONObject. loadNomenclatoare reads the stored copy, or the default if none exists, and
 * maps it onto a NomContainer through Gson. The two methods share only the preferences file name
 * and the KEY_SAVE_N key, so a save is seen by every later load.
 */
package com.apps.main.app.storage.nomenclator;

import android.content.Context;

import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; nothing is cached in memory, so every load reads preferences
 * and parses the JSON again.
 */
public class NomenclatorHandler {

    /**
     * Preference key that both save and load use; changing it makes earlier saved data
     * unreachable, and loads then return the built-in default.
     */
    private static final String KEY_SAVE_N = "0942NAYF24e_nonemclator";

    /**
     * Default data used only when the preferences hold no value under KEY_SAVE_N. It has three
     * top-level arrays. odds_info_general holds entries with title, explanation and group.
     * odd_details_betgen holds entries with l_name, s_name and code. odds_format_game_screen is an
     * array of rows, each an array of cells with a type of pink, gray or empty. Pink cells carry a
     * title, gray cells carry a title and a code, and empty cells carry only their type. Since
     * Gson maps this text, its field names must match those of NomContainer and its nested types.
     */
    private static final String json_initial = "{\n" +
            "\t\"odds_info_general\":[\n" +
            "\t\t{\"title\":\"+1.5\",\"explanation\":\"Over 1.5 Goals (2 or more goals scored)\",\"group\":\"*Over / Under\"},\n" +
            "\t\t{\"title\":\"-1.5\",\"explanation\":\"Under 1.5 Goals (1 or less goals scored)\",\"group\":\"*Over / Under\"},\n" +
            "\t\t{\"title\":\"+2.5\",\"explanation\":\"Over 2.5 Goals (3 or more goals scored)\",\"group\":\"*Over / Under\"},\n" +
            "\t\t{\"title\":\"-2.5\",\"explanation\":\"Under 2.5 Goals (2 or less goals scored)\",\"group\":\"*Over / Under\"},\n" +
            "\t\t{\"title\":\"+3.5\",\"explanation\":\"Over 3.5 Goals (4 or more goals scored)\",\"group\":\"*Over / Under\"},\n" +
            "\t\t{\"title\":\"-3.5\",\"explanation\":\"Under 3.5 Goals (3 or less goals scored)\",\"group\":\"*Over / Under\"},\n" +
            "\n" +
            "\t\t{\"title\":\"W1\",\"explanation\":\"Home team wins draw no bet (for draw the game gets a push)\",\"group\":\"*WDNB (Wins Draw No Bet)\"},\n" +
            "\t\t{\"title\":\"W2\",\"explanation\":\"Away team wins draw no bet (for draw the game gets a push)\",\"group\":\"*WDNB (Wins Draw No Bet)\"},\n" +
            "\n" +
            "\t\t{\"title\":\"1/1\",\"explanation\":\"Home wins 1st half and Home wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"1/X\",\"explanation\":\"Home wins 1st half and Draw final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"1/2\",\"explanation\":\"Home wins 1st half and Away wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"X/1\",\"explanation\":\"Draw 1st Half and Home wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"X/X\",\"explanation\":\"Draw 1st Half and Draw final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"X/2\",\"explanation\":\"Draw 1st Half and Away wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"2/2\",\"explanation\":\"Away wins 1st half and Away wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"2/X\",\"explanation\":\"Away wins 1st half and Draw final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\t\t{\"title\":\"2/1\",\"explanation\":\"Away wins 1st half and Home wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" +
            "\n" +
            "\t\t{\"title\":\"AH(-1,5) 1\",\"explanation\":\"Home Wins by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"},\n" +
            "\t\t{\"title\":\"AH(-1,5) 2\",\"explanation\":\"Home does not Win by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"},\n" +
            "\t\t{\"title\":\"AH(+1,5) 1\",\"explanation\":\"Away does not Win by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"},\n" +
            "\t\t{\"title\":\"AH(+1,5) 2\",\"explanation\":\"Away Wins by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"}\n" +
            "\t\t],\n" +
            "\t\n" +
            "\t\"odd_details_betgen\":[\n" +
            "\t\t{\"l_name\":\"1 (home wins)\",\"s_name\":\"1\",\"code\":\"ODD_1\"},\n" +
            "\t\t{\"l_name\":\"X (draw)\",\"s_name\":\"X\",\"code\":\"ODD_X\"},\n" +
            "\t\t{\"l_name\":\"2 (away wins)\",\"s_name\":\"2\",\"code\":\"ODD_2\"},\n" +
            "\t\t\n" +
            "\t\t{\"l_name\":\"1X (home or draw)\",\"s_name\":\"1X\",\"code\":\"ODD_1X\"},\n" +
            "\t\t{\"l_name\":\"X2 (away or draw)\",\"s_name\":\"X2\",\"code\":\"ODD_X2\"},\n" +
            "\t\t{\"l_name\":\"12 (home or away)\",\"s_name\":\"12\",\"code\":\"ODD_12\"},\n" +
            "\t\t\n" +
            "\t\t{\"l_name\":\"GG  (goal goal) \",\"s_name\":\"GG\",\"code\":\"BTS_YES\"},\n" +
            "\t\t{\"l_name\":\"NGG  (no goal goal) \",\"s_name\":\"NGG\",\"code\":\"BTS_NO\"},\n" +
            "\t\t\n" +
            "\t\t{\"l_name\":\"+1.5 (over 1.5)\",\"s_name\":\"+1.5\",\"code\":\"O/U_OVER+1.5\"},\n" +
            "\t\t{\"l_name\":\"-1.5 (under 1.5)\",\"s_name\":\"-1.5\",\"code\":\"O/U_UNDER+1.5\"},\n" +
            "\t\t{\"l_name\":\"+2.5 (over 2.5)\",\"s_name\":\"+2.5\",\"code\":\"O/U_OVER+2.5\"},\n" +
            "\t\t{\"l_name\":\"-2.5 (under 2.5)\",\"s_name\":\"-2.5\",\"code\":\"O/U_UNDER+2.5\"},\n" +
            "\t\t{\"l_name\":\"+3.5 (over 3.5)\",\"s_name\":\"+3.5\",\"code\":\"O/U_OVER+3.5\"},\n" +
            "\t\t{\"l_name\":\"-3.5 (under 3.5)\",\"s_name\":\"-3.5\",\"code\":\"O/U_UNDER+3.5\"},\n" +
            "\t\t\n" +
            "\t\t{\"l_name\":\"W1   (home wins draw no bet)\",\"s_name\":\"W1\",\"code\":\"WI_1\"},\n" +
            "\t\t{\"l_name\":\"W2   (away wins draw no bet)\",\"s_name\":\"W2\",\"code\":\"WI_2\"},\n" +
            "\t\t\n" +
            "\t\t{\"l_name\":\"1/1  (half time 1 / final time 1)\",\"s_name\":\"1/1\",\"code\":\"HT/FT_1/1\"},\n" +
            "\t\t{\"l_name\":\"2/2  (half time 2 / final time 2)\",\"s_name\":\"2/2\",\"code\":\"HT/FT_2/2\"}\n" +
            "\n" +
            "\t],\n" +
            "\t\"odds_format_game_screen\":[\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"*1X2\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"1 / \",\"code\":\"ODD_1\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"X / \",\"code\":\"ODD_X\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"2 / \",\"code\":\"ODD_2\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"*Double chance\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"1X / \",\"code\":\"ODD_1X\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"X2 / \",\"code\":\"ODD_X2\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"12 / \",\"code\":\"ODD_12\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"*GG / NGG\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"GG / \",\"code\":\"BTS_YES\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"NGG / \",\"code\":\"BTS_NO\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"O / U 1.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"+1.5 / \",\"code\":\"O/U_OVER+1.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"-1.5 / \",\"code\":\"O/U_UNDER+1.5\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"O / U 2.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"+2.5 / \",\"code\":\"O/U_OVER+2.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"-2.5 / \",\"code\":\"O/U_UNDER+2.5\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"O / U 3.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"+3.5 / \",\"code\":\"O/U_OVER+3.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"-3.5 / \",\"code\":\"O/U_UNDER+3.5\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"*WDNB\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"W1 / \",\"code\":\"WI_1\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"W2 / \",\"code\":\"WI_2\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"*HT / FT\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"1/1 / \",\"code\":\"HT/FT_1/1\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"1/X / \",\"code\":\"HT/FT_1/X\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"1/2 / \",\"code\":\"HT/FT_1/2\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"empty\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"2/1 / \",\"code\":\"HT/FT_2/1\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"2/X / \",\"code\":\"HT/FT_2/X\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"2/2 / \",\"code\":\"HT/FT_2/2\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"empty\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"X/1 / \",\"code\":\"HT/FT_X/1\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"X/X / \",\"code\":\"HT/FT_X/X\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"X/2 / \",\"code\":\"HT/FT_X/2\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"*AH (-1.5)\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"1 / \",\"code\":\"HA_1_-1.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"2 / \",\"code\":\"HA_2_-1.5\"}\n" +
            "\t\t],\n" +
            "\t\t[\n" +
            "\t\t\t{\"type\":\"pink\",\"title\":\"*AH (+1.5)\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"1 / \",\"code\":\"HA_1_+1.5\"},\n" +
            "\t\t\t{\"type\":\"gray\",\"title\":\"2 / \",\"code\":\"HA_2_+1.5\"}\n" +
            "\t\t]\n" +
            "\t\t\n" +
            "\t]\n" +
            "\n" +
            "}";


    /**
     * Replaces any stored value with object.toString(), so the whole structure is written each
     * time, never merged. The object must be non-null because toString is called on it. apply()
     * updates the in-memory preferences at once and writes to disk in the background, so a load in
     * the same process right after sees the new value.
     */
    public static void saveNomenclatoare(JSONObject object, Context context) {
        // The preferences file name here must stay identical to the one in loadNomenclatoare;
        // otherwise saves and loads would use different files.
        context.getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE).edit()
                .putString(KEY_SAVE_N, object.toString())
                .apply();
    }

    /**
     * Returns the parsed container, or null when the text is not valid JSON. The text comes from
     * preferences, or from json_initial on first run or after the key is cleared. Gson then maps
     * the text onto NomContainer.
     */
    public static NomContainer loadNomenclatoare(Context context) {
        // Falls back to the bundled defaults when nothing has been saved yet
        String json = context.getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE)
                .getString(KEY_SAVE_N, json_initial);

        // Stays null if parsing fails, so callers must be ready for a null result.
        NomContainer container = null;
        try {
            // Parsing with org.json first means malformed text fails here with a JSONException,
            // which is caught. The text is then re-serialized with toString before Gson reads it.
            // Only JSONException is caught, so an unchecked exception thrown by Gson reaches the
            // caller.
            JSONObject object = new JSONObject(json);
            container = new GsonBuilder().create().fromJson(object.toString(), NomContainer.class);
        } catch (JSONException e) {
            // After logging, control falls through and the method returns the still-null
            // container; the bad stored value is left in place, so later loads fail the same way.
            e.printStackTrace();
        }
        // Returns a fresh NomContainer built on this call.
        return container;
    }

}
