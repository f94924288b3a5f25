package com.apps.main.app.storage.nomenclator;

import java.util.List;

/**
 * The odds nomenclator as Gson reads it from the top-level keys of the saved map; field names
 * match those keys.
 */
public class NomContainer {

    public List<OddInfo> odds_info_general;
    public List<OddDetails> odd_details_betgen;
    public List<List<ScreenCell>> odds_format_game_screen;

    public static class OddInfo {
        public String title;
        public String explanation;
        public String group;
    }

    public static class OddDetails {
        public String l_name;
        public String s_name;
        public String code;
    }

    public static class ScreenCell {
        public String type;
        public String title;
        public String code;
    }
}
