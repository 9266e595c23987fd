/*
 * Builds, once at class initialization, lookup tables that turn an integer symbol code into the
 * one-character Unicode string shown for it, grouped by category. Each category map (currency,
 * miscellaneous, math and science, punctuation, arrows) is filled and then copied entry by entry
 * into bulletMap, which starts with a few bullet entries of its own. bulletMap therefore ends as
 * the union of all tables. The copies run in a fixed order, so for a key found in several tables
 * the last copy decides bulletMap's value. All state lives in public static fields that callers
 * read directly.
 */
package com.zoho.shapes.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static tables, and nothing is computed per instance. The static block runs once, when
 * the JVM first initializes the class, and the JVM finishes that before any thread can read these
 * fields through the class.
 */
public class BulletUtil {
    /**
     * Combined lookup: its own bullet entries plus every entry of the five category maps, copied
     * in by the loops in the static block. Keys are Integer, so a caller holding a char c must
     * look up bulletMap.get((int) c). Passing c directly autoboxes it to Character, which never
     * equals an Integer key, so get returns null. A code with no entry also yields null. As a
     * LinkedHashMap it iterates in first-insertion order, and re-putting an existing key changes
     * its value but not its position.
     */
    public static LinkedHashMap<Integer, String> bulletMap = new LinkedHashMap<Integer, String>();
    /**
     * Currency symbols, mostly keyed by their own character code and in two cases by a numeric
     * code. The whole table is copied into bulletMap right after it is filled, and it keeps its
     * own listed order for iteration.
     */
    public static LinkedHashMap<Integer, String> currencySymbolMap = new LinkedHashMap<Integer, String>();
    /**
     * Miscellaneous symbols, every one keyed by its own code. A lookup here returns the key's
     * character unchanged as a String.
     */
    public static LinkedHashMap<Integer, String> miscellaneousSymbolMap = new LinkedHashMap<Integer, String>();
    /**
     * Math and science symbols; all but one key are the character they map to. This table shares
     * some keys with the currency, miscellaneous and bullet entries.
     */
    public static LinkedHashMap<Integer, String> mathAndScienceSymbolMap = new LinkedHashMap<Integer, String>();
    /**
     * Punctuation, mixing ASCII and Latin-1 identity entries with numeric keys between 130 and 155
     * that stand for code-page positions.
     */
    public static LinkedHashMap<Integer, String> punctuationSymbolMap = new LinkedHashMap<Integer, String>();
    /**
     * Arrows and arrow-like ornaments. This is the last table merged, so its values win in
     * bulletMap for any key it shares with earlier tables.
     */
    public static LinkedHashMap<Integer, String> arrowsSymbolMap = new LinkedHashMap<Integer, String>();

