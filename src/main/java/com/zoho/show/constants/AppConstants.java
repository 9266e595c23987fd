/*
 * Builds and holds, in static fields, the lookup tables an editing screen reads: theme ids grouped
 * by aspect ratio, shape categories, animation and transition options with their directions and
 * defaults, fonts with their weights, and slide thumbnail sizes. Every table except the themes is
 * built from string arrays written into the code, while the themes come from a raw resource chosen
 * by whether the server string contains "eu-". initForEditor resets all fields through init and
 * then fills each table in turn, whereas initForCreate resets them and loads only the themes.
 * destroyParams nulls every field, so one of the two init methods must run again before any table
 * is read or filled.
 */
package com.zoho.show.constants;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConstants {

    /**
     * Parsed theme resource, keyed by theme id; getThemes treats null as "not loaded yet", so it
     * parses the resource only while this is null.
     */
    public static JSONObject themes = null;

    /**
     * Distinct theme names in the order their first theme id is met while iterating the theme
     * keys.
     */
    public static ArrayList<String> themeNameList = new ArrayList<>();

    /**
     * Ids of themes whose thumbnail type is SIXTEEN_BY_NINE or SIXTEEN_BY_TEN; getThemes only
     * appends, so it relies on init to start this list empty.
     */
    public static ArrayList<String> wideThemeIdList = new ArrayList<>();

    /**
     * Ids of every theme whose thumbnail type is anything other than the two wide types, for
     * example FOUR_BY_THREE.
     */
    public static ArrayList<String> normalThemeIdList = new ArrayList<>();

    public static JSONObject shapePresets= null;

    public static JSONObject shapeTypes = new JSONObject();

    public static JSONObject animationTypes = new JSONObject();

    public static JSONObject transitionTypes = new JSONObject();

    public static ArrayList<String> fontList = new ArrayList<>();

    /**
     * Maps a font key to its JSONArray of weight names; getFontStyleArray adds into this existing
     * object, so it must be non-null first.
     */
    public static JSONObject fontStyleList = new JSONObject();

    /**
     * Nested map from orientation to ratio name to a "width_height" string, filled by
     * getSlideThumbSize.
     */
    public static JSONObject slideImageSize = new JSONObject();

    public static void initForEditor(Activity activity, String docsServer) throws JSONException {
        // init must come first: it nulls themes so getThemes reloads, and it supplies the empty
        // objects that the later steps add into; a JSONException from any step stops the chain and
        // leaves the later tables empty.
        init();
        getAnimationTypes();
        getTransitionTypes();
        getThemes(activity, docsServer);
        createShapesGroup();
        getFontArray();
        getFontStyleArray();
        getSlideThumbSize();
    }

    /**
     * Replaces every table with a fresh empty one and nulls the two lazily loaded objects, so a
     * second initialisation never appends to data left from the first.
     */
    private static void init(){
        themes = null;
        themeNameList = new ArrayList<>();
        wideThemeIdList = new ArrayList<>();
        normalThemeIdList = new ArrayList<>();
        shapePresets= null;
        shapeTypes = new JSONObject();
        animationTypes = new JSONObject();
        transitionTypes = new JSONObject();
        fontList = new ArrayList<>();
        fontStyleList = new JSONObject();
        slideImageSize = new JSONObject();
    }

    /**
     * After this runs every field is null, so the getters that write into existing objects, such
     * as getThemes or getFontStyleArray, would throw until initForEditor or initForCreate runs
     * again.
     */
    public static void destroyParams() {
        themes = null;
        // Clearing before nulling also empties the list objects themselves, so any reference taken
        // from these fields earlier sees no stale entries; the null check lets a second call pass
        // after the first has nulled the lists.
        if (themeNameList != null) {
            themeNameList.clear();
            wideThemeIdList.clear();
            normalThemeIdList.clear();
        }
        themeNameList = null;
        wideThemeIdList = null;
        normalThemeIdList = null;
        shapePresets= null;
        shapeTypes = null;
        animationTypes = null;
        transitionTypes = null;
        fontList = null;
        fontStyleList = null;
        slideImageSize = null;
    }

    /**
     * Loads only the themes; the shape, animation, transition, font and size tables stay as the
     * empty objects that init left.
     */
    public static void initForCreate(Activity activity, String docsServer) throws JSONException {
        init();
        getThemes(activity, docsServer);
    }

    public static void getSlideThumbSize() throws JSONException {
        // The first number over the second matches the named ratio, with the long side fixed at
        // 164 for landscape and 123 for portrait, for example 164 × 9 / 16 = 92.25 gives "164_92"
        // and 123 × 10 / 16 ≈ 76.9 gives "77_123".
        slideImageSize=new JSONObject("{ \"LANDSCAPE\": { \"FOUR_BY_THREE\" : \"164_123\", \"SIXTEEN_BY_NINE\" : \"164_92\" , \"SIXTEEN_BY_TEN\" : \"164_103\"},  \"PORTRAIT\" : { \"FOUR_BY_THREE\" : \"92_123\", \"SIXTEEN_BY_NINE\" : \"69_123\" , \"SIXTEEN_BY_TEN\" : \"77_123\"}}");
    }

    public static void getThemes(Activity activity, String docsServer) throws JSONException {
        // Runs the load once per reset; a repeat call while themes is set returns without touching
        // the lists.
        if(themes == null) {
            themes = new JSONObject(loadJSONFromAsset(activity, docsServer));
            if(themes != null) {
                // Each top-level key is a theme id whose object must hold thumbnailInfo.type and
                // themeInfo.theme.name; a missing key throws JSONException partway through,
                // leaving themes set and the lists partly filled, so a later call will not retry.
                Iterator<String> themeKeys = themes.keys();
                // Only the name list is recreated here; the two id lists are appended to as they
                // stand and so must already be non-null, which init guarantees.
                themeNameList = new ArrayList<>();
                while(themeKeys.hasNext()) {
                    String key = themeKeys.next();
                    JSONObject themeObj = themes.getJSONObject(key);
                    JSONObject thumbnailInfo = themeObj.getJSONObject("thumbnailInfo");
                    String themeName = themeObj.getJSONObject("themeInfo").getJSONObject("theme").getString("name");
                    // Several ids can share one name, for example a wide and a normal variant, so
                    // names are added only when indexOf has not found them, which keeps first-seen
                    // order.
                    if(themeNameList.indexOf(themeName) == -1) {
                        themeNameList.add(themeName);
                    }
                    String screenType = thumbnailInfo.getString("type");
                    // Only these two exact strings count as wide; any other type, including one
                    // with different case, goes to the normal list.
                    if(screenType.equals("SIXTEEN_BY_NINE") || screenType.equals("SIXTEEN_BY_TEN")) {
                        wideThemeIdList.add(key);
                    } else {
                        normalThemeIdList.add(key);
                    }
                }
            }
        }
    }

    /**
     * Reads the whole raw resource into one UTF-8 string, returning null only when an IOException
     * is caught.
     */
    private static String loadJSONFromAsset(Activity activity, String docsServer) {
        String json = null;
        try {
            // Any server string containing "eu-" anywhere selects the resource "themes_eu"; every
            // other string selects "themes_default", and a null string throws here.
            String themeFileName = "themes_" + ((docsServer.indexOf("eu-") != -1) ? "eu" : "default");
            // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
            // throws Resources.NotFoundException, which the IOException catch below does not
            // handle.
            int res = activity.getResources().getIdentifier(themeFileName, "raw", activity.getPackageName());
            InputStream is = activity.getResources().openRawResource(res);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static final String CONNECTOR = "CONNECTOR";
    public static final String SHAPE = "SHAPE";
    public static final String GROUPSHAPE = "GROUPSHAPE";
    public static final String PICTURE = "PICTURE";

    /**
     * Rebuilds shapeTypes from scratch as eight named category arrays, so unlike the other
     * builders it does not rely on init for an empty object.
     */
    public static void createShapesGroup() throws JSONException {

        shapeTypes = new JSONObject();

        String[] lines = { "LINE", "ELBOW_CONNECTOR3", "CURVED_CONNECTOR3"};

        String[] basic_shapes = {"RECT", "ROUND_RECT", "SNIP_SINGLE_RECT", "SNIP_SAMESIDE_RECT" , "SNIP_DIAGONAL_RECT" , "SNIP_ROUND_SINGLE_RECT", "ROUND_SINGLE_RECT" , "OVAL", "ISOSCELES_TRIANGLE" , "RIGHT_TRIANGLE" , "TRAPEZOID",  "PENTAGON" , "HEXAGON", "DIAMOND" , "PARALLELOGRAM" , "HEPTAGON", "OCTAGON" , "DECAGON" , "PIE",  "CHORD" , "TEARDROP" , "FRAME" , "HALF_FRAME"  , "LSHAPE" , "DIAGONAL_STRIPE" , "CROSS","PLAQUE",  "CAN" , "CUBE" ,"BEVEL" ,"DONUT", "NO_SYMBOL", "FOLDED_CORNER", "SMILEY" ,"HEART" , "LIGHTNING_BOLT", "SUN" , "MOON"  ,  "CLOUD" , "ARC" , "DOUBLE_BRACKET" , "DOUBLE_BRACE" , "LEFT_BRACKET" , "RIGHT_BRACKET",  "LEFT_BRACE" , "RIGHT_BRACE" , "CLOCK"};

        String[] block_arrows = { "RIGHT_ARROW", "LEFT_ARROW" , "UP_ARROW" , "DOWN_ARROW" , "UP_DOWN_ARROW", "LEFT_RIGHT_ARROW" , "QUAD_ARROW" , "LEFT_RIGHT_UP_ARROW" , "BENT_ARROW" , "U_TURN_ARROW", "LEFT_UP_ARROW" , "BENT_UP_ARROW" , "CURVED_RIGHT_ARROW" , "CURVED_LEFT_ARROW" , "CURVED_UP_ARROW" , "CURVED_DOWN_ARROW"  , "STRIPED_RIGHT_ARROW" , "NOTCHED_RIGHT_ARROW" , "PENTAGON_ARROW" , "CHEVRON" , "RIGHT_ARROW_CALLOUT" , "LEFT_ARROW_CALLOUT" , "UP_ARROW_CALLOUT" , "DOWN_ARROW_CALLOUT" , "LEFT_RIGHT_ARROW_CALLOUT" , "QUAD_ARROW_CALLOUT" };

        String[] equation_shapes = {"PLUS" , "MINUS" , "MULTIPLY" , "DIVIDE" , "EQUAL" , "NOT_EQUAL"};

        String[] stars = {"EXPLOSION1" , "EXPLOSION2" ,"FOUR_POINT_STAR" , "FIVE_POINT_STAR" , "SIX_POINT_STAR" , "SEVEN_POINT_STAR" , "EIGHT_POINT_STAR" , "TEN_POINT_STAR" , "TWELVE_POINT_STAR" , "SIXTEEN_POINT_STAR" , "TWENTY_FOUR_POINT_STAR" , "THIRTY_TWO_POINT_STAR" ,
                "UP_RIBBON", "DOWN_RIBBON" ,"CURVED_UP_RIBBON", "CURVED_DOWN_RIBBON",  "VERTICAL_SCROLL", "HORIZONTAL_SCROLL", "WAVE" ,  "DOUBLE_WAVE"};

        String[] callouts = {"RECTANGULAR_CALLOUT" , "ROUNDED_RECTANGULAR_CALLOUT" , "OVAL_CALLOUT" , "CLOUD_CALLOUT" , "BORDER_CALLOUT1", "BORDER_CALLOUT2",  "BORDER_CALLOUT3",  "ACCENT_CALLOUT1",  "ACCENT_CALLOUT2",  "ACCENT_CALLOUT3" ,   "CALLOUT1", "CALLOUT2" , "CALLOUT3" , "ACCENT_BORDER_CALLOUT1" , "ACCENT_BORDER_CALLOUT2" ,"ACCENT_BORDER_CALLOUT3"};

        // RECT and ROUND_RECT appear here and in basic_shapes, so a shape name can belong to more
        // than one category.
        String[] flow_charts = {"RECT", "ROUND_RECT" , "DECISION" , "DATA" , "PREDEFINED_PROCESS" , "INTERNAL_STORAGE" , "FLOWCHART_DOCUMENT" , "MULTI_DOCUMENT" , "TERMINATOR" , "PREPARATION" , "MANUAL_INPUT" , "MANUAL_OPERATION" , "FLOWCHART_CONNECTOR" , "OFFPAGE_CONNECTOR" , "PUNCHED_CARD" , "PUNCHED_TAPE" ,  "SUMMING_JUNCTION" , "OR" , "COLLATE"  , "SORT" , "EXTRACT" , "MERGE" , "STORED_DATA" , "DELAY" , "SEQUENTIAL_ACCESS_STORAGE" , "MAGNETIC_DISK" , "DIRECT_ACCESS_STORAGE" , "DISPLAY"};

        String[] action_buttons = {"ACTION_PREVIOUS" , "ACTION_NEXT" , "ACTION_BEGIN" , "ACTION_END" ,"ACTION_HOME" , "ACTION_INFORMATION" ,"ACTION_RETURN" , "ACTION_MOVIE" , "ACTION_DOCUMENT" , "ACTION_SOUND" , "ACTION_HELP" , "ACTION_CUSTOM"};

        // Arrays.asList wraps each String array so the JSONArray list constructor keeps the
        // element order written above.
        JSONArray linesArray = new JSONArray(Arrays.asList(lines));
        shapeTypes.put("lines" , linesArray);

        JSONArray basic_shapesArray = new JSONArray(Arrays.asList(basic_shapes));
        shapeTypes.put("basic_shapes" , basic_shapesArray);

        JSONArray block_arrowsArray = new JSONArray(Arrays.asList(block_arrows));
        shapeTypes.put("block_arrows" , block_arrowsArray);

        JSONArray equation_shapesArray = new JSONArray(Arrays.asList(equation_shapes));
        shapeTypes.put("equation_shapes" , equation_shapesArray);

        JSONArray starsArray = new JSONArray(Arrays.asList(stars));
        shapeTypes.put("stars" , starsArray);

        JSONArray calloutsArray = new JSONArray(Arrays.asList(callouts));
        shapeTypes.put("callouts" , calloutsArray);

        JSONArray flow_chartsArray = new JSONArray(Arrays.asList(flow_charts));
        shapeTypes.put("flow_charts" , flow_chartsArray);

        JSONArray action_buttonsArray = new JSONArray(Arrays.asList(action_buttons));
        shapeTypes.put("action_buttons" , action_buttonsArray);

    }

    /**
     * Builds animationTypes: one effect list per category in keys, a direction list for each
     * effect named in subTypes, and the defaultTypes map; it adds into the existing object, so
     * init must have created it.
     */
    private static void getAnimationTypes() throws JSONException {
        String[] entry = {"APPEAR", "FLY", "FLIP" , "FADE" ,"FLOAT" , "ZOOM"};
        String[] emphasis = {"TEETER", "SHAKE", "FLASH", "SPIN"};
        // Exit effects are the same six names as entry effects; only emphasis has its own set.
        String[] exit = {"APPEAR", "FLY", "FLIP", "FADE", "FLOAT", "ZOOM"};
        String[] keys = {"ENTRY","EMPHASIS","EXIT"};
        String[] subTypes  = {"FLY","FLIP","ZOOM"};
        // Each subtype's directions are stored under the subtype's own name, so for example
        // animationTypes["FLY"] holds these eight values.
        String[] FLY  = {"LEFT","RIGHT","DOWN", "UP","RIGHT_DOWN", "RIGHT_UP", "LEFT_DOWN","LEFT_UP"};
        String[] FLIP  = {"LEFT","RIGHT", "DOWN","UP"};
        String[] ZOOM  = {"IN" , "OUT"};

        // Default direction per effect; the nested EXIT object overrides some of them for exit
        // animations, for example FLIP defaults to UP on entry but DOWN on exit.
        JSONObject defaulTypes  = new JSONObject();
        defaulTypes.put("FLY","DOWN");
        defaulTypes.put("FLIP","UP");
        defaulTypes.put("ZOOM","IN");
        defaulTypes.put("WIPE","LEFT");

        JSONObject exitType = new JSONObject();
        exitType.put("FLIP" , "DOWN");
        defaulTypes.put("EXIT", exitType);

        animationTypes.put("ENTRY", new JSONArray(Arrays.asList(entry)));
        animationTypes.put("EMPHASIS", new JSONArray(Arrays.asList(emphasis)));
        animationTypes.put("EXIT", new JSONArray(Arrays.asList(exit)));
        animationTypes.put("defaultTypes", defaulTypes);
        animationTypes.put("keys", new JSONArray(Arrays.asList(keys)));
        animationTypes.put("subTypes", new JSONArray(Arrays.asList(subTypes)));
        animationTypes.put("FLY", new JSONArray(Arrays.asList(FLY)));
        animationTypes.put("FLIP", new JSONArray(Arrays.asList(FLIP)));
        animationTypes.put("ZOOM", new JSONArray(Arrays.asList(ZOOM)));
    }

    /**
     * Builds transitionTypes: a direction list per transition that has one, the TYPES list, the
     * EFFECTS union and the DEFALUT_VALUE map, adding into the object that init created.
     */
    private static void getTransitionTypes() throws JSONException {
        String[] cover = {"LEFT","RIGHT","DOWN", "UP","RIGHT_DOWN", "RIGHT_UP", "LEFT_DOWN","LEFT_UP"};
        String[] cube = {"LEFT","RIGHT", "DOWN","UP"};
        String[] flip = {"LEFT","RIGHT"};
        String[] gallery = {"LEFT","RIGHT"};
        String[] pivot = {"RIGHT_DOWN", "RIGHT_UP", "LEFT_DOWN", "LEFT_UP"};
        String[] pull = {"LEFT","RIGHT", "DOWN", "UP", "RIGHT_DOWN", "RIGHT_UP", "LEFT_DOWN", "LEFT_UP"};
        String[] push = {"LEFT","RIGHT", "DOWN","UP"};
        String[] revolve = {"LEFT","RIGHT", "DOWN","UP"};
        String[] zoom = {"IN" , "OUT"};
        // Four of these thirteen names, NONE, FADE, FALL and SWIVEL, get no direction array below,
        // so a lookup under those keys finds nothing.
        String[] types = { "NONE", "COVER" , "CUBE" , "FADE" , "FALL" , "FLIP" , "GALLERY" , "PIVOT" , "PULL" , "PUSH" , "SWIVEL", "REVOLVINGDOOR" ,  "ZOOM"};
        // Union of every direction used above: the eight compass values from COVER and PULL plus
        // IN and OUT from ZOOM, ten in all.
        String[] effects = {"LEFT","RIGHT", "DOWN", "UP", "RIGHT_DOWN", "RIGHT_UP", "LEFT_DOWN", "LEFT_UP" , "IN" , "OUT"};

        // Only ZOOM, CUBE and PIVOT have a default direction; each default is a member of that
        // transition's own list.
        JSONObject defaultValues = new JSONObject();
        defaultValues.put("ZOOM","IN");
        defaultValues.put("CUBE", "RIGHT");
        defaultValues.put("PIVOT","LEFT_DOWN");

        transitionTypes.put("COVER" , new JSONArray(Arrays.asList(cover)));
        transitionTypes.put("CUBE" , new JSONArray(Arrays.asList(cube)));
        transitionTypes.put("FLIP" , new JSONArray(Arrays.asList(flip)));
        transitionTypes.put("GALLERY" , new JSONArray(Arrays.asList(gallery)));
        transitionTypes.put("PIVOT" , new JSONArray(Arrays.asList(pivot)));
        transitionTypes.put("PULL" , new JSONArray(Arrays.asList(pull)));
        transitionTypes.put("PUSH" , new JSONArray(Arrays.asList(push)));
        // The key REVOLVINGDOOR matches the name in TYPES, while the local array is named revolve.
        transitionTypes.put("REVOLVINGDOOR" , new JSONArray(Arrays.asList(revolve)));
        transitionTypes.put("ZOOM" , new JSONArray(Arrays.asList(zoom)));
        // TYPES holds the full list of transition names.
        transitionTypes.put("TYPES" , new JSONArray(Arrays.asList(types)));
        // EFFECTS is stored under this exact key and DEFALUT_VALUE under its spelling as written,
        // so readers must use these spellings.
        transitionTypes.put("EFFECTS" , new JSONArray(Arrays.asList(effects)));
        transitionTypes.put("DEFALUT_VALUE" , defaultValues);
    }

    private static void getFontArray() throws JSONException {
        // Names are in case-sensitive ascending order, with uppercase before lowercase, which is
        // why "MS Gothic" comes before "Metrophobic" and "TeX Gyre Heros" before "Times New
        // Roman".
        String[] fArray = {"Alegreya" , "Arial" , "Arial Black" , "Arial Narrow" , "Arvo" , "Bentham" , "Book Antiqua" , "Cabin" , "Cabin Sketch"  , "Calibri" , "Cambria" , "ChunkFive" , "Colaborate" , "Comic Sans MS" , "Courier New" , "Crimson Text" , "Georgia" , "Impact" , "Latin Modern Roman" , "League Gothic" , "Lucida Console" , "MS Gothic" , "Metrophobic" , "OSP DIN" , "Old Standard TT" , "Open Sans" , "Oswald" , "Otama ep" , "Oxygen" , "Pacifico" , "Quicksand" , "Raleway" , "Roboto" , "Rokkitt" , "Source Sans Pro" , "Tahoma" , "TeX Gyre Heros" , "Times New Roman" , "Titillium Web" , "Trebuchet MS" , "Ubuntu" , "Unna" , "Verdana"};
        // Copying into a new ArrayList gives a resizable list, unlike the fixed-size view that
        // Arrays.asList returns.
        fontList = new ArrayList<String>(Arrays.asList(fArray));
    }

    /**
     * Fills fontStyleList with one entry for each of the 43 names in fontList, each listing that
     * font's weights from lightest to heaviest.
     */
    private static void getFontStyleArray() throws JSONException {
        String[] Alegreya = {"NORMAL" , "BOLD" , "BLACK"};
        String[] Arial = {"NORMAL" , "BOLD"};
        String[] Arial_Black = {"NORMAL" , "BOLD"};
        String[] Arial_Narrow = {"NORMAL" , "BOLD"};
        String[] Arvo = {"NORMAL" , "BOLD"};
        String[] Bentham = {"NORMAL" , "BOLD"};
        String[] Book_Antiqua = {"NORMAL" , "BOLD"};
        String[] Cabin = {"NORMAL" , "MEDIUM" , "DEMI_BOLD" , "BOLD"};
        String[] Cabin_Sketch = {"NORMAL" , "BOLD"};
        String[] Calibri = {"NORMAL" , "BOLD"};
        String[] Cambria = {"NORMAL" , "BOLD"};
        String[] ChunkFive = {"NORMAL" , "BOLD"};
        String[] Colaborate = {"THIN" ,  "LIGHT" , "NORMAL" , "MEDIUM" , "BOLD"};
        String[] Comic_Sans_MS = {"NORMAL" , "BOLD"};
        String[] Courier_New = {"NORMAL" , "BOLD"};
        String[] Crimson_Text = {"NORMAL" , "DEMI_BOLD" , "BOLD"};
        String[] Georgia = {"NORMAL" , "BOLD"};
        String[] Impact = {"NORMAL" , "BOLD"};
        String[] Latin_Modern_Roman = {"NORMAL" , "DEMI_BOLD" , "BOLD"};
        String[] League_Gothic = {"NORMAL" , "BOLD"};
        String[] Lucida_Console = {"NORMAL" , "BOLD"};
        String[] MS_Gothic = {"NORMAL" , "BOLD"};
        String[] Metrophobic = {"NORMAL" , "BOLD"};
        String[] OSP_DIN = {"NORMAL" , "BOLD"};
        String[] Old_Standard_TT = {"NORMAL" , "BOLD"};
        String[] Open_Sans = {"LIGHT" , "NORMAL" , "DEMI_BOLD" , "BOLD" , "HEAVY"};
        String[] Oswald = {"LIGHT" , "NORMAL" , "BOLD"};
        String[] Otama_ep = {"NORMAL" , "BOLD"};
        String[] Oxygen = {"LIGHT" , "NORMAL" , "BOLD"};
        String[] Pacifico = {"NORMAL" , "BOLD"};
        String[] Quicksand = {"LIGHT" , "NORMAL" , "BOLD"};
        String[] Raleway = {"THIN" , "EXTRA_LIGHT" , "LIGHT" , "NORMAL" , "MEDIUM" , "DEMI_BOLD" , "BOLD" , "HEAVY" , "BLACK"};
        String[] Roboto = {"THIN" , "LIGHT" , "NORMAL" , "MEDIUM" , "BOLD" , "BLACK"};
        String[] Rokkitt = {"LIGHT" , "NORMAL" , "BOLD"};
        String[] Source_Sans_Pro = {"EXTRA_LIGHT" , "LIGHT" ,  "NORMAL" , "DEMI_BOLD" , "BOLD" , "BLACK"};
        String[] Tahoma = {"NORMAL" , "BOLD"};
        String[] TeX_Gyre_Heros = {"NORMAL" , "BOLD"};
        String[] Times_New_Roman = {"NORMAL" , "BOLD"};
        String[] Titillium_Web = {"THIN" , "EXTRA_LIGHT" , "LIGHT" , "NORMAL" , "DEMI_BOLD" , "BOLD" , "BLACK"};
        String[] Trebuchet_MS = {"NORMAL" , "BOLD"};
        String[] Ubuntu = {"LIGHT" , "NORMAL" , "MEDIUM" , "BOLD"};
        String[] Unna = {"NORMAL" , "BOLD"};
        String[] Verdana = {"NORMAL" , "BOLD"};

        // Keys use the fontList name with each space replaced by an underscore, so "Comic Sans MS"
        // is stored as "Comic_Sans_MS"; a lookup by the display name with spaces finds nothing.
        fontStyleList.put("Alegreya" , new JSONArray(Arrays.asList(Alegreya)));
        fontStyleList.put("Arial" , new JSONArray(Arrays.asList(Arial)));
        fontStyleList.put("Arial_Black" , new JSONArray(Arrays.asList(Arial_Black)));
        fontStyleList.put("Arial_Narrow" , new JSONArray(Arrays.asList(Arial_Narrow)));
        fontStyleList.put("Arvo" , new JSONArray(Arrays.asList(Arvo)));
        fontStyleList.put("Bentham" , new JSONArray(Arrays.asList(Bentham)));
        fontStyleList.put("Book_Antiqua" , new JSONArray(Arrays.asList(Book_Antiqua)));
        fontStyleList.put("Cabin" , new JSONArray(Arrays.asList(Cabin)));
        fontStyleList.put("Cabin_Sketch" , new JSONArray(Arrays.asList(Cabin_Sketch)));
        fontStyleList.put("Calibri" , new JSONArray(Arrays.asList(Calibri)));
        fontStyleList.put("Cambria" , new JSONArray(Arrays.asList(Cambria)));
        fontStyleList.put("ChunkFive" , new JSONArray(Arrays.asList(ChunkFive)));
        fontStyleList.put("Colaborate" , new JSONArray(Arrays.asList(Colaborate)));
        fontStyleList.put("Comic_Sans_MS" , new JSONArray(Arrays.asList(Comic_Sans_MS)));
        fontStyleList.put("Courier_New" , new JSONArray(Arrays.asList(Courier_New)));
        fontStyleList.put("Crimson_Text" , new JSONArray(Arrays.asList(Crimson_Text)));
        fontStyleList.put("Georgia" , new JSONArray(Arrays.asList(Georgia)));
        fontStyleList.put("Impact" , new JSONArray(Arrays.asList(Impact)));
        fontStyleList.put("Latin_Modern_Roman" , new JSONArray(Arrays.asList(Latin_Modern_Roman)));
        fontStyleList.put("League_Gothic" , new JSONArray(Arrays.asList(League_Gothic)));
        fontStyleList.put("Lucida_Console" , new JSONArray(Arrays.asList(Lucida_Console)));
        fontStyleList.put("MS_Gothic" , new JSONArray(Arrays.asList(MS_Gothic)));
        fontStyleList.put("Metrophobic" , new JSONArray(Arrays.asList(Metrophobic)));
        fontStyleList.put("OSP_DIN" , new JSONArray(Arrays.asList(OSP_DIN)));
        fontStyleList.put("Old_Standard_TT" , new JSONArray(Arrays.asList(Old_Standard_TT)));
        fontStyleList.put("Open_Sans" , new JSONArray(Arrays.asList(Open_Sans)));
        fontStyleList.put("Oswald" , new JSONArray(Arrays.asList(Oswald)));
        fontStyleList.put("Otama_ep" , new JSONArray(Arrays.asList(Otama_ep)));
        fontStyleList.put("Oxygen" , new JSONArray(Arrays.asList(Oxygen)));
        fontStyleList.put("Pacifico" , new JSONArray(Arrays.asList(Pacifico)));
        fontStyleList.put("Quicksand" , new JSONArray(Arrays.asList(Quicksand)));
        fontStyleList.put("Raleway" , new JSONArray(Arrays.asList(Raleway)));
        fontStyleList.put("Roboto" , new JSONArray(Arrays.asList(Roboto)));
        fontStyleList.put("Rokkitt" , new JSONArray(Arrays.asList(Rokkitt)));
        fontStyleList.put("Source_Sans_Pro" , new JSONArray(Arrays.asList(Source_Sans_Pro)));
        fontStyleList.put("Tahoma" , new JSONArray(Arrays.asList(Tahoma)));
        fontStyleList.put("TeX_Gyre_Heros" , new JSONArray(Arrays.asList(TeX_Gyre_Heros)));
        fontStyleList.put("Times_New_Roman" , new JSONArray(Arrays.asList(Times_New_Roman)));
        fontStyleList.put("Titillium_Web" , new JSONArray(Arrays.asList(Titillium_Web)));
        fontStyleList.put("Trebuchet_MS" , new JSONArray(Arrays.asList(Trebuchet_MS)));
        fontStyleList.put("Ubuntu" , new JSONArray(Arrays.asList(Ubuntu)));
        fontStyleList.put("Unna" , new JSONArray(Arrays.asList(Unna)));
        fontStyleList.put("Verdana" , new JSONArray(Arrays.asList(Verdana)));
    }
}