    // Keys are symbol codes (some of them Windows-1252 codes) mapped to the Unicode symbol they stand for
    static {
        // Unlike most later entries, several keys here differ from their values. The key (int)
        // 'o', which is 111, maps to the string for U+25CB, so bulletMap.get(111) returns that
        // circle rather than "o". The 'q' and 'v' entries work the same way, so a plain letter
        // used as a bullet code comes back as the mapped symbol.
        bulletMap.put((int) 'o', Character.toString((char) 0x25CB));
        bulletMap.put((int) 'q', Character.toString((char) 0x2751));
        bulletMap.put((int) 'v', Character.toString((char) 0x2756));
        // The key is the value's own code here and for '•', so the lookup hands back the same
        // character. An already-Unicode bullet passes through the table unchanged.
        bulletMap.put((int) '▪', Character.toString((char) 0x25AA));
        // Two different keys can yield one string. 'Ø' maps to U+27A2, which the arrows table also
        // stores under its own key '➢', so after the arrows merge both codes return the same
        // character.
        bulletMap.put((int) 'Ø', Character.toString((char) 0x27A2));
        // 'ü' maps to U+2713, the value the miscellaneous table stores under '✓'. After that
        // merge, bulletMap has two distinct keys for this one string.
        bulletMap.put((int) 'ü', Character.toString((char) 0x2713));
        bulletMap.put((int) '•', Character.toString((char) 0x2022));
        // This key is put again by the math table with a different value. Its iteration position
        // still comes from this first put, so '>' stays among the leading bullet entries even
        // after its value changes.
        bulletMap.put((int) '>', Character.toString((char) 0x203a));


        // currency symbols
        currencySymbolMap.put((int) '¤', Character.toString((char) 0x00A4));
        // Most currency entries are identity mappings, where the key is the symbol's own code and
        // the value is that symbol. For example, '$' is 36 and maps to "$".
        currencySymbolMap.put((int) '$', Character.toString((char) 0x0024));
        currencySymbolMap.put((int) '¢', Character.toString((char) 0x00A2));
        currencySymbolMap.put((int) '£', Character.toString((char) 0x00A3));
        currencySymbolMap.put((int) '¥', Character.toString((char) 0x00A5));
        // Keys such as '₣' lie above the Latin-1 range but inside the 16-bit char range, so (int)
        // widens them without loss. Every key in these tables fits between 0 and 65535.
        currencySymbolMap.put((int) '₣', Character.toString((char) 0x20A3));
        currencySymbolMap.put((int) '₤', Character.toString((char) 0x20A4));
        currencySymbolMap.put((int) '₧', Character.toString((char) 0x20A7));
        // A numeric key in place of a character literal: 128 is the Windows-1252 position whose
        // Unicode value is U+20AC. A byte read under that code page is therefore turned into the
        // Unicode character by bulletMap.get(128). The same pattern repeats for 137 here and for
        // 131 and the run from 130 to 155 in later tables.
        currencySymbolMap.put(128, Character.toString((char) 0x20AC));
        currencySymbolMap.put((int) '₹', Character.toString((char) 0x20B9));
        currencySymbolMap.put((int) '₩', Character.toString((char) 0x20A9));
        currencySymbolMap.put((int) '₴', Character.toString((char) 0x20B4));
        currencySymbolMap.put((int) '₯', Character.toString((char) 0x20AF));
        currencySymbolMap.put((int) '₮', Character.toString((char) 0x20AE));
        currencySymbolMap.put((int) '₲', Character.toString((char) 0x20B2));
        currencySymbolMap.put((int) '₱', Character.toString((char) 0x20B1));
        currencySymbolMap.put((int) '₳', Character.toString((char) 0x20B3));
        currencySymbolMap.put((int) '₵', Character.toString((char) 0x20B5));
        currencySymbolMap.put((int) '₭', Character.toString((char) 0x20AD));
        currencySymbolMap.put((int) '₪', Character.toString((char) 0x20AA));
        currencySymbolMap.put((int) '₫', Character.toString((char) 0x20AB));
        // '%' and key 137 also appear in the math table with identical values. The later math
        // merge rewrites them in bulletMap without changing the result.
        currencySymbolMap.put((int) '%', Character.toString((char) 0x0025));
        currencySymbolMap.put(137, Character.toString((char) 0x2030));

        // Copies every currency entry into bulletMap only after the table is complete. If this
        // loop ran before the puts it would copy nothing. Because entries are copied rather than
        // linked, a later put to currencySymbolMap does not reach bulletMap.
        for (Map.Entry<Integer, String> entry : currencySymbolMap.entrySet()) {
            Integer key = entry.getKey();
            // The values are already Strings, so toString() returns the same object and adds no
            // conversion.
            String value = entry.getValue().toString();
            // put replaces any value stored earlier under the same key. A currency key that
            // matched a bullet entry would take the currency value while keeping the bullet
            // entry's iteration slot.
            bulletMap.put(key, value);
        }


        // miscellaneousSymbols

        miscellaneousSymbolMap.put((int) '☀', Character.toString((char) 0x2600));
        // The table keeps its listed order, so iterating it yields the symbols in the sequence
        // written here, independent of their code values.
        miscellaneousSymbolMap.put((int) '☁', Character.toString((char) 0x2601));
        miscellaneousSymbolMap.put((int) '☂', Character.toString((char) 0x2602));
        miscellaneousSymbolMap.put((int) '☃', Character.toString((char) 0x2603));
        miscellaneousSymbolMap.put((int) '☄', Character.toString((char) 0x2604));
        miscellaneousSymbolMap.put((int) '★', Character.toString((char) 0x2605));
        miscellaneousSymbolMap.put((int) '☆', Character.toString((char) 0x2606));
        miscellaneousSymbolMap.put((int) '☇', Character.toString((char) 0x2607));
        miscellaneousSymbolMap.put((int) '☈', Character.toString((char) 0x2608));
        miscellaneousSymbolMap.put((int) '☉', Character.toString((char) 0x2609));
        miscellaneousSymbolMap.put((int) '☊', Character.toString((char) 0x260A));
        miscellaneousSymbolMap.put((int) '☋', Character.toString((char) 0x260B));
        miscellaneousSymbolMap.put((int) '☌', Character.toString((char) 0x260C));
        miscellaneousSymbolMap.put((int) '☍', Character.toString((char) 0x260D));
        miscellaneousSymbolMap.put((int) '☎', Character.toString((char) 0x260E));
        miscellaneousSymbolMap.put((int) '☏', Character.toString((char) 0x260F));
        miscellaneousSymbolMap.put((int) '☐', Character.toString((char) 0x2610));
        miscellaneousSymbolMap.put((int) '☑', Character.toString((char) 0x2611));
        miscellaneousSymbolMap.put((int) '☒', Character.toString((char) 0x2612));
        miscellaneousSymbolMap.put((int) '☓', Character.toString((char) 0x2613));
        // The codes are not contiguous: U+2614, U+2615 and U+2617 are absent. A range check on the
        // key cannot stand in for a lookup, because only the listed codes are present.
        miscellaneousSymbolMap.put((int) '☖', Character.toString((char) 0x2616));
        miscellaneousSymbolMap.put((int) '☘', Character.toString((char) 0x2618));
        miscellaneousSymbolMap.put((int) '☙', Character.toString((char) 0x2619));
        miscellaneousSymbolMap.put((int) '☚', Character.toString((char) 0x261A));
        miscellaneousSymbolMap.put((int) '☛', Character.toString((char) 0x261B));
        miscellaneousSymbolMap.put((int) '☜', Character.toString((char) 0x261C));
        miscellaneousSymbolMap.put((int) '☝', Character.toString((char) 0x261D));
        miscellaneousSymbolMap.put((int) '☞', Character.toString((char) 0x261E));
        miscellaneousSymbolMap.put((int) '☟', Character.toString((char) 0x261F));
        miscellaneousSymbolMap.put((int) '☢', Character.toString((char) 0x2622));
        miscellaneousSymbolMap.put((int) '☣', Character.toString((char) 0x2623));
        miscellaneousSymbolMap.put((int) '☥', Character.toString((char) 0x2625));
        miscellaneousSymbolMap.put((int) '☩', Character.toString((char) 0x2629));
        miscellaneousSymbolMap.put((int) '☮', Character.toString((char) 0x262E));
        miscellaneousSymbolMap.put((int) '☯', Character.toString((char) 0x262F));
        miscellaneousSymbolMap.put((int) '☰', Character.toString((char) 0x2630));
        miscellaneousSymbolMap.put((int) '☱', Character.toString((char) 0x2631));
        miscellaneousSymbolMap.put((int) '☲', Character.toString((char) 0x2632));
        miscellaneousSymbolMap.put((int) '☳', Character.toString((char) 0x2633));
        miscellaneousSymbolMap.put((int) '☴', Character.toString((char) 0x2634));
        miscellaneousSymbolMap.put((int) '☵', Character.toString((char) 0x2635));
        miscellaneousSymbolMap.put((int) '☶', Character.toString((char) 0x2636));
        miscellaneousSymbolMap.put((int) '☷', Character.toString((char) 0x2637));
        miscellaneousSymbolMap.put((int) '☸', Character.toString((char) 0x2638));
        miscellaneousSymbolMap.put((int) '☹', Character.toString((char) 0x2639));
        miscellaneousSymbolMap.put((int) '☺', Character.toString((char) 0x263A));
        miscellaneousSymbolMap.put((int) '☻', Character.toString((char) 0x263B));
        miscellaneousSymbolMap.put((int) '☼', Character.toString((char) 0x263C));
        miscellaneousSymbolMap.put((int) '☽', Character.toString((char) 0x263D));
        miscellaneousSymbolMap.put((int) '☾', Character.toString((char) 0x263E));
        miscellaneousSymbolMap.put((int) '♀', Character.toString((char) 0x2640));
        miscellaneousSymbolMap.put((int) '♂', Character.toString((char) 0x2642));
        miscellaneousSymbolMap.put((int) '♔', Character.toString((char) 0x2654));
        miscellaneousSymbolMap.put((int) '♕', Character.toString((char) 0x2655));
        miscellaneousSymbolMap.put((int) '♖', Character.toString((char) 0x2656));
        miscellaneousSymbolMap.put((int) '♗', Character.toString((char) 0x2657));
        miscellaneousSymbolMap.put((int) '♘', Character.toString((char) 0x2658));
        miscellaneousSymbolMap.put((int) '♙', Character.toString((char) 0x2659));
        miscellaneousSymbolMap.put((int) '♠', Character.toString((char) 0x2660));
        miscellaneousSymbolMap.put((int) '♡', Character.toString((char) 0x2661));
        miscellaneousSymbolMap.put((int) '♢', Character.toString((char) 0x2662));
        miscellaneousSymbolMap.put((int) '♣', Character.toString((char) 0x2663));
        miscellaneousSymbolMap.put((int) '♤', Character.toString((char) 0x2664));
        miscellaneousSymbolMap.put((int) '♥', Character.toString((char) 0x2665));
        miscellaneousSymbolMap.put((int) '♦', Character.toString((char) 0x2666));
        miscellaneousSymbolMap.put((int) '♧', Character.toString((char) 0x2667));
        miscellaneousSymbolMap.put((int) '♪', Character.toString((char) 0x266A));
        miscellaneousSymbolMap.put((int) '♫', Character.toString((char) 0x266B));
        miscellaneousSymbolMap.put((int) '♯', Character.toString((char) 0x266F));
        miscellaneousSymbolMap.put((int) '♱', Character.toString((char) 0x2671));
        miscellaneousSymbolMap.put((int) '✂', Character.toString((char) 0x2702));
        miscellaneousSymbolMap.put((int) '✆', Character.toString((char) 0x2706));
        miscellaneousSymbolMap.put((int) '✇', Character.toString((char) 0x2707));
        miscellaneousSymbolMap.put((int) '✈', Character.toString((char) 0x2708));
        miscellaneousSymbolMap.put((int) '✉', Character.toString((char) 0x2709));
        miscellaneousSymbolMap.put((int) '✌', Character.toString((char) 0x270C));
        miscellaneousSymbolMap.put((int) '✎', Character.toString((char) 0x270E));
        miscellaneousSymbolMap.put((int) '✓', Character.toString((char) 0x2713));
        miscellaneousSymbolMap.put((int) '✕', Character.toString((char) 0x2715));
        miscellaneousSymbolMap.put((int) '✠', Character.toString((char) 0x2720));
        miscellaneousSymbolMap.put((int) '✡', Character.toString((char) 0x2721));
        miscellaneousSymbolMap.put((int) '✢', Character.toString((char) 0x2722));
        miscellaneousSymbolMap.put((int) '✣', Character.toString((char) 0x2723));
        miscellaneousSymbolMap.put((int) '✤', Character.toString((char) 0x2724));
        miscellaneousSymbolMap.put((int) '✥', Character.toString((char) 0x2725));
        miscellaneousSymbolMap.put((int) '✧', Character.toString((char) 0x2727));
        miscellaneousSymbolMap.put((int) '✩', Character.toString((char) 0x2729));
        miscellaneousSymbolMap.put((int) '✪', Character.toString((char) 0x272A));
        miscellaneousSymbolMap.put((int) '✫', Character.toString((char) 0x272B));
        miscellaneousSymbolMap.put((int) '✭', Character.toString((char) 0x272D));
        miscellaneousSymbolMap.put((int) '✶', Character.toString((char) 0x2736));
        miscellaneousSymbolMap.put((int) '✺', Character.toString((char) 0x273A));
        miscellaneousSymbolMap.put((int) '✻', Character.toString((char) 0x273B));
        miscellaneousSymbolMap.put((int) '✽', Character.toString((char) 0x273D));
        miscellaneousSymbolMap.put((int) '✿', Character.toString((char) 0x273F));
        miscellaneousSymbolMap.put((int) '❀', Character.toString((char) 0x2740));
        miscellaneousSymbolMap.put((int) '❂', Character.toString((char) 0x2742));
        miscellaneousSymbolMap.put((int) '❃', Character.toString((char) 0x2743));
        miscellaneousSymbolMap.put((int) '❉', Character.toString((char) 0x2749));
        miscellaneousSymbolMap.put((int) '❊', Character.toString((char) 0x274A));
        miscellaneousSymbolMap.put((int) '❋', Character.toString((char) 0x274B));
        miscellaneousSymbolMap.put((int) '❖', Character.toString((char) 0x2756));
        // '❮' and '❯' are put again in the arrows table with the same values. The final arrows
        // merge rewrites them in bulletMap with no visible change.
        miscellaneousSymbolMap.put((int) '❮', Character.toString((char) 0x276E));
        miscellaneousSymbolMap.put((int) '❯', Character.toString((char) 0x276F));
        // '❴' and '❵' are likewise repeated in the math table with the same values.
        miscellaneousSymbolMap.put((int) '❴', Character.toString((char) 0x2774));
        miscellaneousSymbolMap.put((int) '❵', Character.toString((char) 0x2775));


        // Second merge, run after the currency merge. For any key shared with the currency table,
        // the miscellaneous value replaces the earlier one in bulletMap.
        for (Map.Entry<Integer, String> entry : miscellaneousSymbolMap.entrySet()) {
            Integer key = entry.getKey();
            String value = entry.getValue().toString();
            bulletMap.put(key, value);
        }

        //        Math and science symbols

        mathAndScienceSymbolMap.put((int) '−', Character.toString((char) 0x2212));
        // Apart from the numeric key 131, every math key is the character it maps to, so these
        // entries are all identity mappings.
        mathAndScienceSymbolMap.put((int) '+', Character.toString((char) 0x002B));
        mathAndScienceSymbolMap.put((int) '±', Character.toString((char) 0x00B1));
        mathAndScienceSymbolMap.put((int) '×', Character.toString((char) 0x00D7));
        mathAndScienceSymbolMap.put((int) '÷', Character.toString((char) 0x00F7));
        // '%' and 137 duplicate the currency entries. Each category map keeps its own copy, so
        // removing one from either table does not remove it from the other table or from
        // bulletMap.
        mathAndScienceSymbolMap.put((int) '%', Character.toString((char) 0x0025));
        mathAndScienceSymbolMap.put(137, Character.toString((char) 0x2030));
        mathAndScienceSymbolMap.put((int) '=', Character.toString((char) 0x003D));
        mathAndScienceSymbolMap.put((int) '≠', Character.toString((char) 0x2260));
        mathAndScienceSymbolMap.put((int) '≈', Character.toString((char) 0x2248));
        mathAndScienceSymbolMap.put((int) '≡', Character.toString((char) 0x2261));
        mathAndScienceSymbolMap.put((int) '<', Character.toString((char) 0x003C));
        // Same key as the bullet entry for '>' but a different value. Because this table is merged
        // after the bullet entries, bulletMap.get(62) ends up returning ">" itself rather than
        // U+203A.
        mathAndScienceSymbolMap.put((int) '>', Character.toString((char) 0x003E));
        mathAndScienceSymbolMap.put((int) '≤', Character.toString((char) 0x2264));
        mathAndScienceSymbolMap.put((int) '≥', Character.toString((char) 0x2265));
        mathAndScienceSymbolMap.put((int) '∞', Character.toString((char) 0x221E));
        mathAndScienceSymbolMap.put((int) '∫', Character.toString((char) 0x222B));
        mathAndScienceSymbolMap.put((int) '∂', Character.toString((char) 0x2202));
        mathAndScienceSymbolMap.put((int) '∆', Character.toString((char) 0x2206));
        mathAndScienceSymbolMap.put((int) '∏', Character.toString((char) 0x220F));
        mathAndScienceSymbolMap.put((int) '∑', Character.toString((char) 0x2211));
        mathAndScienceSymbolMap.put((int) 'µ', Character.toString((char) 0x00B5));
        mathAndScienceSymbolMap.put((int) 'α', Character.toString((char) 0x03B1));
        mathAndScienceSymbolMap.put((int) 'β', Character.toString((char) 0x03B2));
        mathAndScienceSymbolMap.put((int) 'γ', Character.toString((char) 0x03B3));
        mathAndScienceSymbolMap.put((int) 'δ', Character.toString((char) 0x03B4));
        mathAndScienceSymbolMap.put((int) 'ε', Character.toString((char) 0x03B5));
        mathAndScienceSymbolMap.put((int) 'ζ', Character.toString((char) 0x03B6));
        mathAndScienceSymbolMap.put((int) 'η', Character.toString((char) 0x03B7));
        mathAndScienceSymbolMap.put((int) 'θ', Character.toString((char) 0x03B8));
        mathAndScienceSymbolMap.put((int) 'ι', Character.toString((char) 0x03B9));
        mathAndScienceSymbolMap.put((int) 'κ', Character.toString((char) 0x03BA));
        mathAndScienceSymbolMap.put((int) 'λ', Character.toString((char) 0x03BB));
        mathAndScienceSymbolMap.put((int) 'μ', Character.toString((char) 0x03BC));
        mathAndScienceSymbolMap.put((int) 'ν', Character.toString((char) 0x03BD));
        mathAndScienceSymbolMap.put((int) 'ξ', Character.toString((char) 0x03BE));
        mathAndScienceSymbolMap.put((int) 'ο', Character.toString((char) 0x03BF));
        mathAndScienceSymbolMap.put((int) 'π', Character.toString((char) 0x03C0));
        mathAndScienceSymbolMap.put((int) 'ρ', Character.toString((char) 0x03C1));
        mathAndScienceSymbolMap.put((int) 'ς', Character.toString((char) 0x03C2));
        mathAndScienceSymbolMap.put((int) 'σ', Character.toString((char) 0x03C3));
        mathAndScienceSymbolMap.put((int) 'τ', Character.toString((char) 0x03C4));
        mathAndScienceSymbolMap.put((int) 'υ', Character.toString((char) 0x03C5));
        mathAndScienceSymbolMap.put((int) 'φ', Character.toString((char) 0x03C6));
        mathAndScienceSymbolMap.put((int) 'χ', Character.toString((char) 0x03C7));
        mathAndScienceSymbolMap.put((int) 'ψ', Character.toString((char) 0x03C8));
        mathAndScienceSymbolMap.put((int) 'ω', Character.toString((char) 0x03C9));
        mathAndScienceSymbolMap.put((int) '√', Character.toString((char) 0x221A));
        mathAndScienceSymbolMap.put((int) '∟', Character.toString((char) 0x221F));
        mathAndScienceSymbolMap.put((int) '∩', Character.toString((char) 0x2229));
        mathAndScienceSymbolMap.put((int) '∙', Character.toString((char) 0x2219));
        // Key 131 is the Windows-1252 position for U+0192. Looking up (int) 'ƒ', which is 402,
        // finds no entry in any of these tables, because only the code-page value is stored.
        mathAndScienceSymbolMap.put(131, Character.toString((char) 0x0192));
        mathAndScienceSymbolMap.put((int) '⁄', Character.toString((char) 0x2044));
        mathAndScienceSymbolMap.put((int) '❴', Character.toString((char) 0x2774));
        mathAndScienceSymbolMap.put((int) '❵', Character.toString((char) 0x2775));

        // Third merge, after currency and miscellaneous. The order of these loops is part of what
        // the tables mean: reordering them would change the value bulletMap returns for each
        // shared key, such as '>'.
        for (Map.Entry<Integer, String> entry : mathAndScienceSymbolMap.entrySet()) {
            Integer key = entry.getKey();
            String value = entry.getValue().toString();
            bulletMap.put(key, value);
        }


        //        Punctuation symbols

        punctuationSymbolMap.put(147, Character.toString((char) 0x201C));
        // 147 and 148 are Windows-1252 positions for the curly double quotes U+201C and U+201D.
        // The plain ASCII '"' stays a separate identity entry keyed by 34.
        punctuationSymbolMap.put(148, Character.toString((char) 0x201D));
        punctuationSymbolMap.put((int) '!', Character.toString((char) 0x0021));
        punctuationSymbolMap.put((int) '"', Character.toString((char) 0x0022));
        punctuationSymbolMap.put((int) '#', Character.toString((char) 0x0023));
        // 151 maps to the em dash U+2014, while 150 gives the en dash U+2013. U+2013 is also
        // stored under the literal '–', so those two keys render identically.
        punctuationSymbolMap.put(151, Character.toString((char) 0x2014));
        punctuationSymbolMap.put((int) '&', Character.toString((char) 0x0026));
        punctuationSymbolMap.put((int) '(', Character.toString((char) 0x0028));
        punctuationSymbolMap.put((int) ')', Character.toString((char) 0x0029));
        punctuationSymbolMap.put((int) '*', Character.toString((char) 0x002A));
        punctuationSymbolMap.put((int) ',', Character.toString((char) 0x002C));
        punctuationSymbolMap.put((int) '-', Character.toString((char) 0x002D));
        punctuationSymbolMap.put((int) '–', Character.toString((char) 0x2013));
        punctuationSymbolMap.put((int) '.', Character.toString((char) 0x002E));
        punctuationSymbolMap.put((int) '/', Character.toString((char) 0x002F));
        punctuationSymbolMap.put((int) ':', Character.toString((char) 0x003A));
        punctuationSymbolMap.put((int) ';', Character.toString((char) 0x003B));
        punctuationSymbolMap.put((int) '?', Character.toString((char) 0x003F));
        punctuationSymbolMap.put((int) '@', Character.toString((char) 0x0040));
        punctuationSymbolMap.put((int) '[', Character.toString((char) 0x005B));
        punctuationSymbolMap.put((int) ']', Character.toString((char) 0x005D));
        punctuationSymbolMap.put((int) '^', Character.toString((char) 0x005E));
        punctuationSymbolMap.put((int) '_', Character.toString((char) 0x005F));
        punctuationSymbolMap.put((int) '{', Character.toString((char) 0x007B));
        punctuationSymbolMap.put((int) '|', Character.toString((char) 0x007C));
        punctuationSymbolMap.put((int) '}', Character.toString((char) 0x007D));
        punctuationSymbolMap.put((int) '~', Character.toString((char) 0x007E));
        // Non-ASCII keys below 160 are Windows-1252 positions. For example, key 133 returns
        // U+2026, while ASCII keys such as 33 for '!' stay identities.
        punctuationSymbolMap.put(130, Character.toString((char) 0x201A));
        punctuationSymbolMap.put(132, Character.toString((char) 0x201E));
        punctuationSymbolMap.put(133, Character.toString((char) 0x2026));
        punctuationSymbolMap.put(134, Character.toString((char) 0x2020));
        punctuationSymbolMap.put(135, Character.toString((char) 0x2021));
        punctuationSymbolMap.put(139, Character.toString((char) 0x2039));
        punctuationSymbolMap.put(145, Character.toString((char) 0x2018));
        punctuationSymbolMap.put(146, Character.toString((char) 0x2019));
        // 149 gives U+2022, the same string the bullet entry '•' stores under its own code 8226. A
        // bullet that arrives as either the code-page byte or the Unicode character maps to one
        // symbol.
        punctuationSymbolMap.put(149, Character.toString((char) 0x2022));
        punctuationSymbolMap.put(150, Character.toString((char) 0x2013));
        // Across all tables, the positions 129, 136, 138, 140 to 144, 152, 154 and 156 to 159 have
        // no entry, so get returns null for them.
        punctuationSymbolMap.put(153, Character.toString((char) 0x2122));
        punctuationSymbolMap.put((int) '―', Character.toString((char) 0x2015));
        punctuationSymbolMap.put((int) '‣', Character.toString((char) 0x2023));
        punctuationSymbolMap.put((int) '‾', Character.toString((char) 0x203E));
        // 155 maps to U+203A, the value the bullet entry for '>' held before the math merge
        // replaced it.
        punctuationSymbolMap.put(155, Character.toString((char) 0x203A));
        punctuationSymbolMap.put((int) '¡', Character.toString((char) 0x00A1));
        punctuationSymbolMap.put((int) '¦', Character.toString((char) 0x00A6));
        punctuationSymbolMap.put((int) '©', Character.toString((char) 0x00A9));
        punctuationSymbolMap.put((int) 'ª', Character.toString((char) 0x00AA));
        punctuationSymbolMap.put((int) '«', Character.toString((char) 0x00AB));
        punctuationSymbolMap.put((int) '¬', Character.toString((char) 0x00AC));
        punctuationSymbolMap.put((int) '®', Character.toString((char) 0x00AE));
        punctuationSymbolMap.put((int) '°', Character.toString((char) 0x00B0));
        punctuationSymbolMap.put((int) '²', Character.toString((char) 0x00B2));
        punctuationSymbolMap.put((int) '³', Character.toString((char) 0x00B3));
        punctuationSymbolMap.put((int) '¶', Character.toString((char) 0x00B6));
        punctuationSymbolMap.put((int) '·', Character.toString((char) 0x00B7));
        punctuationSymbolMap.put((int) '¹', Character.toString((char) 0x00B9));
        punctuationSymbolMap.put((int) 'º', Character.toString((char) 0x00BA));
        punctuationSymbolMap.put((int) '»', Character.toString((char) 0x00BB));
        punctuationSymbolMap.put((int) '¿', Character.toString((char) 0x00BF));
        punctuationSymbolMap.put((int) '℅', Character.toString((char) 0x2105));
        punctuationSymbolMap.put((int) 'ⁿ', Character.toString((char) 0x207F));
        punctuationSymbolMap.put((int) '§', Character.toString((char) 0x00A7));
        punctuationSymbolMap.put((int) '‼', Character.toString((char) 0x203C));
        punctuationSymbolMap.put((int) '№', Character.toString((char) 0x2116));
        // The apostrophe and backslash are stored as escaped string literals instead of going
        // through Character.toString. The result is the same one-character identity entry, under
        // keys 39 and 92.
        punctuationSymbolMap.put((int) '\'', "\'");
        punctuationSymbolMap.put((int) '\\', "\\");

        // Fourth merge. None of the punctuation table's numeric keys occur in an earlier table, so
        // they are appended to bulletMap's iteration order after all earlier entries.
        for (Map.Entry<Integer, String> entry : punctuationSymbolMap.entrySet()) {
            Integer key = entry.getKey();
            String value = entry.getValue().toString();
            bulletMap.put(key, value);
        }


        // Arrow entries, every key being its own character. The final four keys, from U+FFE9, sit
        // near the top of the char range and still convert to int unchanged.
        arrowsSymbolMap.put((int) '←', Character.toString((char) 0x2190));
        arrowsSymbolMap.put((int) '↑', Character.toString((char) 0x2191));
        arrowsSymbolMap.put((int) '→', Character.toString((char) 0x2192));
        arrowsSymbolMap.put((int) '↓', Character.toString((char) 0x2193));
        arrowsSymbolMap.put((int) '↔', Character.toString((char) 0x2194));
        arrowsSymbolMap.put((int) '↕', Character.toString((char) 0x2195));
        arrowsSymbolMap.put((int) '↖', Character.toString((char) 0x2196));
        arrowsSymbolMap.put((int) '↗', Character.toString((char) 0x2197));
        arrowsSymbolMap.put((int) '↘', Character.toString((char) 0x2198));
        arrowsSymbolMap.put((int) '↙', Character.toString((char) 0x2199));
        arrowsSymbolMap.put((int) '↚', Character.toString((char) 0x219A));
        arrowsSymbolMap.put((int) '↛', Character.toString((char) 0x219B));
        arrowsSymbolMap.put((int) '↜', Character.toString((char) 0x219C));
        arrowsSymbolMap.put((int) '↝', Character.toString((char) 0x219D));
        arrowsSymbolMap.put((int) '↞', Character.toString((char) 0x219E));
        arrowsSymbolMap.put((int) '↟', Character.toString((char) 0x219F));
        arrowsSymbolMap.put((int) '↠', Character.toString((char) 0x21A0));
        arrowsSymbolMap.put((int) '↡', Character.toString((char) 0x21A1));
        arrowsSymbolMap.put((int) '↢', Character.toString((char) 0x21A2));
        arrowsSymbolMap.put((int) '↣', Character.toString((char) 0x21A3));
        arrowsSymbolMap.put((int) '↤', Character.toString((char) 0x21A4));
        arrowsSymbolMap.put((int) '↥', Character.toString((char) 0x21A5));
        arrowsSymbolMap.put((int) '↦', Character.toString((char) 0x21A6));
        arrowsSymbolMap.put((int) '↧', Character.toString((char) 0x21A7));
        arrowsSymbolMap.put((int) '↨', Character.toString((char) 0x21A8));
        arrowsSymbolMap.put((int) '↩', Character.toString((char) 0x21A9));
        arrowsSymbolMap.put((int) '↪', Character.toString((char) 0x21AA));
        arrowsSymbolMap.put((int) '↫', Character.toString((char) 0x21AB));
        arrowsSymbolMap.put((int) '↬', Character.toString((char) 0x21AC));
        arrowsSymbolMap.put((int) '↭', Character.toString((char) 0x21AD));
        arrowsSymbolMap.put((int) '↮', Character.toString((char) 0x21AE));
        arrowsSymbolMap.put((int) '↯', Character.toString((char) 0x21AF));
        arrowsSymbolMap.put((int) '↰', Character.toString((char) 0x21B0));
        arrowsSymbolMap.put((int) '↱', Character.toString((char) 0x21B1));
        arrowsSymbolMap.put((int) '↲', Character.toString((char) 0x21B2));
        arrowsSymbolMap.put((int) '↳', Character.toString((char) 0x21B3));
        arrowsSymbolMap.put((int) '↴', Character.toString((char) 0x21B4));
        arrowsSymbolMap.put((int) '↵', Character.toString((char) 0x21B5));
        arrowsSymbolMap.put((int) '↶', Character.toString((char) 0x21B6));
        arrowsSymbolMap.put((int) '↷', Character.toString((char) 0x21B7));
        arrowsSymbolMap.put((int) '↸', Character.toString((char) 0x21B8));
        arrowsSymbolMap.put((int) '↹', Character.toString((char) 0x21B9));
        arrowsSymbolMap.put((int) '↺', Character.toString((char) 0x21BA));
        arrowsSymbolMap.put((int) '↻', Character.toString((char) 0x21BB));
        arrowsSymbolMap.put((int) '↼', Character.toString((char) 0x21BC));
        arrowsSymbolMap.put((int) '↽', Character.toString((char) 0x21BD));
        arrowsSymbolMap.put((int) '↾', Character.toString((char) 0x21BE));
        arrowsSymbolMap.put((int) '↿', Character.toString((char) 0x21BF));
        arrowsSymbolMap.put((int) '⇀', Character.toString((char) 0x21C0));
        arrowsSymbolMap.put((int) '⇁', Character.toString((char) 0x21C1));
        arrowsSymbolMap.put((int) '⇂', Character.toString((char) 0x21C2));
        arrowsSymbolMap.put((int) '⇃', Character.toString((char) 0x21C3));
        arrowsSymbolMap.put((int) '⇄', Character.toString((char) 0x21C4));
        arrowsSymbolMap.put((int) '⇅', Character.toString((char) 0x21C5));
        arrowsSymbolMap.put((int) '⇆', Character.toString((char) 0x21C6));
        arrowsSymbolMap.put((int) '⇇', Character.toString((char) 0x21C7));
        arrowsSymbolMap.put((int) '⇈', Character.toString((char) 0x21C8));
        arrowsSymbolMap.put((int) '⇉', Character.toString((char) 0x21C9));
        arrowsSymbolMap.put((int) '⇊', Character.toString((char) 0x21CA));
        arrowsSymbolMap.put((int) '⇋', Character.toString((char) 0x21CB));
        arrowsSymbolMap.put((int) '⇌', Character.toString((char) 0x21CC));
        arrowsSymbolMap.put((int) '⇍', Character.toString((char) 0x21CD));
        arrowsSymbolMap.put((int) '⇎', Character.toString((char) 0x21CE));
        arrowsSymbolMap.put((int) '⇏', Character.toString((char) 0x21CF));
        arrowsSymbolMap.put((int) '⇐', Character.toString((char) 0x21D0));
        arrowsSymbolMap.put((int) '⇑', Character.toString((char) 0x21D1));
        arrowsSymbolMap.put((int) '⇒', Character.toString((char) 0x21D2));
        arrowsSymbolMap.put((int) '⇓', Character.toString((char) 0x21D3));
        arrowsSymbolMap.put((int) '⇔', Character.toString((char) 0x21D4));
        arrowsSymbolMap.put((int) '⇕', Character.toString((char) 0x21D5));
        arrowsSymbolMap.put((int) '⇖', Character.toString((char) 0x21D6));
        arrowsSymbolMap.put((int) '⇗', Character.toString((char) 0x21D7));
        arrowsSymbolMap.put((int) '⇘', Character.toString((char) 0x21D8));
        arrowsSymbolMap.put((int) '⇙', Character.toString((char) 0x21D9));
        arrowsSymbolMap.put((int) '⇚', Character.toString((char) 0x21DA));
        arrowsSymbolMap.put((int) '⇛', Character.toString((char) 0x21DB));
        arrowsSymbolMap.put((int) '⇜', Character.toString((char) 0x21DC));
        arrowsSymbolMap.put((int) '⇝', Character.toString((char) 0x21DD));
        arrowsSymbolMap.put((int) '⇞', Character.toString((char) 0x21DE));
        arrowsSymbolMap.put((int) '⇟', Character.toString((char) 0x21DF));
        arrowsSymbolMap.put((int) '⇠', Character.toString((char) 0x21E0));
        arrowsSymbolMap.put((int) '⇡', Character.toString((char) 0x21E1));
        arrowsSymbolMap.put((int) '⇢', Character.toString((char) 0x21E2));
        arrowsSymbolMap.put((int) '⇣', Character.toString((char) 0x21E3));
        arrowsSymbolMap.put((int) '⇤', Character.toString((char) 0x21E4));
        arrowsSymbolMap.put((int) '⇥', Character.toString((char) 0x21E5));
        arrowsSymbolMap.put((int) '⇦', Character.toString((char) 0x21E6));
        arrowsSymbolMap.put((int) '⇧', Character.toString((char) 0x21E7));
        arrowsSymbolMap.put((int) '⇨', Character.toString((char) 0x21E8));
        arrowsSymbolMap.put((int) '⇩', Character.toString((char) 0x21E9));
        arrowsSymbolMap.put((int) '⇪', Character.toString((char) 0x21EA));
        arrowsSymbolMap.put((int) '⇫', Character.toString((char) 0x21EB));
        arrowsSymbolMap.put((int) '⇬', Character.toString((char) 0x21EC));
        arrowsSymbolMap.put((int) '⇭', Character.toString((char) 0x21ED));
        arrowsSymbolMap.put((int) '⇮', Character.toString((char) 0x21EE));
        arrowsSymbolMap.put((int) '⇯', Character.toString((char) 0x21EF));
        arrowsSymbolMap.put((int) '⇰', Character.toString((char) 0x21F0));
        arrowsSymbolMap.put((int) '❬', Character.toString((char) 0x276C));
        arrowsSymbolMap.put((int) '❭', Character.toString((char) 0x276D));
        arrowsSymbolMap.put((int) '❮', Character.toString((char) 0x276E));
        arrowsSymbolMap.put((int) '❯', Character.toString((char) 0x276F));
        arrowsSymbolMap.put((int) '❰', Character.toString((char) 0x2770));
        arrowsSymbolMap.put((int) '❱', Character.toString((char) 0x2771));
        // Both arrow runs are unbroken: U+2190 to U+21F0 above and U+2798 to U+27BF here. A lookup
        // by any code within either span finds an entry.
        arrowsSymbolMap.put((int) '➘', Character.toString((char) 0x2798));
        arrowsSymbolMap.put((int) '➙', Character.toString((char) 0x2799));
        arrowsSymbolMap.put((int) '➚', Character.toString((char) 0x279A));
        arrowsSymbolMap.put((int) '➛', Character.toString((char) 0x279B));
        arrowsSymbolMap.put((int) '➜', Character.toString((char) 0x279C));
        arrowsSymbolMap.put((int) '➝', Character.toString((char) 0x279D));
        arrowsSymbolMap.put((int) '➞', Character.toString((char) 0x279E));
        arrowsSymbolMap.put((int) '➟', Character.toString((char) 0x279F));
        arrowsSymbolMap.put((int) '➠', Character.toString((char) 0x27A0));
        arrowsSymbolMap.put((int) '➡', Character.toString((char) 0x27A1));
        arrowsSymbolMap.put((int) '➢', Character.toString((char) 0x27A2));
        arrowsSymbolMap.put((int) '➣', Character.toString((char) 0x27A3));
        arrowsSymbolMap.put((int) '➤', Character.toString((char) 0x27A4));
        arrowsSymbolMap.put((int) '➥', Character.toString((char) 0x27A5));
        arrowsSymbolMap.put((int) '➦', Character.toString((char) 0x27A6));
        arrowsSymbolMap.put((int) '➧', Character.toString((char) 0x27A7));
        arrowsSymbolMap.put((int) '➨', Character.toString((char) 0x27A8));
        arrowsSymbolMap.put((int) '➩', Character.toString((char) 0x27A9));
        arrowsSymbolMap.put((int) '➪', Character.toString((char) 0x27AA));
        arrowsSymbolMap.put((int) '➫', Character.toString((char) 0x27AB));
        arrowsSymbolMap.put((int) '➬', Character.toString((char) 0x27AC));
        arrowsSymbolMap.put((int) '➭', Character.toString((char) 0x27AD));
        arrowsSymbolMap.put((int) '➮', Character.toString((char) 0x27AE));
        arrowsSymbolMap.put((int) '➯', Character.toString((char) 0x27AF));
        arrowsSymbolMap.put((int) '➰', Character.toString((char) 0x27B0));
        arrowsSymbolMap.put((int) '➱', Character.toString((char) 0x27B1));
        arrowsSymbolMap.put((int) '➲', Character.toString((char) 0x27B2));
        arrowsSymbolMap.put((int) '➳', Character.toString((char) 0x27B3));
        arrowsSymbolMap.put((int) '➴', Character.toString((char) 0x27B4));
        arrowsSymbolMap.put((int) '➵', Character.toString((char) 0x27B5));
        arrowsSymbolMap.put((int) '➶', Character.toString((char) 0x27B6));
        arrowsSymbolMap.put((int) '➷', Character.toString((char) 0x27B7));
        arrowsSymbolMap.put((int) '➸', Character.toString((char) 0x27B8));
        arrowsSymbolMap.put((int) '➹', Character.toString((char) 0x27B9));
        arrowsSymbolMap.put((int) '➺', Character.toString((char) 0x27BA));
        arrowsSymbolMap.put((int) '➻', Character.toString((char) 0x27BB));
        arrowsSymbolMap.put((int) '➼', Character.toString((char) 0x27BC));
        arrowsSymbolMap.put((int) '➽', Character.toString((char) 0x27BD));
        arrowsSymbolMap.put((int) '➾', Character.toString((char) 0x27BE));
        arrowsSymbolMap.put((int) '➿', Character.toString((char) 0x27BF));
        // '⟀' and the curved arrows U+2934 to U+2939 follow as short separate runs, so codes
        // between them, such as U+27C1, have no entry.
        arrowsSymbolMap.put((int) '⟀', Character.toString((char) 0x27C0));
        arrowsSymbolMap.put((int) '⤴', Character.toString((char) 0x2934));
        arrowsSymbolMap.put((int) '⤵', Character.toString((char) 0x2935));
        arrowsSymbolMap.put((int) '⤶', Character.toString((char) 0x2936));
        arrowsSymbolMap.put((int) '⤷', Character.toString((char) 0x2937));
        arrowsSymbolMap.put((int) '⤸', Character.toString((char) 0x2938));
        arrowsSymbolMap.put((int) '⤹', Character.toString((char) 0x2939));
        arrowsSymbolMap.put((int) '￩', Character.toString((char) 0xFFE9));
        arrowsSymbolMap.put((int) '￪', Character.toString((char) 0xFFEA));
        arrowsSymbolMap.put((int) '￫', Character.toString((char) 0xFFEB));
        arrowsSymbolMap.put((int) '￬', Character.toString((char) 0xFFEC));

        // Last merge, so arrow values win for every key they share with earlier tables. Once this
        // loop ends, bulletMap is complete. A new category table has to be filled and merged
        // inside this static block, or bulletMap will never contain it.
        for (Map.Entry<Integer, String> entry : arrowsSymbolMap.entrySet()) {
            Integer key = entry.getKey();
            String value = entry.getValue().toString();
            bulletMap.put(key, value);
        }


    }

}
