/*
 * Builds a fixed, in-memory catalogue of sticker packs when the class is first initialized, and
 * exposes it through three static lookups. The first static block creates an empty key-to-pack map
 * and an ordered list of 18 pack keys. The second block builds one Sticker array per theme, where
 * each sticker pairs an id string with a small and a large drawable, and then stores a StickerPack
 * under every key in that list. getPackNames returns the keys in list order,
 * getPackNamesWithoutVip returns them without "vip", and getPack resolves any of those keys to its
 * pack.
 */
package views.stickers;

import com.pritetia.mobile.analytics.resources.DrawableResources;
import com.pritetia.mobile.analytics.resources.StringResources;
import views.stickers.model.StickerPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state and static methods. No constructor is declared, so the compiler supplies
 * a public no-argument one whose instances carry nothing; callers use the static methods instead.
 * Java runs the two static blocks in source order during class initialization, and an outside
 * caller cannot get a result from any method here until both have finished. That is why getPack
 * can rely on the map being fully populated. Adding a pack means touching both blocks: a key in
 * the list at 21, and a matching put with the same key in the second block.
 */
public class StickerPacks {
    /**
     * Maps each pack key to its StickerPack. The LinkedHashMap keeps insertion order, which
     * follows the put calls in the second static block ("other" first, "vip" last) and differs
     * from the order of packKeys. The shown methods only read this map by key, so that insertion
     * order has no visible effect on any result here. The field is final, so the reference
     * assigned at 20 can never be replaced, although code in this class could still add or remove
     * entries.
     */
    private static final Map<String, StickerPack> packsByKey;
    /**
     * Ordered list of pack keys that sets the sequence returned by getPackNames and
     * getPackNamesWithoutVip. Each of its 18 entries has a matching put in the second static
     * block, so getPack returns a non-null pack for every key taken from here. Unlike packsByKey,
     * this field is not final. The shown code assigns it once, at 21, and never reassigns it. A
     * view returned by getPackNames keeps reading the list object this field held when the view
     * was made.
     */
    private static ArrayList<String> packKeys;

    static {
        // Java requires this blank final field to be definitely assigned before the second static
        // block reads it by simple name, so moving this assignment below that block would stop the
        // class from compiling. The map starts empty. It receives exactly 18 entries further down,
        // one per key in the list built on the next statement. No entry is keyed by null or by any
        // string outside that list.
        packsByKey = new LinkedHashMap<String, StickerPack>();
        // Copies the Arrays.asList result into a new ArrayList, giving a separate list that can be
        // resized, unlike the fixed-size view that Arrays.asList returns. This sequence is the
        // order callers get: index 0 is "STICKERPACK_BEARDS" and index 17 is "vip". The keys mix
        // two styles, upper-case names with a STICKERPACK_ or STICKERS_ start and lower-case
        // words. Lookups match them exactly and case-sensitively, so each key must be copied
        // character for character into its put call.
        packKeys = new ArrayList<String>(
                Arrays.asList(
                        "STICKERPACK_BEARDS",
                        "STICKERPACK_CHRISTMAS_BADGES",
                        "STICKERPACK_RUSSIAN_NEW_YEAR",
                        "another_christmas",
                        "STICKERPACK_CHRISTMAS",
                        "cozy_winter",
                        "STICKERPACK_HALLOWEEN",

                        "STICKERS_SEPTEMBER_1",
                        "STICKERPACK_BACK_TO_SCHOOL",
                        "other",
                        "travel",
                        "love",
                        "city",
                        "mask",

                        "hand",
                        "smile",
                        "pritetia",
                        "vip"
                )
        );
    }

    /**
     * Returns a read-only view of packKeys rather than a copy. Any add, remove or set through the
     * returned list throws UnsupportedOperationException, while reads give the backing list's
     * current order and contents. For example, getPackNames().get(0) yields "STICKERPACK_BEARDS"
     * and size() yields 18. Unlike getPackNamesWithoutVip, the result here includes "vip", so a
     * caller that must not show that pack has to filter it or use the package-private method.
     */
    public static List<String> getPackNames() {
        // Each call wraps the same backing list in a new unmodifiable wrapper. Because the wrapper
        // reads through, a later change made to that list from inside this class would appear in
        // views already handed out. The shown code never changes the list after the static block,
        // so in practice every view reports the same 18 keys.
        return Collections.unmodifiableList(packKeys);
    }

    /**
     * Looks up a pack by its exact key. It returns null for any key that was never put, including
     * other spellings such as "Other", "VIP" or "STICKERPACK_OTHER". It also returns null for a
     * null key, because the map has no null-keyed entry. Callers must check for null when a key
     * does not come from getPackNames. Each call returns the same StickerPack instance that was
     * stored during class initialization, so any state kept inside that object is shared by all
     * callers.
     */
    public static StickerPack getPack(final String key) {
        // A single hash lookup with no lazy construction: all 18 packs, together with their
        // sticker arrays, were already built in the second static block. A map key here is a plain
        // String. Two keys that differ only in case, for example "city" and "CITY", are distinct,
        // and only the first is present.
        return packsByKey.get(key);
    }

    /**
     * Package-private counterpart of getPackNames that leaves out the "vip" key and builds a new
     * list on every call. The result is a plain ArrayList, so a caller may sort or trim it without
     * affecting packKeys, the views from getPackNames, or other callers. Example: with the keys as
     * written, the result holds 17 keys, from "STICKERPACK_BEARDS" to "pritetia", in the same
     * relative order as packKeys.
     */
    static List<String> getPackNamesWithoutVip() {
        // Starts empty. If packKeys held nothing, or held only "vip", the method would return this
        // empty list rather than null, so callers can iterate the result without a null check.
        ArrayList<String> result = new ArrayList<>();
        // Walks packKeys in index order. This is what keeps the relative order of the filtered
        // result the same as getPackNames, minus the one excluded key.
        for(String sk : packKeys) {
            // Filters by exact, case-sensitive equality with "vip", the same literal used as the
            // map key in the final put of the second static block. Because equals is called on the
            // list element, that element must not be null, and every entry written at 21 is a
            // non-null literal. Every occurrence of "vip" would be dropped, not only the first;
            // the list as written contains exactly one.
            if (!sk.equals("vip")) {
                // Adds the same String references held by packKeys. Only the surrounding list is
                // new, so the result costs one ArrayList per call plus its backing array.
                result.add(sk);
            }
        }
        // Nothing is cached. Repeated calls each allocate a list and scan all 18 keys, and every
        // returned list is independent of earlier ones.
        return result;
    }

    static {

        // Opens the second static block. It first declares one local Sticker array per pack and
        // then registers them at the end. The arrays are locals, so outside this block they are
        // reachable only through the StickerPack objects built from them. Each Sticker takes an id
        // string, a small drawable and a large drawable. In this array the ids are built from
        // "OTHER_" plus the small drawable's name, and the large drawable is that name with a big_
        // prefix. There are 41 entries, grouped by blank lines into themes.
        Sticker[] stickersOther = new Sticker[]{
                new Sticker("OTHER_stick_other_1", DrawableResources.stick_other_1, DrawableResources.big_stick_other_1),
                new Sticker("OTHER_stick_other_2", DrawableResources.stick_other_2, DrawableResources.big_stick_other_2),

                new Sticker("OTHER_stick_other_4", DrawableResources.stick_other_4, DrawableResources.big_stick_other_4),
                new Sticker("OTHER_stick_other_5", DrawableResources.stick_other_5, DrawableResources.big_stick_other_5),
                new Sticker("OTHER_stick_other_6", DrawableResources.stick_other_6, DrawableResources.big_stick_other_6),
                new Sticker("OTHER_stick_other_9", DrawableResources.stick_other_9, DrawableResources.big_stick_other_9),
                new Sticker("OTHER_stick_other_10", DrawableResources.stick_other_10, DrawableResources.big_stick_other_10),
                new Sticker("OTHER_stick_other_11", DrawableResources.stick_other_11, DrawableResources.big_stick_other_11),
                new Sticker("OTHER_stick_other_12", DrawableResources.stick_other_12, DrawableResources.big_stick_other_12),
                new Sticker("OTHER_stick_other_13", DrawableResources.stick_other_13, DrawableResources.big_stick_other_13),
                new Sticker("OTHER_stick_other_14", DrawableResources.stick_other_14, DrawableResources.big_stick_other_14),

                new Sticker("OTHER_stick_medal", DrawableResources.stick_medal, DrawableResources.big_stick_medal),
                new Sticker("OTHER_stick_cubok", DrawableResources.stick_cubok, DrawableResources.big_stick_cubok),
                new Sticker("OTHER_stick_medal_2", DrawableResources.stick_medal_2, DrawableResources.big_stick_medal_2),

                new Sticker("OTHER_stick_number_1", DrawableResources.stick_number_1, DrawableResources.big_stick_number_1),

                new Sticker("OTHER_stick_number_6", DrawableResources.stick_number_6, DrawableResources.big_stick_number_6),
                new Sticker("OTHER_stick_number_12", DrawableResources.stick_number_12, DrawableResources.big_stick_number_12),

                new Sticker("OTHER_stick_ballons", DrawableResources.stick_ballons, DrawableResources.big_stick_ballons),

                new Sticker("OTHER_stick_happy_bd", DrawableResources.stick_happy_bd, DrawableResources.big_stick_happy_bd),
                new Sticker("OTHER_stick_happy_bd_1", DrawableResources.stick_happy_bd_1, DrawableResources.big_stick_happy_bd_1),
                new Sticker("OTHER_stick_happy_bd_2", DrawableResources.stick_happy_bd_2, DrawableResources.big_stick_happy_bd_2),
                new Sticker("OTHER_stick_hello", DrawableResources.stick_hello, DrawableResources.big_stick_hello),

                new Sticker("OTHER_stick_birthday_cake", DrawableResources.stick_birthday_cake, DrawableResources.big_stick_birthday_cake),

                new Sticker("OTHER_stick_tent", DrawableResources.stick_tent, DrawableResources.big_stick_tent),
                new Sticker("OTHER_stick_mountains", DrawableResources.stick_mountains, DrawableResources.big_stick_mountains),
                new Sticker("OTHER_stick_oars", DrawableResources.stick_oars, DrawableResources.big_stick_oars),
                new Sticker("OTHER_stick_boot", DrawableResources.stick_boot, DrawableResources.big_stick_boot),
                new Sticker("OTHER_stick_balloon", DrawableResources.stick_balloon, DrawableResources.big_stick_balloon),
                new Sticker("OTHER_stick_bicycle", DrawableResources.stick_bicycle, DrawableResources.big_stick_bicycle),
                new Sticker("OTHER_stick_could", DrawableResources.stick_could, DrawableResources.big_stick_could),

                new Sticker("OTHER_stick_raduga", DrawableResources.stick_raduga, DrawableResources.big_stick_raduga),

                new Sticker("OTHER_stick_regby", DrawableResources.stick_regby, DrawableResources.big_stick_regby),

                new Sticker("OTHER_stick_footbal", DrawableResources.stick_footbal, DrawableResources.big_stick_footbal),
                new Sticker("OTHER_stick_waleyball", DrawableResources.stick_waleyball, DrawableResources.big_stick_waleyball),
                new Sticker("OTHER_stick_baskerball", DrawableResources.stick_baskerball, DrawableResources.big_stick_baskerball),
                new Sticker("OTHER_stick_hockey", DrawableResources.stick_hockey, DrawableResources.big_stick_hockey),

                new Sticker("OTHER_stick_arrow_red", DrawableResources.stick_arrow_red, DrawableResources.big_stick_arrow_red),
                new Sticker("OTHER_stick_arrow_yellow", DrawableResources.stick_arrow_yellow, DrawableResources.big_stick_arrow_yellow),
                new Sticker("OTHER_stick_arrow_orange", DrawableResources.stick_arrow_orange, DrawableResources.big_stick_arrow_orange),

                new Sticker("OTHER_stick_like_stories_insta", DrawableResources.stick_like_stories_insta, DrawableResources.big_stick_like_stories_insta),

                new Sticker("OTHER_stick_18_plus,", DrawableResources.stick_18_plus, DrawableResources.big_stick_18_plus),
        };


        // Holds 45 stickers with zero-padded three-digit numbers, 001 to 045. Unlike most arrays
        // here, the large drawable uses a _big suffix (stick_september_001_big) instead of a big_
        // prefix, so a new entry's large resource must follow this suffix form. The id start
        // SEPTEMBER_FIRST_ matches the first StickerPack argument at 867, while the map key there
        // is "STICKERS_SEPTEMBER_1". Neither name can be derived from the other, so both must be
        // written out when this pack changes.
        Sticker[] stickersSeptember1 = new Sticker[]{
                new Sticker("SEPTEMBER_FIRST_stick_september_001", DrawableResources.stick_september_001, DrawableResources.stick_september_001_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_002", DrawableResources.stick_september_002, DrawableResources.stick_september_002_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_003", DrawableResources.stick_september_003, DrawableResources.stick_september_003_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_004", DrawableResources.stick_september_004, DrawableResources.stick_september_004_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_005", DrawableResources.stick_september_005, DrawableResources.stick_september_005_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_006", DrawableResources.stick_september_006, DrawableResources.stick_september_006_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_007", DrawableResources.stick_september_007, DrawableResources.stick_september_007_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_008", DrawableResources.stick_september_008, DrawableResources.stick_september_008_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_009", DrawableResources.stick_september_009, DrawableResources.stick_september_009_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_010", DrawableResources.stick_september_010, DrawableResources.stick_september_010_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_011", DrawableResources.stick_september_011, DrawableResources.stick_september_011_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_012", DrawableResources.stick_september_012, DrawableResources.stick_september_012_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_013", DrawableResources.stick_september_013, DrawableResources.stick_september_013_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_014", DrawableResources.stick_september_014, DrawableResources.stick_september_014_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_015", DrawableResources.stick_september_015, DrawableResources.stick_september_015_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_016", DrawableResources.stick_september_016, DrawableResources.stick_september_016_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_017", DrawableResources.stick_september_017, DrawableResources.stick_september_017_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_018", DrawableResources.stick_september_018, DrawableResources.stick_september_018_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_019", DrawableResources.stick_september_019, DrawableResources.stick_september_019_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_020", DrawableResources.stick_september_020, DrawableResources.stick_september_020_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_021", DrawableResources.stick_september_021, DrawableResources.stick_september_021_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_022", DrawableResources.stick_september_022, DrawableResources.stick_september_022_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_023", DrawableResources.stick_september_023, DrawableResources.stick_september_023_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_024", DrawableResources.stick_september_024, DrawableResources.stick_september_024_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_025", DrawableResources.stick_september_025, DrawableResources.stick_september_025_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_026", DrawableResources.stick_september_026, DrawableResources.stick_september_026_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_027", DrawableResources.stick_september_027, DrawableResources.stick_september_027_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_028", DrawableResources.stick_september_028, DrawableResources.stick_september_028_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_029", DrawableResources.stick_september_029, DrawableResources.stick_september_029_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_030", DrawableResources.stick_september_030, DrawableResources.stick_september_030_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_031", DrawableResources.stick_september_031, DrawableResources.stick_september_031_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_032", DrawableResources.stick_september_032, DrawableResources.stick_september_032_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_033", DrawableResources.stick_september_033, DrawableResources.stick_september_033_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_034", DrawableResources.stick_september_034, DrawableResources.stick_september_034_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_035", DrawableResources.stick_september_035, DrawableResources.stick_september_035_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_036", DrawableResources.stick_september_036, DrawableResources.stick_september_036_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_037", DrawableResources.stick_september_037, DrawableResources.stick_september_037_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_038", DrawableResources.stick_september_038, DrawableResources.stick_september_038_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_039", DrawableResources.stick_september_039, DrawableResources.stick_september_039_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_040", DrawableResources.stick_september_040, DrawableResources.stick_september_040_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_041", DrawableResources.stick_september_041, DrawableResources.stick_september_041_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_042", DrawableResources.stick_september_042, DrawableResources.stick_september_042_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_043", DrawableResources.stick_september_043, DrawableResources.stick_september_043_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_044", DrawableResources.stick_september_044, DrawableResources.stick_september_044_big),
                new Sticker("SEPTEMBER_FIRST_stick_september_045", DrawableResources.stick_september_045, DrawableResources.stick_september_045_big),

        };

        // Holds 31 stickers. Large drawables use the same _big suffix form as the array at 126.
        // Numbering runs from 001 to 030, plus one extra entry, 0131, placed between 013 and 014.
        // The array is handed over in source order, so that entry sits in the 14th position (index
        // 13) whatever its number suggests. The id start BACK_TO_SCHOOL_ matches the first
        // argument of the pack registered at 872.
        Sticker[] stickersBackToSchool = new Sticker[]{
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_001", DrawableResources.stick_back_to_school_001, DrawableResources.stick_back_to_school_001_big),

                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_002", DrawableResources.stick_back_to_school_002, DrawableResources.stick_back_to_school_002_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_003", DrawableResources.stick_back_to_school_003, DrawableResources.stick_back_to_school_003_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_004", DrawableResources.stick_back_to_school_004, DrawableResources.stick_back_to_school_004_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_005", DrawableResources.stick_back_to_school_005, DrawableResources.stick_back_to_school_005_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_006", DrawableResources.stick_back_to_school_006, DrawableResources.stick_back_to_school_006_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_007", DrawableResources.stick_back_to_school_007, DrawableResources.stick_back_to_school_007_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_008", DrawableResources.stick_back_to_school_008, DrawableResources.stick_back_to_school_008_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_009", DrawableResources.stick_back_to_school_009, DrawableResources.stick_back_to_school_009_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_010", DrawableResources.stick_back_to_school_010, DrawableResources.stick_back_to_school_010_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_011", DrawableResources.stick_back_to_school_011, DrawableResources.stick_back_to_school_011_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_012", DrawableResources.stick_back_to_school_012, DrawableResources.stick_back_to_school_012_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_013", DrawableResources.stick_back_to_school_013, DrawableResources.stick_back_to_school_013_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_0131", DrawableResources.stick_back_to_school_0131, DrawableResources.stick_back_to_school_0131_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_014", DrawableResources.stick_back_to_school_014, DrawableResources.stick_back_to_school_014_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_015", DrawableResources.stick_back_to_school_015, DrawableResources.stick_back_to_school_015_big),

                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_016", DrawableResources.stick_back_to_school_016, DrawableResources.stick_back_to_school_016_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_017", DrawableResources.stick_back_to_school_017, DrawableResources.stick_back_to_school_017_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_018", DrawableResources.stick_back_to_school_018, DrawableResources.stick_back_to_school_018_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_019", DrawableResources.stick_back_to_school_019, DrawableResources.stick_back_to_school_019_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_020", DrawableResources.stick_back_to_school_020, DrawableResources.stick_back_to_school_020_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_021", DrawableResources.stick_back_to_school_021, DrawableResources.stick_back_to_school_021_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_022", DrawableResources.stick_back_to_school_022, DrawableResources.stick_back_to_school_022_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_023", DrawableResources.stick_back_to_school_023, DrawableResources.stick_back_to_school_023_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_024", DrawableResources.stick_back_to_school_024, DrawableResources.stick_back_to_school_024_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_025", DrawableResources.stick_back_to_school_025, DrawableResources.stick_back_to_school_025_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_026", DrawableResources.stick_back_to_school_026, DrawableResources.stick_back_to_school_026_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_027", DrawableResources.stick_back_to_school_027, DrawableResources.stick_back_to_school_027_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_028", DrawableResources.stick_back_to_school_028, DrawableResources.stick_back_to_school_028_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_029", DrawableResources.stick_back_to_school_029, DrawableResources.stick_back_to_school_029_big),
                new Sticker("BACK_TO_SCHOOL_stick_back_to_school_030", DrawableResources.stick_back_to_school_030, DrawableResources.stick_back_to_school_030_big),
        };

        // Holds 37 stickers in five groups: ghosts 1 to 5, pumpkins 1 to 11, quotes 1 to 10,
        // sweets (one unnumbered plus 1 to 4), and witchery 1 to 6. The quote group pairs an
        // unpadded small drawable with a two-digit large one. For example, stick_quote_1 goes with
        // big_stick_quote_01, while stick_quote_10 goes with big_stick_quote_10. For the first
        // nine quotes, the large name therefore cannot be formed just by adding big_ in front of
        // the small name.
        Sticker[] stickersHalloween = new Sticker[]{
                new Sticker("HALLOWEEN_stick_ghost_1", DrawableResources.stick_ghost_1, DrawableResources.big_stick_ghost_1),
                new Sticker("HALLOWEEN_stick_ghost_2", DrawableResources.stick_ghost_2, DrawableResources.big_stick_ghost_2),
                new Sticker("HALLOWEEN_stick_ghost_3", DrawableResources.stick_ghost_3, DrawableResources.big_stick_ghost_3),
                new Sticker("HALLOWEEN_stick_ghost_4", DrawableResources.stick_ghost_4, DrawableResources.big_stick_ghost_4),
                new Sticker("HALLOWEEN_stick_ghost_5", DrawableResources.stick_ghost_5, DrawableResources.big_stick_ghost_5),

                new Sticker("HALLOWEEN_stick_pumpkin_1", DrawableResources.stick_pumpkin_1, DrawableResources.big_stick_pumpkin_1),
                new Sticker("HALLOWEEN_stick_pumpkin_2", DrawableResources.stick_pumpkin_2, DrawableResources.big_stick_pumpkin_2),
                new Sticker("HALLOWEEN_stick_pumpkin_3", DrawableResources.stick_pumpkin_3, DrawableResources.big_stick_pumpkin_3),
                new Sticker("HALLOWEEN_stick_pumpkin_4", DrawableResources.stick_pumpkin_4, DrawableResources.big_stick_pumpkin_4),
                new Sticker("HALLOWEEN_stick_pumpkin_5", DrawableResources.stick_pumpkin_5, DrawableResources.big_stick_pumpkin_5),
                new Sticker("HALLOWEEN_stick_pumpkin_6", DrawableResources.stick_pumpkin_6, DrawableResources.big_stick_pumpkin_6),
                new Sticker("HALLOWEEN_stick_pumpkin_7", DrawableResources.stick_pumpkin_7, DrawableResources.big_stick_pumpkin_7),
                new Sticker("HALLOWEEN_stick_pumpkin_8", DrawableResources.stick_pumpkin_8, DrawableResources.big_stick_pumpkin_8),
                new Sticker("HALLOWEEN_stick_pumpkin_9", DrawableResources.stick_pumpkin_9, DrawableResources.big_stick_pumpkin_9),
                new Sticker("HALLOWEEN_stick_pumpkin_10", DrawableResources.stick_pumpkin_10, DrawableResources.big_stick_pumpkin_10),
                new Sticker("HALLOWEEN_stick_pumpkin_11", DrawableResources.stick_pumpkin_11, DrawableResources.big_stick_pumpkin_11),

                new Sticker("HALLOWEEN_stick_quote_1", DrawableResources.stick_quote_1, DrawableResources.big_stick_quote_01),
                new Sticker("HALLOWEEN_stick_quote_2", DrawableResources.stick_quote_2, DrawableResources.big_stick_quote_02),
                new Sticker("HALLOWEEN_stick_quote_3", DrawableResources.stick_quote_3, DrawableResources.big_stick_quote_03),
                new Sticker("HALLOWEEN_stick_quote_4", DrawableResources.stick_quote_4, DrawableResources.big_stick_quote_04),
                new Sticker("HALLOWEEN_stick_quote_5", DrawableResources.stick_quote_5, DrawableResources.big_stick_quote_05),
                new Sticker("HALLOWEEN_stick_quote_6", DrawableResources.stick_quote_6, DrawableResources.big_stick_quote_06),
                new Sticker("HALLOWEEN_stick_quote_7", DrawableResources.stick_quote_7, DrawableResources.big_stick_quote_07),
                new Sticker("HALLOWEEN_stick_quote_8", DrawableResources.stick_quote_8, DrawableResources.big_stick_quote_08),
                new Sticker("HALLOWEEN_stick_quote_9", DrawableResources.stick_quote_9, DrawableResources.big_stick_quote_09),
                new Sticker("HALLOWEEN_stick_quote_10", DrawableResources.stick_quote_10, DrawableResources.big_stick_quote_10),

                new Sticker("HALLOWEEN_stick_sweets", DrawableResources.stick_sweets, DrawableResources.big_stick_sweets),
                new Sticker("HALLOWEEN_stick_sweets_1", DrawableResources.stick_sweets_1, DrawableResources.big_stick_sweets_1),
                new Sticker("HALLOWEEN_stick_sweets_2", DrawableResources.stick_sweets_2, DrawableResources.big_stick_sweets_2),
                new Sticker("HALLOWEEN_stick_sweets_3", DrawableResources.stick_sweets_3, DrawableResources.big_stick_sweets_3),
                new Sticker("HALLOWEEN_stick_sweets_4", DrawableResources.stick_sweets_4, DrawableResources.big_stick_sweets_4),

                new Sticker("HALLOWEEN_stick_witchery_1", DrawableResources.stick_witchery_1, DrawableResources.big_stick_witchery_1),
                new Sticker("HALLOWEEN_stick_witchery_2", DrawableResources.stick_witchery_2, DrawableResources.big_stick_witchery_2),
                new Sticker("HALLOWEEN_stick_witchery_3", DrawableResources.stick_witchery_3, DrawableResources.big_stick_witchery_3),
                new Sticker("HALLOWEEN_stick_witchery_4", DrawableResources.stick_witchery_4, DrawableResources.big_stick_witchery_4),
                new Sticker("HALLOWEEN_stick_witchery_5", DrawableResources.stick_witchery_5, DrawableResources.big_stick_witchery_5),
                new Sticker("HALLOWEEN_stick_witchery_6", DrawableResources.stick_witchery_6, DrawableResources.big_stick_witchery_6),
        };

        // Holds 57 stickers, numbered 1 to 57 without gaps, each paired with a big_-prefixed large
        // drawable. The ids start with CHRISTMAS_, which is also the beginning of every id in the
        // array at 581 (CHRISTMAS_BADGES_...). A plain startsWith test on "CHRISTMAS_" would match
        // those badge ids as well, so the two packs cannot be told apart by that shorter prefix
        // alone.
        Sticker[] stickersChristmas = new Sticker[]{
                new Sticker("CHRISTMAS_stick_christmas_1", DrawableResources.stick_christmas_1, DrawableResources.big_stick_christmas_1),
                new Sticker("CHRISTMAS_stick_christmas_2", DrawableResources.stick_christmas_2, DrawableResources.big_stick_christmas_2),
                new Sticker("CHRISTMAS_stick_christmas_3", DrawableResources.stick_christmas_3, DrawableResources.big_stick_christmas_3),
                new Sticker("CHRISTMAS_stick_christmas_4", DrawableResources.stick_christmas_4, DrawableResources.big_stick_christmas_4),
                new Sticker("CHRISTMAS_stick_christmas_5", DrawableResources.stick_christmas_5, DrawableResources.big_stick_christmas_5),
                new Sticker("CHRISTMAS_stick_christmas_6", DrawableResources.stick_christmas_6, DrawableResources.big_stick_christmas_6),
                new Sticker("CHRISTMAS_stick_christmas_7", DrawableResources.stick_christmas_7, DrawableResources.big_stick_christmas_7),
                new Sticker("CHRISTMAS_stick_christmas_8", DrawableResources.stick_christmas_8, DrawableResources.big_stick_christmas_8),
                new Sticker("CHRISTMAS_stick_christmas_9", DrawableResources.stick_christmas_9, DrawableResources.big_stick_christmas_9),
                new Sticker("CHRISTMAS_stick_christmas_10", DrawableResources.stick_christmas_10, DrawableResources.big_stick_christmas_10),
                new Sticker("CHRISTMAS_stick_christmas_11", DrawableResources.stick_christmas_11, DrawableResources.big_stick_christmas_11),
                new Sticker("CHRISTMAS_stick_christmas_12", DrawableResources.stick_christmas_12, DrawableResources.big_stick_christmas_12),
                new Sticker("CHRISTMAS_stick_christmas_13", DrawableResources.stick_christmas_13, DrawableResources.big_stick_christmas_13),
                new Sticker("CHRISTMAS_stick_christmas_14", DrawableResources.stick_christmas_14, DrawableResources.big_stick_christmas_14),
                new Sticker("CHRISTMAS_stick_christmas_15", DrawableResources.stick_christmas_15, DrawableResources.big_stick_christmas_15),
                new Sticker("CHRISTMAS_stick_christmas_16", DrawableResources.stick_christmas_16, DrawableResources.big_stick_christmas_16),
                new Sticker("CHRISTMAS_stick_christmas_17", DrawableResources.stick_christmas_17, DrawableResources.big_stick_christmas_17),
                new Sticker("CHRISTMAS_stick_christmas_18", DrawableResources.stick_christmas_18, DrawableResources.big_stick_christmas_18),
                new Sticker("CHRISTMAS_stick_christmas_19", DrawableResources.stick_christmas_19, DrawableResources.big_stick_christmas_19),
                new Sticker("CHRISTMAS_stick_christmas_20", DrawableResources.stick_christmas_20, DrawableResources.big_stick_christmas_20),
                new Sticker("CHRISTMAS_stick_christmas_21", DrawableResources.stick_christmas_21, DrawableResources.big_stick_christmas_21),
                new Sticker("CHRISTMAS_stick_christmas_22", DrawableResources.stick_christmas_22, DrawableResources.big_stick_christmas_22),
                new Sticker("CHRISTMAS_stick_christmas_23", DrawableResources.stick_christmas_23, DrawableResources.big_stick_christmas_23),
                new Sticker("CHRISTMAS_stick_christmas_24", DrawableResources.stick_christmas_24, DrawableResources.big_stick_christmas_24),
                new Sticker("CHRISTMAS_stick_christmas_25", DrawableResources.stick_christmas_25, DrawableResources.big_stick_christmas_25),
                new Sticker("CHRISTMAS_stick_christmas_26", DrawableResources.stick_christmas_26, DrawableResources.big_stick_christmas_26),
                new Sticker("CHRISTMAS_stick_christmas_27", DrawableResources.stick_christmas_27, DrawableResources.big_stick_christmas_27),
                new Sticker("CHRISTMAS_stick_christmas_28", DrawableResources.stick_christmas_28, DrawableResources.big_stick_christmas_28),
                new Sticker("CHRISTMAS_stick_christmas_29", DrawableResources.stick_christmas_29, DrawableResources.big_stick_christmas_29),
                new Sticker("CHRISTMAS_stick_christmas_30", DrawableResources.stick_christmas_30, DrawableResources.big_stick_christmas_30),
                new Sticker("CHRISTMAS_stick_christmas_31", DrawableResources.stick_christmas_31, DrawableResources.big_stick_christmas_31),
                new Sticker("CHRISTMAS_stick_christmas_32", DrawableResources.stick_christmas_32, DrawableResources.big_stick_christmas_32),
                new Sticker("CHRISTMAS_stick_christmas_33", DrawableResources.stick_christmas_33, DrawableResources.big_stick_christmas_33),
                new Sticker("CHRISTMAS_stick_christmas_34", DrawableResources.stick_christmas_34, DrawableResources.big_stick_christmas_34),
                new Sticker("CHRISTMAS_stick_christmas_35", DrawableResources.stick_christmas_35, DrawableResources.big_stick_christmas_35),
                new Sticker("CHRISTMAS_stick_christmas_36", DrawableResources.stick_christmas_36, DrawableResources.big_stick_christmas_36),
                new Sticker("CHRISTMAS_stick_christmas_37", DrawableResources.stick_christmas_37, DrawableResources.big_stick_christmas_37),
                new Sticker("CHRISTMAS_stick_christmas_38", DrawableResources.stick_christmas_38, DrawableResources.big_stick_christmas_38),
                new Sticker("CHRISTMAS_stick_christmas_39", DrawableResources.stick_christmas_39, DrawableResources.big_stick_christmas_39),
                new Sticker("CHRISTMAS_stick_christmas_40", DrawableResources.stick_christmas_40, DrawableResources.big_stick_christmas_40),
                new Sticker("CHRISTMAS_stick_christmas_41", DrawableResources.stick_christmas_41, DrawableResources.big_stick_christmas_41),
                new Sticker("CHRISTMAS_stick_christmas_42", DrawableResources.stick_christmas_42, DrawableResources.big_stick_christmas_42),
                new Sticker("CHRISTMAS_stick_christmas_43", DrawableResources.stick_christmas_43, DrawableResources.big_stick_christmas_43),
                new Sticker("CHRISTMAS_stick_christmas_44", DrawableResources.stick_christmas_44, DrawableResources.big_stick_christmas_44),
                new Sticker("CHRISTMAS_stick_christmas_45", DrawableResources.stick_christmas_45, DrawableResources.big_stick_christmas_45),
                new Sticker("CHRISTMAS_stick_christmas_46", DrawableResources.stick_christmas_46, DrawableResources.big_stick_christmas_46),
                new Sticker("CHRISTMAS_stick_christmas_47", DrawableResources.stick_christmas_47, DrawableResources.big_stick_christmas_47),
                new Sticker("CHRISTMAS_stick_christmas_48", DrawableResources.stick_christmas_48, DrawableResources.big_stick_christmas_48),
                new Sticker("CHRISTMAS_stick_christmas_49", DrawableResources.stick_christmas_49, DrawableResources.big_stick_christmas_49),
                new Sticker("CHRISTMAS_stick_christmas_50", DrawableResources.stick_christmas_50, DrawableResources.big_stick_christmas_50),
                new Sticker("CHRISTMAS_stick_christmas_51", DrawableResources.stick_christmas_51, DrawableResources.big_stick_christmas_51),
                new Sticker("CHRISTMAS_stick_christmas_52", DrawableResources.stick_christmas_52, DrawableResources.big_stick_christmas_52),
                new Sticker("CHRISTMAS_stick_christmas_53", DrawableResources.stick_christmas_53, DrawableResources.big_stick_christmas_53),
                new Sticker("CHRISTMAS_stick_christmas_54", DrawableResources.stick_christmas_54, DrawableResources.big_stick_christmas_54),
                new Sticker("CHRISTMAS_stick_christmas_55", DrawableResources.stick_christmas_55, DrawableResources.big_stick_christmas_55),
                new Sticker("CHRISTMAS_stick_christmas_56", DrawableResources.stick_christmas_56, DrawableResources.big_stick_christmas_56),
                new Sticker("CHRISTMAS_stick_christmas_57", DrawableResources.stick_christmas_57, DrawableResources.big_stick_christmas_57),

        };

        // The largest array, with 97 stickers numbered 1 to 97 and grouped in blocks of roughly
        // ten by blank lines. Every large drawable follows the big_stick_cozy_winter_N form. The
        // pack built from it at 835 is stored under the lower-case key "cozy_winter", while the
        // sticker ids start with COZY_WINTER_, so key and id start differ in case. It sits at
        // index 5 of packKeys.
        Sticker[] stickersCozyWinter = new Sticker[]{
                new Sticker("COZY_WINTER_stick_cozy_winter_1", DrawableResources.stick_cozy_winter_1, DrawableResources.big_stick_cozy_winter_1),
                new Sticker("COZY_WINTER_stick_cozy_winter_2", DrawableResources.stick_cozy_winter_2, DrawableResources.big_stick_cozy_winter_2),
                new Sticker("COZY_WINTER_stick_cozy_winter_3", DrawableResources.stick_cozy_winter_3, DrawableResources.big_stick_cozy_winter_3),
                new Sticker("COZY_WINTER_stick_cozy_winter_4", DrawableResources.stick_cozy_winter_4, DrawableResources.big_stick_cozy_winter_4),
                new Sticker("COZY_WINTER_stick_cozy_winter_5", DrawableResources.stick_cozy_winter_5, DrawableResources.big_stick_cozy_winter_5),
                new Sticker("COZY_WINTER_stick_cozy_winter_6", DrawableResources.stick_cozy_winter_6, DrawableResources.big_stick_cozy_winter_6),
                new Sticker("COZY_WINTER_stick_cozy_winter_7", DrawableResources.stick_cozy_winter_7, DrawableResources.big_stick_cozy_winter_7),
                new Sticker("COZY_WINTER_stick_cozy_winter_8", DrawableResources.stick_cozy_winter_8, DrawableResources.big_stick_cozy_winter_8),
                new Sticker("COZY_WINTER_stick_cozy_winter_9", DrawableResources.stick_cozy_winter_9, DrawableResources.big_stick_cozy_winter_9),
                new Sticker("COZY_WINTER_stick_cozy_winter_10", DrawableResources.stick_cozy_winter_10, DrawableResources.big_stick_cozy_winter_10),

                new Sticker("COZY_WINTER_stick_cozy_winter_11", DrawableResources.stick_cozy_winter_11, DrawableResources.big_stick_cozy_winter_11),
                new Sticker("COZY_WINTER_stick_cozy_winter_12", DrawableResources.stick_cozy_winter_12, DrawableResources.big_stick_cozy_winter_12),
                new Sticker("COZY_WINTER_stick_cozy_winter_13", DrawableResources.stick_cozy_winter_13, DrawableResources.big_stick_cozy_winter_13),
                new Sticker("COZY_WINTER_stick_cozy_winter_14", DrawableResources.stick_cozy_winter_14, DrawableResources.big_stick_cozy_winter_14),
                new Sticker("COZY_WINTER_stick_cozy_winter_15", DrawableResources.stick_cozy_winter_15, DrawableResources.big_stick_cozy_winter_15),
                new Sticker("COZY_WINTER_stick_cozy_winter_16", DrawableResources.stick_cozy_winter_16, DrawableResources.big_stick_cozy_winter_16),
                new Sticker("COZY_WINTER_stick_cozy_winter_17", DrawableResources.stick_cozy_winter_17, DrawableResources.big_stick_cozy_winter_17),
                new Sticker("COZY_WINTER_stick_cozy_winter_18", DrawableResources.stick_cozy_winter_18, DrawableResources.big_stick_cozy_winter_18),
                new Sticker("COZY_WINTER_stick_cozy_winter_19", DrawableResources.stick_cozy_winter_19, DrawableResources.big_stick_cozy_winter_19),
                new Sticker("COZY_WINTER_stick_cozy_winter_20", DrawableResources.stick_cozy_winter_20, DrawableResources.big_stick_cozy_winter_20),

                new Sticker("COZY_WINTER_stick_cozy_winter_21", DrawableResources.stick_cozy_winter_21, DrawableResources.big_stick_cozy_winter_21),
                new Sticker("COZY_WINTER_stick_cozy_winter_22", DrawableResources.stick_cozy_winter_22, DrawableResources.big_stick_cozy_winter_22),
                new Sticker("COZY_WINTER_stick_cozy_winter_23", DrawableResources.stick_cozy_winter_23, DrawableResources.big_stick_cozy_winter_23),
                new Sticker("COZY_WINTER_stick_cozy_winter_24", DrawableResources.stick_cozy_winter_24, DrawableResources.big_stick_cozy_winter_24),
                new Sticker("COZY_WINTER_stick_cozy_winter_25", DrawableResources.stick_cozy_winter_25, DrawableResources.big_stick_cozy_winter_25),
                new Sticker("COZY_WINTER_stick_cozy_winter_26", DrawableResources.stick_cozy_winter_26, DrawableResources.big_stick_cozy_winter_26),
                new Sticker("COZY_WINTER_stick_cozy_winter_27", DrawableResources.stick_cozy_winter_27, DrawableResources.big_stick_cozy_winter_27),
                new Sticker("COZY_WINTER_stick_cozy_winter_28", DrawableResources.stick_cozy_winter_28, DrawableResources.big_stick_cozy_winter_28),
                new Sticker("COZY_WINTER_stick_cozy_winter_29", DrawableResources.stick_cozy_winter_29, DrawableResources.big_stick_cozy_winter_29),
                new Sticker("COZY_WINTER_stick_cozy_winter_30", DrawableResources.stick_cozy_winter_30, DrawableResources.big_stick_cozy_winter_30),

                new Sticker("COZY_WINTER_stick_cozy_winter_31", DrawableResources.stick_cozy_winter_31, DrawableResources.big_stick_cozy_winter_31),
                new Sticker("COZY_WINTER_stick_cozy_winter_32", DrawableResources.stick_cozy_winter_32, DrawableResources.big_stick_cozy_winter_32),
                new Sticker("COZY_WINTER_stick_cozy_winter_33", DrawableResources.stick_cozy_winter_33, DrawableResources.big_stick_cozy_winter_33),
                new Sticker("COZY_WINTER_stick_cozy_winter_34", DrawableResources.stick_cozy_winter_34, DrawableResources.big_stick_cozy_winter_34),
                new Sticker("COZY_WINTER_stick_cozy_winter_35", DrawableResources.stick_cozy_winter_35, DrawableResources.big_stick_cozy_winter_35),
                new Sticker("COZY_WINTER_stick_cozy_winter_36", DrawableResources.stick_cozy_winter_36, DrawableResources.big_stick_cozy_winter_36),

                new Sticker("COZY_WINTER_stick_cozy_winter_37", DrawableResources.stick_cozy_winter_37, DrawableResources.big_stick_cozy_winter_37),
                new Sticker("COZY_WINTER_stick_cozy_winter_38", DrawableResources.stick_cozy_winter_38, DrawableResources.big_stick_cozy_winter_38),
                new Sticker("COZY_WINTER_stick_cozy_winter_39", DrawableResources.stick_cozy_winter_39, DrawableResources.big_stick_cozy_winter_39),
                new Sticker("COZY_WINTER_stick_cozy_winter_40", DrawableResources.stick_cozy_winter_40, DrawableResources.big_stick_cozy_winter_40),
                new Sticker("COZY_WINTER_stick_cozy_winter_41", DrawableResources.stick_cozy_winter_41, DrawableResources.big_stick_cozy_winter_41),
                new Sticker("COZY_WINTER_stick_cozy_winter_42", DrawableResources.stick_cozy_winter_42, DrawableResources.big_stick_cozy_winter_42),
                new Sticker("COZY_WINTER_stick_cozy_winter_43", DrawableResources.stick_cozy_winter_43, DrawableResources.big_stick_cozy_winter_43),
                new Sticker("COZY_WINTER_stick_cozy_winter_44", DrawableResources.stick_cozy_winter_44, DrawableResources.big_stick_cozy_winter_44),
                new Sticker("COZY_WINTER_stick_cozy_winter_45", DrawableResources.stick_cozy_winter_45, DrawableResources.big_stick_cozy_winter_45),

                new Sticker("COZY_WINTER_stick_cozy_winter_46", DrawableResources.stick_cozy_winter_46, DrawableResources.big_stick_cozy_winter_46),
                new Sticker("COZY_WINTER_stick_cozy_winter_47", DrawableResources.stick_cozy_winter_47, DrawableResources.big_stick_cozy_winter_47),
                new Sticker("COZY_WINTER_stick_cozy_winter_48", DrawableResources.stick_cozy_winter_48, DrawableResources.big_stick_cozy_winter_48),
                new Sticker("COZY_WINTER_stick_cozy_winter_49", DrawableResources.stick_cozy_winter_49, DrawableResources.big_stick_cozy_winter_49),
                new Sticker("COZY_WINTER_stick_cozy_winter_50", DrawableResources.stick_cozy_winter_50, DrawableResources.big_stick_cozy_winter_50),
                new Sticker("COZY_WINTER_stick_cozy_winter_51", DrawableResources.stick_cozy_winter_51, DrawableResources.big_stick_cozy_winter_51),
                new Sticker("COZY_WINTER_stick_cozy_winter_52", DrawableResources.stick_cozy_winter_52, DrawableResources.big_stick_cozy_winter_52),
                new Sticker("COZY_WINTER_stick_cozy_winter_53", DrawableResources.stick_cozy_winter_53, DrawableResources.big_stick_cozy_winter_53),
                new Sticker("COZY_WINTER_stick_cozy_winter_54", DrawableResources.stick_cozy_winter_54, DrawableResources.big_stick_cozy_winter_54),
                new Sticker("COZY_WINTER_stick_cozy_winter_55", DrawableResources.stick_cozy_winter_55, DrawableResources.big_stick_cozy_winter_55),

                new Sticker("COZY_WINTER_stick_cozy_winter_56", DrawableResources.stick_cozy_winter_56, DrawableResources.big_stick_cozy_winter_56),
                new Sticker("COZY_WINTER_stick_cozy_winter_57", DrawableResources.stick_cozy_winter_57, DrawableResources.big_stick_cozy_winter_57),
                new Sticker("COZY_WINTER_stick_cozy_winter_58", DrawableResources.stick_cozy_winter_58, DrawableResources.big_stick_cozy_winter_58),
                new Sticker("COZY_WINTER_stick_cozy_winter_59", DrawableResources.stick_cozy_winter_59, DrawableResources.big_stick_cozy_winter_59),
                new Sticker("COZY_WINTER_stick_cozy_winter_60", DrawableResources.stick_cozy_winter_60, DrawableResources.big_stick_cozy_winter_60),
                new Sticker("COZY_WINTER_stick_cozy_winter_61", DrawableResources.stick_cozy_winter_61, DrawableResources.big_stick_cozy_winter_61),
                new Sticker("COZY_WINTER_stick_cozy_winter_62", DrawableResources.stick_cozy_winter_62, DrawableResources.big_stick_cozy_winter_62),
                new Sticker("COZY_WINTER_stick_cozy_winter_63", DrawableResources.stick_cozy_winter_63, DrawableResources.big_stick_cozy_winter_63),
                new Sticker("COZY_WINTER_stick_cozy_winter_64", DrawableResources.stick_cozy_winter_64, DrawableResources.big_stick_cozy_winter_64),
                new Sticker("COZY_WINTER_stick_cozy_winter_65", DrawableResources.stick_cozy_winter_65, DrawableResources.big_stick_cozy_winter_65),
                new Sticker("COZY_WINTER_stick_cozy_winter_66", DrawableResources.stick_cozy_winter_66, DrawableResources.big_stick_cozy_winter_66),
                new Sticker("COZY_WINTER_stick_cozy_winter_67", DrawableResources.stick_cozy_winter_67, DrawableResources.big_stick_cozy_winter_67),
                new Sticker("COZY_WINTER_stick_cozy_winter_68", DrawableResources.stick_cozy_winter_68, DrawableResources.big_stick_cozy_winter_68),
                new Sticker("COZY_WINTER_stick_cozy_winter_69", DrawableResources.stick_cozy_winter_69, DrawableResources.big_stick_cozy_winter_69),
                new Sticker("COZY_WINTER_stick_cozy_winter_70", DrawableResources.stick_cozy_winter_70, DrawableResources.big_stick_cozy_winter_70),

                new Sticker("COZY_WINTER_stick_cozy_winter_71", DrawableResources.stick_cozy_winter_71, DrawableResources.big_stick_cozy_winter_71),
                new Sticker("COZY_WINTER_stick_cozy_winter_72", DrawableResources.stick_cozy_winter_72, DrawableResources.big_stick_cozy_winter_72),
                new Sticker("COZY_WINTER_stick_cozy_winter_73", DrawableResources.stick_cozy_winter_73, DrawableResources.big_stick_cozy_winter_73),
                new Sticker("COZY_WINTER_stick_cozy_winter_74", DrawableResources.stick_cozy_winter_74, DrawableResources.big_stick_cozy_winter_74),
                new Sticker("COZY_WINTER_stick_cozy_winter_75", DrawableResources.stick_cozy_winter_75, DrawableResources.big_stick_cozy_winter_75),
                new Sticker("COZY_WINTER_stick_cozy_winter_76", DrawableResources.stick_cozy_winter_76, DrawableResources.big_stick_cozy_winter_76),
                new Sticker("COZY_WINTER_stick_cozy_winter_77", DrawableResources.stick_cozy_winter_77, DrawableResources.big_stick_cozy_winter_77),
                new Sticker("COZY_WINTER_stick_cozy_winter_78", DrawableResources.stick_cozy_winter_78, DrawableResources.big_stick_cozy_winter_78),
                new Sticker("COZY_WINTER_stick_cozy_winter_79", DrawableResources.stick_cozy_winter_79, DrawableResources.big_stick_cozy_winter_79),
                new Sticker("COZY_WINTER_stick_cozy_winter_80", DrawableResources.stick_cozy_winter_80, DrawableResources.big_stick_cozy_winter_80),

                new Sticker("COZY_WINTER_stick_cozy_winter_81", DrawableResources.stick_cozy_winter_81, DrawableResources.big_stick_cozy_winter_81),
                new Sticker("COZY_WINTER_stick_cozy_winter_82", DrawableResources.stick_cozy_winter_82, DrawableResources.big_stick_cozy_winter_82),
                new Sticker("COZY_WINTER_stick_cozy_winter_83", DrawableResources.stick_cozy_winter_83, DrawableResources.big_stick_cozy_winter_83),
                new Sticker("COZY_WINTER_stick_cozy_winter_84", DrawableResources.stick_cozy_winter_84, DrawableResources.big_stick_cozy_winter_84),
                new Sticker("COZY_WINTER_stick_cozy_winter_85", DrawableResources.stick_cozy_winter_85, DrawableResources.big_stick_cozy_winter_85),
                new Sticker("COZY_WINTER_stick_cozy_winter_86", DrawableResources.stick_cozy_winter_86, DrawableResources.big_stick_cozy_winter_86),
                new Sticker("COZY_WINTER_stick_cozy_winter_87", DrawableResources.stick_cozy_winter_87, DrawableResources.big_stick_cozy_winter_87),
                new Sticker("COZY_WINTER_stick_cozy_winter_88", DrawableResources.stick_cozy_winter_88, DrawableResources.big_stick_cozy_winter_88),
                new Sticker("COZY_WINTER_stick_cozy_winter_89", DrawableResources.stick_cozy_winter_89, DrawableResources.big_stick_cozy_winter_89),
                new Sticker("COZY_WINTER_stick_cozy_winter_90", DrawableResources.stick_cozy_winter_90, DrawableResources.big_stick_cozy_winter_90),

                new Sticker("COZY_WINTER_stick_cozy_winter_91", DrawableResources.stick_cozy_winter_91, DrawableResources.big_stick_cozy_winter_91),
                new Sticker("COZY_WINTER_stick_cozy_winter_92", DrawableResources.stick_cozy_winter_92, DrawableResources.big_stick_cozy_winter_92),
                new Sticker("COZY_WINTER_stick_cozy_winter_93", DrawableResources.stick_cozy_winter_93, DrawableResources.big_stick_cozy_winter_93),
                new Sticker("COZY_WINTER_stick_cozy_winter_94", DrawableResources.stick_cozy_winter_94, DrawableResources.big_stick_cozy_winter_94),
                new Sticker("COZY_WINTER_stick_cozy_winter_95", DrawableResources.stick_cozy_winter_95, DrawableResources.big_stick_cozy_winter_95),
                new Sticker("COZY_WINTER_stick_cozy_winter_96", DrawableResources.stick_cozy_winter_96, DrawableResources.big_stick_cozy_winter_96),
                new Sticker("COZY_WINTER_stick_cozy_winter_97", DrawableResources.stick_cozy_winter_97, DrawableResources.big_stick_cozy_winter_97),
        };

        // Holds 50 stickers, numbered 1 to 50 without gaps and grouped in tens. It is registered
        // at 846 under "STICKERPACK_RUSSIAN_NEW_YEAR", which is index 2 of packKeys, with the
        // final StickerPack flag set to true. The id start RUSSIAN_NEW_YEAR_ is the key without
        // its STICKERPACK_ part, a relation shared by the beards, Christmas, badges and Halloween
        // packs.
        Sticker[] stickersRussianNewYear = new Sticker[]{
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_1", DrawableResources.stick_russian_new_year_1, DrawableResources.big_stick_russian_new_year_1),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_2", DrawableResources.stick_russian_new_year_2, DrawableResources.big_stick_russian_new_year_2),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_3", DrawableResources.stick_russian_new_year_3, DrawableResources.big_stick_russian_new_year_3),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_4", DrawableResources.stick_russian_new_year_4, DrawableResources.big_stick_russian_new_year_4),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_5", DrawableResources.stick_russian_new_year_5, DrawableResources.big_stick_russian_new_year_5),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_6", DrawableResources.stick_russian_new_year_6, DrawableResources.big_stick_russian_new_year_6),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_7", DrawableResources.stick_russian_new_year_7, DrawableResources.big_stick_russian_new_year_7),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_8", DrawableResources.stick_russian_new_year_8, DrawableResources.big_stick_russian_new_year_8),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_9", DrawableResources.stick_russian_new_year_9, DrawableResources.big_stick_russian_new_year_9),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_10", DrawableResources.stick_russian_new_year_10, DrawableResources.big_stick_russian_new_year_10),

                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_11", DrawableResources.stick_russian_new_year_11, DrawableResources.big_stick_russian_new_year_11),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_12", DrawableResources.stick_russian_new_year_12, DrawableResources.big_stick_russian_new_year_12),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_13", DrawableResources.stick_russian_new_year_13, DrawableResources.big_stick_russian_new_year_13),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_14", DrawableResources.stick_russian_new_year_14, DrawableResources.big_stick_russian_new_year_14),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_15", DrawableResources.stick_russian_new_year_15, DrawableResources.big_stick_russian_new_year_15),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_16", DrawableResources.stick_russian_new_year_16, DrawableResources.big_stick_russian_new_year_16),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_17", DrawableResources.stick_russian_new_year_17, DrawableResources.big_stick_russian_new_year_17),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_18", DrawableResources.stick_russian_new_year_18, DrawableResources.big_stick_russian_new_year_18),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_19", DrawableResources.stick_russian_new_year_19, DrawableResources.big_stick_russian_new_year_19),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_20", DrawableResources.stick_russian_new_year_20, DrawableResources.big_stick_russian_new_year_20),

                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_21", DrawableResources.stick_russian_new_year_21, DrawableResources.big_stick_russian_new_year_21),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_22", DrawableResources.stick_russian_new_year_22, DrawableResources.big_stick_russian_new_year_22),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_23", DrawableResources.stick_russian_new_year_23, DrawableResources.big_stick_russian_new_year_23),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_24", DrawableResources.stick_russian_new_year_24, DrawableResources.big_stick_russian_new_year_24),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_25", DrawableResources.stick_russian_new_year_25, DrawableResources.big_stick_russian_new_year_25),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_26", DrawableResources.stick_russian_new_year_26, DrawableResources.big_stick_russian_new_year_26),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_27", DrawableResources.stick_russian_new_year_27, DrawableResources.big_stick_russian_new_year_27),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_28", DrawableResources.stick_russian_new_year_28, DrawableResources.big_stick_russian_new_year_28),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_29", DrawableResources.stick_russian_new_year_29, DrawableResources.big_stick_russian_new_year_29),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_30", DrawableResources.stick_russian_new_year_30, DrawableResources.big_stick_russian_new_year_30),

                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_31", DrawableResources.stick_russian_new_year_31, DrawableResources.big_stick_russian_new_year_31),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_32", DrawableResources.stick_russian_new_year_32, DrawableResources.big_stick_russian_new_year_32),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_33", DrawableResources.stick_russian_new_year_33, DrawableResources.big_stick_russian_new_year_33),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_34", DrawableResources.stick_russian_new_year_34, DrawableResources.big_stick_russian_new_year_34),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_35", DrawableResources.stick_russian_new_year_35, DrawableResources.big_stick_russian_new_year_35),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_36", DrawableResources.stick_russian_new_year_36, DrawableResources.big_stick_russian_new_year_36),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_37", DrawableResources.stick_russian_new_year_37, DrawableResources.big_stick_russian_new_year_37),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_38", DrawableResources.stick_russian_new_year_38, DrawableResources.big_stick_russian_new_year_38),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_39", DrawableResources.stick_russian_new_year_39, DrawableResources.big_stick_russian_new_year_39),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_40", DrawableResources.stick_russian_new_year_40, DrawableResources.big_stick_russian_new_year_40),

                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_41", DrawableResources.stick_russian_new_year_41, DrawableResources.big_stick_russian_new_year_41),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_42", DrawableResources.stick_russian_new_year_42, DrawableResources.big_stick_russian_new_year_42),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_43", DrawableResources.stick_russian_new_year_43, DrawableResources.big_stick_russian_new_year_43),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_44", DrawableResources.stick_russian_new_year_44, DrawableResources.big_stick_russian_new_year_44),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_45", DrawableResources.stick_russian_new_year_45, DrawableResources.big_stick_russian_new_year_45),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_46", DrawableResources.stick_russian_new_year_46, DrawableResources.big_stick_russian_new_year_46),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_47", DrawableResources.stick_russian_new_year_47, DrawableResources.big_stick_russian_new_year_47),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_48", DrawableResources.stick_russian_new_year_48, DrawableResources.big_stick_russian_new_year_48),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_49", DrawableResources.stick_russian_new_year_49, DrawableResources.big_stick_russian_new_year_49),
                new Sticker("RUSSIAN_NEW_YEAR_stick_russian_new_year_50", DrawableResources.stick_russian_new_year_50, DrawableResources.big_stick_russian_new_year_50),
        };

        // Holds 43 stickers, numbered 1 to 43 without gaps. The ids start with ANOTHER_CHRISTMAS_,
        // so a startsWith test on "CHRISTMAS_" does not match them, unlike the badge ids at 581.
        // The pack is stored under the lower-case key "another_christmas" at 852, with the final
        // flag false. It is index 3 of packKeys, directly before the Christmas pack built from the
        // array at 255.
        Sticker[] stickersAnotherChristmas = new Sticker[]{
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_1", DrawableResources.stick_another_christmas_1, DrawableResources.big_stick_another_christmas_1),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_2", DrawableResources.stick_another_christmas_2, DrawableResources.big_stick_another_christmas_2),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_3", DrawableResources.stick_another_christmas_3, DrawableResources.big_stick_another_christmas_3),

                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_4", DrawableResources.stick_another_christmas_4, DrawableResources.big_stick_another_christmas_4),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_5", DrawableResources.stick_another_christmas_5, DrawableResources.big_stick_another_christmas_5),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_6", DrawableResources.stick_another_christmas_6, DrawableResources.big_stick_another_christmas_6),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_7", DrawableResources.stick_another_christmas_7, DrawableResources.big_stick_another_christmas_7),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_8", DrawableResources.stick_another_christmas_8, DrawableResources.big_stick_another_christmas_8),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_9", DrawableResources.stick_another_christmas_9, DrawableResources.big_stick_another_christmas_9),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_10", DrawableResources.stick_another_christmas_10, DrawableResources.big_stick_another_christmas_10),

                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_11", DrawableResources.stick_another_christmas_11, DrawableResources.big_stick_another_christmas_11),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_12", DrawableResources.stick_another_christmas_12, DrawableResources.big_stick_another_christmas_12),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_13", DrawableResources.stick_another_christmas_13, DrawableResources.big_stick_another_christmas_13),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_14", DrawableResources.stick_another_christmas_14, DrawableResources.big_stick_another_christmas_14),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_15", DrawableResources.stick_another_christmas_15, DrawableResources.big_stick_another_christmas_15),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_16", DrawableResources.stick_another_christmas_16, DrawableResources.big_stick_another_christmas_16),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_17", DrawableResources.stick_another_christmas_17, DrawableResources.big_stick_another_christmas_17),

                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_18", DrawableResources.stick_another_christmas_18, DrawableResources.big_stick_another_christmas_18),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_19", DrawableResources.stick_another_christmas_19, DrawableResources.big_stick_another_christmas_19),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_20", DrawableResources.stick_another_christmas_20, DrawableResources.big_stick_another_christmas_20),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_21", DrawableResources.stick_another_christmas_21, DrawableResources.big_stick_another_christmas_21),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_22", DrawableResources.stick_another_christmas_22, DrawableResources.big_stick_another_christmas_22),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_23", DrawableResources.stick_another_christmas_23, DrawableResources.big_stick_another_christmas_23),

                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_24", DrawableResources.stick_another_christmas_24, DrawableResources.big_stick_another_christmas_24),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_25", DrawableResources.stick_another_christmas_25, DrawableResources.big_stick_another_christmas_25),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_26", DrawableResources.stick_another_christmas_26, DrawableResources.big_stick_another_christmas_26),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_27", DrawableResources.stick_another_christmas_27, DrawableResources.big_stick_another_christmas_27),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_28", DrawableResources.stick_another_christmas_28, DrawableResources.big_stick_another_christmas_28),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_29", DrawableResources.stick_another_christmas_29, DrawableResources.big_stick_another_christmas_29),

                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_30", DrawableResources.stick_another_christmas_30, DrawableResources.big_stick_another_christmas_30),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_31", DrawableResources.stick_another_christmas_31, DrawableResources.big_stick_another_christmas_31),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_32", DrawableResources.stick_another_christmas_32, DrawableResources.big_stick_another_christmas_32),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_33", DrawableResources.stick_another_christmas_33, DrawableResources.big_stick_another_christmas_33),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_34", DrawableResources.stick_another_christmas_34, DrawableResources.big_stick_another_christmas_34),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_35", DrawableResources.stick_another_christmas_35, DrawableResources.big_stick_another_christmas_35),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_36", DrawableResources.stick_another_christmas_36, DrawableResources.big_stick_another_christmas_36),

                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_37", DrawableResources.stick_another_christmas_37, DrawableResources.big_stick_another_christmas_37),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_38", DrawableResources.stick_another_christmas_38, DrawableResources.big_stick_another_christmas_38),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_39", DrawableResources.stick_another_christmas_39, DrawableResources.big_stick_another_christmas_39),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_40", DrawableResources.stick_another_christmas_40, DrawableResources.big_stick_another_christmas_40),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_41", DrawableResources.stick_another_christmas_41, DrawableResources.big_stick_another_christmas_41),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_42", DrawableResources.stick_another_christmas_42, DrawableResources.big_stick_another_christmas_42),
                new Sticker("ANOTHER_CHRISTMAS_stick_another_christmas_43", DrawableResources.stick_another_christmas_43, DrawableResources.big_stick_another_christmas_43),

        };

        // Holds 35 stickers, numbered 1 to 35 without gaps and grouped by blank lines into runs of
        // four or five. The pack built from it at 841 sits under "STICKERPACK_BEARDS", which is
        // index 0 of packKeys. It is therefore the first key returned by getPackNames and by
        // getPackNamesWithoutVip. Its final StickerPack flag is true.
        Sticker[] stickersBeards = new Sticker[]{
                new Sticker("BEARDS_stick_beards_1", DrawableResources.stick_beards_1, DrawableResources.big_stick_beards_1),
                new Sticker("BEARDS_stick_beards_2", DrawableResources.stick_beards_2, DrawableResources.big_stick_beards_2),

                new Sticker("BEARDS_stick_beards_3", DrawableResources.stick_beards_3, DrawableResources.big_stick_beards_3),
                new Sticker("BEARDS_stick_beards_4", DrawableResources.stick_beards_4, DrawableResources.big_stick_beards_4),
                new Sticker("BEARDS_stick_beards_5", DrawableResources.stick_beards_5, DrawableResources.big_stick_beards_5),
                new Sticker("BEARDS_stick_beards_6", DrawableResources.stick_beards_6, DrawableResources.big_stick_beards_6),
                new Sticker("BEARDS_stick_beards_7", DrawableResources.stick_beards_7, DrawableResources.big_stick_beards_7),

                new Sticker("BEARDS_stick_beards_8", DrawableResources.stick_beards_8, DrawableResources.big_stick_beards_8),
                new Sticker("BEARDS_stick_beards_9", DrawableResources.stick_beards_9, DrawableResources.big_stick_beards_9),
                new Sticker("BEARDS_stick_beards_10", DrawableResources.stick_beards_10, DrawableResources.big_stick_beards_10),
                new Sticker("BEARDS_stick_beards_11", DrawableResources.stick_beards_11, DrawableResources.big_stick_beards_11),
                new Sticker("BEARDS_stick_beards_12", DrawableResources.stick_beards_12, DrawableResources.big_stick_beards_12),

                new Sticker("BEARDS_stick_beards_13", DrawableResources.stick_beards_13, DrawableResources.big_stick_beards_13),
                new Sticker("BEARDS_stick_beards_14", DrawableResources.stick_beards_14, DrawableResources.big_stick_beards_14),
                new Sticker("BEARDS_stick_beards_15", DrawableResources.stick_beards_15, DrawableResources.big_stick_beards_15),
                new Sticker("BEARDS_stick_beards_16", DrawableResources.stick_beards_16, DrawableResources.big_stick_beards_16),
                new Sticker("BEARDS_stick_beards_17", DrawableResources.stick_beards_17, DrawableResources.big_stick_beards_17),

                new Sticker("BEARDS_stick_beards_18", DrawableResources.stick_beards_18, DrawableResources.big_stick_beards_18),
                new Sticker("BEARDS_stick_beards_19", DrawableResources.stick_beards_19, DrawableResources.big_stick_beards_19),
                new Sticker("BEARDS_stick_beards_20", DrawableResources.stick_beards_20, DrawableResources.big_stick_beards_20),
                new Sticker("BEARDS_stick_beards_21", DrawableResources.stick_beards_21, DrawableResources.big_stick_beards_21),
                new Sticker("BEARDS_stick_beards_22", DrawableResources.stick_beards_22, DrawableResources.big_stick_beards_22),

                new Sticker("BEARDS_stick_beards_23", DrawableResources.stick_beards_23, DrawableResources.big_stick_beards_23),
                new Sticker("BEARDS_stick_beards_24", DrawableResources.stick_beards_24, DrawableResources.big_stick_beards_24),
                new Sticker("BEARDS_stick_beards_25", DrawableResources.stick_beards_25, DrawableResources.big_stick_beards_25),
                new Sticker("BEARDS_stick_beards_26", DrawableResources.stick_beards_26, DrawableResources.big_stick_beards_26),
                new Sticker("BEARDS_stick_beards_27", DrawableResources.stick_beards_27, DrawableResources.big_stick_beards_27),

                new Sticker("BEARDS_stick_beards_28", DrawableResources.stick_beards_28, DrawableResources.big_stick_beards_28),
                new Sticker("BEARDS_stick_beards_29", DrawableResources.stick_beards_29, DrawableResources.big_stick_beards_29),
                new Sticker("BEARDS_stick_beards_30", DrawableResources.stick_beards_30, DrawableResources.big_stick_beards_30),
                new Sticker("BEARDS_stick_beards_31", DrawableResources.stick_beards_31, DrawableResources.big_stick_beards_31),

                new Sticker("BEARDS_stick_beards_32", DrawableResources.stick_beards_32, DrawableResources.big_stick_beards_32),
                new Sticker("BEARDS_stick_beards_33", DrawableResources.stick_beards_33, DrawableResources.big_stick_beards_33),
                new Sticker("BEARDS_stick_beards_34", DrawableResources.stick_beards_34, DrawableResources.big_stick_beards_34),
                new Sticker("BEARDS_stick_beards_35", DrawableResources.stick_beards_35, DrawableResources.big_stick_beards_35),

        };

        // Holds 68 stickers, numbered 1 to 68 without gaps. The ids are CHRISTMAS_BADGES_ followed
        // by the small drawable's name, so they carry the Christmas array's prefix too and are
        // separated from it only by the longer prefix passed at 857. Large drawables follow the
        // big_stick_christmas_badges_N form. This pack is index 1 of packKeys.
        Sticker[] stickersChristmasBadges = new Sticker[]{
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_1", DrawableResources.stick_christmas_badges_1, DrawableResources.big_stick_christmas_badges_1),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_2", DrawableResources.stick_christmas_badges_2, DrawableResources.big_stick_christmas_badges_2),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_3", DrawableResources.stick_christmas_badges_3, DrawableResources.big_stick_christmas_badges_3),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_4", DrawableResources.stick_christmas_badges_4, DrawableResources.big_stick_christmas_badges_4),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_5", DrawableResources.stick_christmas_badges_5, DrawableResources.big_stick_christmas_badges_5),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_6", DrawableResources.stick_christmas_badges_6, DrawableResources.big_stick_christmas_badges_6),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_7", DrawableResources.stick_christmas_badges_7, DrawableResources.big_stick_christmas_badges_7),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_8", DrawableResources.stick_christmas_badges_8, DrawableResources.big_stick_christmas_badges_8),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_9", DrawableResources.stick_christmas_badges_9, DrawableResources.big_stick_christmas_badges_9),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_10", DrawableResources.stick_christmas_badges_10, DrawableResources.big_stick_christmas_badges_10),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_11", DrawableResources.stick_christmas_badges_11, DrawableResources.big_stick_christmas_badges_11),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_12", DrawableResources.stick_christmas_badges_12, DrawableResources.big_stick_christmas_badges_12),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_13", DrawableResources.stick_christmas_badges_13, DrawableResources.big_stick_christmas_badges_13),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_14", DrawableResources.stick_christmas_badges_14, DrawableResources.big_stick_christmas_badges_14),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_15", DrawableResources.stick_christmas_badges_15, DrawableResources.big_stick_christmas_badges_15),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_16", DrawableResources.stick_christmas_badges_16, DrawableResources.big_stick_christmas_badges_16),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_17", DrawableResources.stick_christmas_badges_17, DrawableResources.big_stick_christmas_badges_17),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_18", DrawableResources.stick_christmas_badges_18, DrawableResources.big_stick_christmas_badges_18),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_19", DrawableResources.stick_christmas_badges_19, DrawableResources.big_stick_christmas_badges_19),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_20", DrawableResources.stick_christmas_badges_20, DrawableResources.big_stick_christmas_badges_20),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_21", DrawableResources.stick_christmas_badges_21, DrawableResources.big_stick_christmas_badges_21),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_22", DrawableResources.stick_christmas_badges_22, DrawableResources.big_stick_christmas_badges_22),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_23", DrawableResources.stick_christmas_badges_23, DrawableResources.big_stick_christmas_badges_23),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_24", DrawableResources.stick_christmas_badges_24, DrawableResources.big_stick_christmas_badges_24),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_25", DrawableResources.stick_christmas_badges_25, DrawableResources.big_stick_christmas_badges_25),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_26", DrawableResources.stick_christmas_badges_26, DrawableResources.big_stick_christmas_badges_26),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_27", DrawableResources.stick_christmas_badges_27, DrawableResources.big_stick_christmas_badges_27),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_28", DrawableResources.stick_christmas_badges_28, DrawableResources.big_stick_christmas_badges_28),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_29", DrawableResources.stick_christmas_badges_29, DrawableResources.big_stick_christmas_badges_29),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_30", DrawableResources.stick_christmas_badges_30, DrawableResources.big_stick_christmas_badges_30),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_31", DrawableResources.stick_christmas_badges_31, DrawableResources.big_stick_christmas_badges_31),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_32", DrawableResources.stick_christmas_badges_32, DrawableResources.big_stick_christmas_badges_32),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_33", DrawableResources.stick_christmas_badges_33, DrawableResources.big_stick_christmas_badges_33),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_34", DrawableResources.stick_christmas_badges_34, DrawableResources.big_stick_christmas_badges_34),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_35", DrawableResources.stick_christmas_badges_35, DrawableResources.big_stick_christmas_badges_35),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_36", DrawableResources.stick_christmas_badges_36, DrawableResources.big_stick_christmas_badges_36),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_37", DrawableResources.stick_christmas_badges_37, DrawableResources.big_stick_christmas_badges_37),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_38", DrawableResources.stick_christmas_badges_38, DrawableResources.big_stick_christmas_badges_38),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_39", DrawableResources.stick_christmas_badges_39, DrawableResources.big_stick_christmas_badges_39),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_40", DrawableResources.stick_christmas_badges_40, DrawableResources.big_stick_christmas_badges_40),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_41", DrawableResources.stick_christmas_badges_41, DrawableResources.big_stick_christmas_badges_41),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_42", DrawableResources.stick_christmas_badges_42, DrawableResources.big_stick_christmas_badges_42),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_43", DrawableResources.stick_christmas_badges_43, DrawableResources.big_stick_christmas_badges_43),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_44", DrawableResources.stick_christmas_badges_44, DrawableResources.big_stick_christmas_badges_44),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_45", DrawableResources.stick_christmas_badges_45, DrawableResources.big_stick_christmas_badges_45),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_46", DrawableResources.stick_christmas_badges_46, DrawableResources.big_stick_christmas_badges_46),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_47", DrawableResources.stick_christmas_badges_47, DrawableResources.big_stick_christmas_badges_47),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_48", DrawableResources.stick_christmas_badges_48, DrawableResources.big_stick_christmas_badges_48),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_49", DrawableResources.stick_christmas_badges_49, DrawableResources.big_stick_christmas_badges_49),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_50", DrawableResources.stick_christmas_badges_50, DrawableResources.big_stick_christmas_badges_50),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_51", DrawableResources.stick_christmas_badges_51, DrawableResources.big_stick_christmas_badges_51),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_52", DrawableResources.stick_christmas_badges_52, DrawableResources.big_stick_christmas_badges_52),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_53", DrawableResources.stick_christmas_badges_53, DrawableResources.big_stick_christmas_badges_53),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_54", DrawableResources.stick_christmas_badges_54, DrawableResources.big_stick_christmas_badges_54),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_55", DrawableResources.stick_christmas_badges_55, DrawableResources.big_stick_christmas_badges_55),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_56", DrawableResources.stick_christmas_badges_56, DrawableResources.big_stick_christmas_badges_56),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_57", DrawableResources.stick_christmas_badges_57, DrawableResources.big_stick_christmas_badges_57),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_58", DrawableResources.stick_christmas_badges_58, DrawableResources.big_stick_christmas_badges_58),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_59", DrawableResources.stick_christmas_badges_59, DrawableResources.big_stick_christmas_badges_59),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_60", DrawableResources.stick_christmas_badges_60, DrawableResources.big_stick_christmas_badges_60),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_61", DrawableResources.stick_christmas_badges_61, DrawableResources.big_stick_christmas_badges_61),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_62", DrawableResources.stick_christmas_badges_62, DrawableResources.big_stick_christmas_badges_62),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_63", DrawableResources.stick_christmas_badges_63, DrawableResources.big_stick_christmas_badges_63),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_64", DrawableResources.stick_christmas_badges_64, DrawableResources.big_stick_christmas_badges_64),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_65", DrawableResources.stick_christmas_badges_65, DrawableResources.big_stick_christmas_badges_65),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_66", DrawableResources.stick_christmas_badges_66, DrawableResources.big_stick_christmas_badges_66),
                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_67", DrawableResources.stick_christmas_badges_67, DrawableResources.big_stick_christmas_badges_67),

                new Sticker("CHRISTMAS_BADGES_stick_christmas_badges_68", DrawableResources.stick_christmas_badges_68, DrawableResources.big_stick_christmas_badges_68),
        };

        // Holds 19 logo stickers whose small drawables all start with stick_logo_. Large drawables
        // use the _big suffix form, as in the arrays at 126 and 175. Several entries come in plain
        // and _black pairs placed next to each other. The ids are VIP_ plus the small drawable's
        // name, matching the prefix passed in the last put. This is the only array whose pack key
        // is left out by getPackNamesWithoutVip.
        Sticker[] stickersVip = new Sticker[]{
                new Sticker("VIP_stick_logo_runners", DrawableResources.stick_logo_runners, DrawableResources.stick_logo_runners_big),
                new Sticker("VIP_stick_logo_runners_black", DrawableResources.stick_logo_runners_black, DrawableResources.stick_logo_runners_black_big),

                new Sticker("VIP_stick_logo_zebra", DrawableResources.stick_logo_zebra, DrawableResources.stick_logo_zebra_big),
                new Sticker("VIP_stick_logo_zebra_black", DrawableResources.stick_logo_zebra_black, DrawableResources.stick_logo_zebra_black_big),

                new Sticker("VIP_stick_logo_cian", DrawableResources.stick_logo_cian, DrawableResources.stick_logo_cian_big),
                new Sticker("VIP_stick_logo_ciat_1", DrawableResources.stick_logo_ciat_1, DrawableResources.stick_logo_ciat_1_big),
                new Sticker("VIP_stick_logo_ciat_2", DrawableResources.stick_logo_ciat_2, DrawableResources.stick_logo_ciat_2_big),
                new Sticker("VIP_stick_logo_etagi", DrawableResources.stick_logo_etagi, DrawableResources.stick_logo_etagi_big),
                new Sticker("VIP_stick_logo_foodmaster", DrawableResources.stick_logo_foodmaster, DrawableResources.stick_logo_foodmaster_big),
                new Sticker("VIP_stick_logo_huawei", DrawableResources.stick_logo_huawei, DrawableResources.stick_logo_huawei_big),
                new Sticker("VIP_stick_logo_kari", DrawableResources.stick_logo_kari, DrawableResources.stick_logo_kari_big),
                new Sticker("VIP_stick_logo_anemone", DrawableResources.stick_logo_anemone, DrawableResources.stick_logo_anemone_big),
                new Sticker("VIP_stick_logo_ar_company", DrawableResources.stick_logo_ar_company, DrawableResources.stick_logo_ar_company_big),
                new Sticker("VIP_stick_logo_megafon", DrawableResources.stick_logo_megafon, DrawableResources.stick_logo_megafon_big),
                new Sticker("VIP_stick_logo_mts", DrawableResources.stick_logo_mts, DrawableResources.stick_logo_mts_big),
                new Sticker("VIP_stick_logo_nl", DrawableResources.stick_logo_nl, DrawableResources.stick_logo_nl_big),
                new Sticker("VIP_stick_logo_status_company", DrawableResources.stick_logo_status_company, DrawableResources.stick_logo_status_company_big),
                new Sticker("VIP_stick_logo_tayga", DrawableResources.stick_logo_tayga, DrawableResources.stick_logo_tayga_big),
                new Sticker("VIP_stick_logo_yandex", DrawableResources.stick_logo_yandex, DrawableResources.stick_logo_yandex_big),
        };

        // Holds 9 stickers, each paired with a big_-prefixed large drawable. The last entry has no
        // trailing comma, which Java permits either way in an array initializer. Its small
        // drawable, stick_city, is passed again at 878 as the sixth StickerPack argument, so
        // removing or renaming that resource affects both this sticker and the pack itself.
        Sticker[] stickersCity = new Sticker[]{
                new Sticker("CITY_stick_moscow", DrawableResources.stick_moscow, DrawableResources.big_stick_moscow),
                new Sticker("CITY_stick_novosibirsk", DrawableResources.stick_novosibirsk, DrawableResources.big_stick_novosibirsk),
                new Sticker("CITY_stick_st_petersburg", DrawableResources.stick_st_petersburg, DrawableResources.big_stick_st_petersburg),
                new Sticker("CITY_stick_london", DrawableResources.stick_london, DrawableResources.big_stick_london),
                new Sticker("CITY_stick_ny_2", DrawableResources.stick_ny_2, DrawableResources.big_stick_ny_2),
                new Sticker("CITY_stick_hollywood", DrawableResources.stick_hollywood, DrawableResources.big_stick_hollywood),
                new Sticker("CITY_stick_altay", DrawableResources.stick_altay, DrawableResources.big_stick_altay),
                new Sticker("CITY_stick_sochi", DrawableResources.stick_sochi, DrawableResources.big_stick_sochi),
                new Sticker("CITY_stick_city", DrawableResources.stick_city, DrawableResources.big_stick_city)
        };

        // Holds 5 stickers. Each id is HAND_ followed by the small drawable's name exactly as that
        // field is spelled in DrawableResources, and each large drawable adds big_ in front of
        // that name. The pack is registered at 883 under the key "hand", index 14 of packKeys,
        // with the final flag false. Its title resource is the one named for hands.
        Sticker[] stickersHand = new Sticker[]{

                new Sticker("HAND_stick_nand_rock", DrawableResources.stick_nand_rock, DrawableResources.big_stick_nand_rock),
                new Sticker("HAND_stick_hand_hippi", DrawableResources.stick_hand_hippi, DrawableResources.big_stick_hand_hippi),
                new Sticker("HAND_stick_hand_1", DrawableResources.stick_hand_1, DrawableResources.big_stick_hand_1),
                new Sticker("HAND_stick_hand_2", DrawableResources.stick_hand_2, DrawableResources.big_stick_hand_2),
                new Sticker("HAND_stick_hand_ok", DrawableResources.stick_hand_ok, DrawableResources.big_stick_hand_ok),
        };

        // Holds 18 stickers: smile 1 to 16, followed by two named entries, joy and melanholy. Each
        // large drawable is the small name with big_ in front. The pack built at 888 is stored
        // under "smile", index 15 of packKeys and the last non-vip key before "pritetia". Its
        // title resource is the one named for smiles, with the final flag false.
        Sticker[] stickersSmile = new Sticker[]{

                new Sticker("SMILE_stick_smile_1", DrawableResources.stick_smile_1, DrawableResources.big_stick_smile_1),
                new Sticker("SMILE_stick_smile_2", DrawableResources.stick_smile_2, DrawableResources.big_stick_smile_2),
                new Sticker("SMILE_stick_smile_3", DrawableResources.stick_smile_3, DrawableResources.big_stick_smile_3),
                new Sticker("SMILE_stick_smile_4", DrawableResources.stick_smile_4, DrawableResources.big_stick_smile_4),

                new Sticker("SMILE_stick_smile_5", DrawableResources.stick_smile_5, DrawableResources.big_stick_smile_5),
                new Sticker("SMILE_stick_smile_6", DrawableResources.stick_smile_6, DrawableResources.big_stick_smile_6),
                new Sticker("SMILE_stick_smile_7", DrawableResources.stick_smile_7, DrawableResources.big_stick_smile_7),
                new Sticker("SMILE_stick_smile_8", DrawableResources.stick_smile_8, DrawableResources.big_stick_smile_8),
                new Sticker("SMILE_stick_smile_9", DrawableResources.stick_smile_9, DrawableResources.big_stick_smile_9),

                new Sticker("SMILE_stick_smile_10", DrawableResources.stick_smile_10, DrawableResources.big_stick_smile_10),
                new Sticker("SMILE_stick_smile_11", DrawableResources.stick_smile_11, DrawableResources.big_stick_smile_11),
                new Sticker("SMILE_stick_smile_12", DrawableResources.stick_smile_12, DrawableResources.big_stick_smile_12),
                new Sticker("SMILE_stick_smile_13", DrawableResources.stick_smile_13, DrawableResources.big_stick_smile_13),

                new Sticker("SMILE_stick_smile_14", DrawableResources.stick_smile_14, DrawableResources.big_stick_smile_14),
                new Sticker("SMILE_stick_smile_15", DrawableResources.stick_smile_15, DrawableResources.big_stick_smile_15),
                new Sticker("SMILE_stick_smile_16", DrawableResources.stick_smile_16, DrawableResources.big_stick_smile_16),


                new Sticker("SMILE_stick_smile_joy", DrawableResources.stick_smile_joy, DrawableResources.big_stick_smile_joy),
                new Sticker("SMILE_stick_smile_melanholy", DrawableResources.stick_smile_melanholy, DrawableResources.big_stick_smile_melanholy),

        };

        // Holds 21 stickers: love 1 to 18, then the named entries many and girl, and finally an
        // unnumbered stick_love. Large drawables use the big_ prefix throughout. Because ids are
        // whole strings, LOVE_stick_love and LOVE_stick_love_1 are distinct ids even though one
        // begins with the other. The pack is index 11 of packKeys.
        Sticker[] stickersLove = new Sticker[]{

                new Sticker("LOVE_stick_love_1", DrawableResources.stick_love_1, DrawableResources.big_stick_love_1),
                new Sticker("LOVE_stick_love_2", DrawableResources.stick_love_2, DrawableResources.big_stick_love_2),
                new Sticker("LOVE_stick_love_3", DrawableResources.stick_love_3, DrawableResources.big_stick_love_3),
                new Sticker("LOVE_stick_love_4", DrawableResources.stick_love_4, DrawableResources.big_stick_love_4),
                new Sticker("LOVE_stick_love_5", DrawableResources.stick_love_5, DrawableResources.big_stick_love_5),

                new Sticker("LOVE_stick_love_6", DrawableResources.stick_love_6, DrawableResources.big_stick_love_6),
                new Sticker("LOVE_stick_love_7", DrawableResources.stick_love_7, DrawableResources.big_stick_love_7),
                new Sticker("LOVE_stick_love_8", DrawableResources.stick_love_8, DrawableResources.big_stick_love_8),
                new Sticker("LOVE_stick_love_9", DrawableResources.stick_love_9, DrawableResources.big_stick_love_9),

                new Sticker("LOVE_stick_love_10", DrawableResources.stick_love_10, DrawableResources.big_stick_love_10),
                new Sticker("LOVE_stick_love_11", DrawableResources.stick_love_11, DrawableResources.big_stick_love_11),
                new Sticker("LOVE_stick_love_12", DrawableResources.stick_love_12, DrawableResources.big_stick_love_12),
                new Sticker("LOVE_stick_love_13", DrawableResources.stick_love_13, DrawableResources.big_stick_love_13),
                new Sticker("LOVE_stick_love_14", DrawableResources.stick_love_14, DrawableResources.big_stick_love_14),

                new Sticker("LOVE_stick_love_15", DrawableResources.stick_love_15, DrawableResources.big_stick_love_15),
                new Sticker("LOVE_stick_love_16", DrawableResources.stick_love_16, DrawableResources.big_stick_love_16),
                new Sticker("LOVE_stick_love_17", DrawableResources.stick_love_17, DrawableResources.big_stick_love_17),
                new Sticker("LOVE_stick_love_18", DrawableResources.stick_love_18, DrawableResources.big_stick_love_18),

                new Sticker("LOVE_stick_love_many", DrawableResources.stick_love_many, DrawableResources.big_stick_love_many),
                new Sticker("LOVE_stick_love_girl", DrawableResources.stick_love_girl, DrawableResources.big_stick_love_girl),
                new Sticker("LOVE_stick_love", DrawableResources.stick_love, DrawableResources.big_stick_love),
        };

        // Holds 15 stickers with no shared numbering: three airplane drawables (plain, _2 and _3),
        // two passports, and single items such as the sun, bag, train and camera. Each large
        // drawable is the small name with big_ in front. The pack is registered at 898 under
        // "travel", index 10 of packKeys, with the final flag false.
        Sticker[] stickersTravel = new Sticker[]{

                new Sticker("TRAVEL_stick_sun", DrawableResources.stick_sun, DrawableResources.big_stick_sun),
                new Sticker("TRAVEL_stick_umbrella", DrawableResources.stick_umbrella, DrawableResources.big_stick_umbrella),
                new Sticker("TRAVEL_stick_palm", DrawableResources.stick_palm, DrawableResources.big_stick_palm),
                new Sticker("TRAVEL_stick_airplane,", DrawableResources.stick_airplane, DrawableResources.big_stick_airplane),
                new Sticker("TRAVEL_stick_bag", DrawableResources.stick_bag, DrawableResources.big_stick_bag),

                new Sticker("TRAVEL_stick_airplane_2", DrawableResources.stick_airplane_2, DrawableResources.big_stick_airplane_2),
                new Sticker("TRAVEL_stick_passport", DrawableResources.stick_passport, DrawableResources.big_stick_passport),
                new Sticker("TRAVEL_stick_car", DrawableResources.stick_car, DrawableResources.big_stick_car),
                new Sticker("TRAVEL_stick_airplane_3", DrawableResources.stick_airplane_3, DrawableResources.big_stick_airplane_3),

                new Sticker("TRAVEL_stick_backpack", DrawableResources.stick_backpack, DrawableResources.big_stick_backpack),
                new Sticker("TRAVEL_stick_cruise", DrawableResources.stick_cruise, DrawableResources.big_stick_cruise),
                new Sticker("TRAVEL_stick_luggage", DrawableResources.stick_luggage, DrawableResources.big_stick_luggage),
                new Sticker("TRAVEL_stick_passport_2", DrawableResources.stick_passport_2, DrawableResources.big_stick_passport_2),

                new Sticker("TRAVEL_stick_photocamera", DrawableResources.stick_photocamera, DrawableResources.big_stick_photocamera),
                new Sticker("TRAVEL_stick_train", DrawableResources.stick_train, DrawableResources.big_stick_train),


        };

        // Holds 13 stickers, mask 1 to 13 without gaps, each paired with big_stick_mask_N. The
        // pack built from it at 903 is stored under "mask", index 13 of packKeys, between "city"
        // and "hand". Its title resource is the one named for masks, and its final StickerPack
        // flag is false.
        Sticker[] stickersMask = new Sticker[]{
                new Sticker("SMILE_stick_mask_1", DrawableResources.stick_mask_1, DrawableResources.big_stick_mask_1),
                new Sticker("SMILE_stick_mask_2", DrawableResources.stick_mask_2, DrawableResources.big_stick_mask_2),
                new Sticker("SMILE_stick_mask_3", DrawableResources.stick_mask_3, DrawableResources.big_stick_mask_3),

                new Sticker("SMILE_stick_mask_4", DrawableResources.stick_mask_4, DrawableResources.big_stick_mask_4),
                new Sticker("SMILE_stick_mask_5", DrawableResources.stick_mask_5, DrawableResources.big_stick_mask_5),
                new Sticker("SMILE_stick_mask_6", DrawableResources.stick_mask_6, DrawableResources.big_stick_mask_6),
                new Sticker("SMILE_stick_mask_7", DrawableResources.stick_mask_7, DrawableResources.big_stick_mask_7),
                new Sticker("SMILE_stick_mask_8", DrawableResources.stick_mask_8, DrawableResources.big_stick_mask_8),
                new Sticker("SMILE_stick_mask_9", DrawableResources.stick_mask_9, DrawableResources.big_stick_mask_9),

                new Sticker("SMILE_stick_mask_10", DrawableResources.stick_mask_10, DrawableResources.big_stick_mask_10),
                new Sticker("SMILE_stick_mask_11", DrawableResources.stick_mask_11, DrawableResources.big_stick_mask_11),
                new Sticker("SMILE_stick_mask_12", DrawableResources.stick_mask_12, DrawableResources.big_stick_mask_12),
                new Sticker("SMILE_stick_mask_13", DrawableResources.stick_mask_13, DrawableResources.big_stick_mask_13),
        };

        // Holds 12 stickers in themed pairs and a group of four: plain 1 and 2, new year, winter,
        // school, and halloween 1 to 4. Large drawable naming is mixed. The two new-year entries
        // use the _big suffix, and the other ten use the big_ prefix, so each large name must be
        // checked on its own rather than derived from a single rule. This is the last array
        // declared before registration.
        Sticker[] stickersPritetia = new Sticker[]{
                new Sticker("PRITETIA_stick_pritetia_1", DrawableResources.stick_pritetia_1, DrawableResources.big_stick_pritetia_1),
                new Sticker("PRITETIA_stick_pritetia_2", DrawableResources.stick_pritetia_2, DrawableResources.big_stick_pritetia_2),
                new Sticker("PRITETIA_stick_pritetia_new_year_1", DrawableResources.stick_pritetia_new_year_1, DrawableResources.stick_pritetia_new_year_1_big),
                new Sticker("PRITETIA_stick_pritetia_new_year_2", DrawableResources.stick_pritetia_new_year_2, DrawableResources.stick_pritetia_new_year_2_big),
                new Sticker("PRITETIA_stick_pritetia_winter_1", DrawableResources.stick_pritetia_winter_1, DrawableResources.big_stick_pritetia_winter_1),
                new Sticker("PRITETIA_stick_pritetia_winter_2", DrawableResources.stick_pritetia_winter_2, DrawableResources.big_stick_pritetia_winter_2),
                new Sticker("PRITETIA_stick_pritetia_school_1", DrawableResources.stick_pritetia_school_1, DrawableResources.big_stick_pritetia_school_1),
                new Sticker("PRITETIA_stick_pritetia_school_2", DrawableResources.stick_pritetia_school_2, DrawableResources.big_stick_pritetia_school_2),
                new Sticker("PRITETIA_stick_pritetia_halloween_1", DrawableResources.stick_pritetia_halloween_1, DrawableResources.big_stick_pritetia_halloween_1),
                new Sticker("PRITETIA_stick_pritetia_halloween_2", DrawableResources.stick_pritetia_halloween_2, DrawableResources.big_stick_pritetia_halloween_2),
                new Sticker("PRITETIA_stick_pritetia_halloween_3", DrawableResources.stick_pritetia_halloween_3, DrawableResources.big_stick_pritetia_halloween_3),
                new Sticker("PRITETIA_stick_pritetia_halloween_4", DrawableResources.stick_pritetia_halloween_4, DrawableResources.big_stick_pritetia_halloween_4),
        };

        // Registration starts here; each put pairs a key with a new StickerPack. The constructor
        // receives, in order: the id prefix of the pack's stickers, a title string resource, the
        // same key used for the map, the sticker array, two drawable resources, and a boolean
        // flag. The first and third arguments must stay equal to the map key and the array's ids;
        // if they differ, getPack(k) returns a pack whose own key is not k. This pack is index 9
        // of packKeys.
        packsByKey.put("other", new StickerPack("OTHER_",
                StringResources.text_sticker_store_pack_other_title,
                "other", stickersOther,
                DrawableResources.ic_stickers_free, DrawableResources.ic_other_shop, false));

        // The first of seven puts whose final flag is true. Those seven are exactly the upper-case
        // keys in packKeys: beards, badges, Russian new year, Christmas, Halloween, the September
        // pack and back-to-school. Every lower-case key gets false. The key here matches the entry
        // at index 4 of packKeys. The CHRISTMAS_ prefix is also the start of the longer prefix
        // passed at 857.
        packsByKey.put("STICKERPACK_CHRISTMAS", new StickerPack("CHRISTMAS_",
                StringResources.text_sticker_store_pack_christmas_title,
                "STICKERPACK_CHRISTMAS", stickersChristmas,
                DrawableResources.ic_stickers_christmas, DrawableResources.ic_christmas_shop, true));

        // Registers the 97-sticker array under "cozy_winter" with the final flag false. Map.put
        // replaces any earlier value for the same key. A second put with this key anywhere in the
        // block would therefore silently discard this pack, leaving the map with 17 entries and
        // getPack returning the later one.
        packsByKey.put("cozy_winter", new StickerPack("COZY_WINTER_",
                StringResources.text_sticker_store_pack_cozy_winter_title,
                "cozy_winter", stickersCozyWinter,
                DrawableResources.ic_stickers_cozy_winter, DrawableResources.ic_cozy_winter_shop, false));


        // Registers the beards pack. Its key is index 0 of packKeys, so it is first in both key
        // lists. The final flag is true. Because the map key and the third argument are the same
        // literal typed twice, a change to one must be repeated in the other and in the list at
        // 21, or getPack("STICKERPACK_BEARDS") would return null or a mismatched pack.
        packsByKey.put("STICKERPACK_BEARDS", new StickerPack("BEARDS_",
                StringResources.text_sticker_store_pack_beards_title,
                "STICKERPACK_BEARDS", stickersBeards,
                DrawableResources.ic_stickers_beards, DrawableResources.ic_beards_shop, true));

        // Registers the 50-sticker array with the final flag true. The prefix argument
        // RUSSIAN_NEW_YEAR_ is exactly how each id in that array begins. The map key repeats the
        // string at index 2 of packKeys. This put, together with the next one and the badges put,
        // happens after the cozy winter pack, while packKeys lists these packs before it.
        packsByKey.put("STICKERPACK_RUSSIAN_NEW_YEAR", new StickerPack("RUSSIAN_NEW_YEAR_",
                StringResources.text_sticker_store_pack_russian_new_year_title,
                "STICKERPACK_RUSSIAN_NEW_YEAR", stickersRussianNewYear,
                DrawableResources.ic_stickers_russian_new_year, DrawableResources.ic_russian_new_year_shop, true));


        // Registers the pack under the lower-case key "another_christmas" with the
        // ANOTHER_CHRISTMAS_ prefix and the final flag false. It is the only lower-case key that
        // appears before the "STICKERPACK_CHRISTMAS" entry in packKeys, where it sits at index 3.
        // The two drawable arguments follow the same ic_stickers_ and _shop naming as the
        // Christmas pack at 830.
        packsByKey.put("another_christmas", new StickerPack("ANOTHER_CHRISTMAS_",
                StringResources.text_sticker_store_pack_another_christmas_title,
                "another_christmas", stickersAnotherChristmas,
                DrawableResources.ic_stickers_another_christmas, DrawableResources.ic_another_christmas_shop, false));

        // Registers the 68-sticker badges array with the final flag true. The prefix
        // CHRISTMAS_BADGES_ is longer than, and begins with, the CHRISTMAS_ prefix passed at 830.
        // Any test on that shorter string would therefore match this pack's ids too, so the full
        // prefix is needed to tell the two packs apart.
        packsByKey.put("STICKERPACK_CHRISTMAS_BADGES", new StickerPack("CHRISTMAS_BADGES_",
                StringResources.text_sticker_store_pack_christmas_badges_title,
                "STICKERPACK_CHRISTMAS_BADGES", stickersChristmasBadges,
                DrawableResources.ic_stickers_christmas_badges, DrawableResources.ic_christmas_badges_shop, true));

        // Registers the 37-sticker array at index 6 of packKeys with the final flag true. The
        // HALLOWEEN_ prefix is unrelated to the four halloween-themed entries in the array at 810,
        // whose ids start with that array's own prefix. Those four belong only to the pack
        // registered at 908, not to this one.
        packsByKey.put("STICKERPACK_HALLOWEEN", new StickerPack("HALLOWEEN_",
                StringResources.text_sticker_store_pack_halloween_title,
                "STICKERPACK_HALLOWEEN", stickersHalloween,
                DrawableResources.ic_stickers_halloween, DrawableResources.ic_halloween_shop, true));

        // Registers the September pack. Here the prefix SEPTEMBER_FIRST_, the title resource named
        // first_september, and the key "STICKERS_SEPTEMBER_1" each use different wording. This is
        // the only key that starts with STICKERS_ rather than STICKERPACK_, so a check for the
        // STICKERPACK_ start would skip it even though its final flag is true like the other
        // upper-case packs.
        packsByKey.put("STICKERS_SEPTEMBER_1", new StickerPack("SEPTEMBER_FIRST_",
                StringResources.text_sticker_store_pack_first_september_title,
                "STICKERS_SEPTEMBER_1", stickersSeptember1,
                DrawableResources.ic_stickers_september_1, DrawableResources.ic_september_1_shop, true));

        // Registers the 31-sticker array under the key at index 8 of packKeys with the final flag
        // true. It is the last of the seven upper-case keys to be put. From here on, every put
        // uses a lower-case key and passes false as the final flag.
        packsByKey.put("STICKERPACK_BACK_TO_SCHOOL", new StickerPack("BACK_TO_SCHOOL_",
                StringResources.text_sticker_store_pack_back_to_school_title,
                "STICKERPACK_BACK_TO_SCHOOL", stickersBackToSchool,
                DrawableResources.ic_stickers_back_to_school, DrawableResources.ic_back_to_school_shop, true));


        // Registers the nine-sticker array under "city". The sixth argument is
        // DrawableResources.stick_city, the same small drawable used by the CITY_stick_city
        // sticker, where the other packs pass an ic_..._shop drawable. The fifth argument uses a
        // _category drawable name, the form shared by the hand, smile, love, travel and mask packs
        // and by the pack at 908.
        packsByKey.put("city", new StickerPack("CITY_",
                StringResources.text_sticker_store_pack_city_title,
                "city", stickersCity,
                DrawableResources.ic_stickers_city_category, DrawableResources.stick_city, false));

        // Registers the five-sticker array with the HAND_ prefix. The title resource is named
        // hands in the plural while the key is the singular "hand". The title name is used only as
        // a resource field reference, so it never has to match the key string. The key is index 14
        // of packKeys.
        packsByKey.put("hand", new StickerPack("HAND_",
                StringResources.text_sticker_store_pack_hands_title,
                "hand", stickersHand,
                DrawableResources.ic_stickers_hand_category, DrawableResources.ic_hand_shop, false));

        // Registers the 18-sticker array under "smile". The SMILE_ prefix passed here begins every
        // id in the array at 711. The title resource is named smiles in the plural. The pack sits
        // at index 15 of packKeys, with the final flag false.
        packsByKey.put("smile", new StickerPack("SMILE_",
                StringResources.text_sticker_store_pack_smiles_title,
                "smile", stickersSmile,
                DrawableResources.ic_stickers_smile_category, DrawableResources.ic_smile_shop, false));

        // Registers the 21-sticker array under "love", index 11 of packKeys, with the final flag
        // false. The love and travel puts run in the reverse order of their positions in packKeys,
        // which has no effect because the map is only read by key.
        packsByKey.put("love", new StickerPack("LOVE_",
                StringResources.text_sticker_store_pack_love_title,
                "love", stickersLove,
                DrawableResources.ic_stickers_love_category, DrawableResources.ic_love_shop, false));

        // Registers the 15-sticker array under "travel", index 10 of packKeys, with the TRAVEL_
        // prefix and the final flag false. It is the second lower-case key in packKeys, coming
        // right after "other" and before "love", so it appears early in the list despite being put
        // near the end of the block.
        packsByKey.put("travel", new StickerPack("TRAVEL_",
                StringResources.text_sticker_store_pack_travel_title,
                "travel", stickersTravel,
                DrawableResources.ic_stickers_travel_category, DrawableResources.ic_travel_shop, false));

        // Registers the 13-sticker array under "mask" with the prefix MASK_ and the final flag
        // false. The title resource is named masks in the plural. The two drawables follow the
        // _category and _shop naming used by the neighbouring lower-case packs.
        packsByKey.put("mask", new StickerPack("MASK_",
                StringResources.text_sticker_store_pack_masks_title,
                "mask", stickersMask,
                DrawableResources.ic_stickers_mask_category, DrawableResources.ic_mask_shop, false));

        // Registers the 12-sticker array declared at 810 with the final flag false. Its key is
        // index 16 of packKeys, so it is the last key returned by getPackNamesWithoutVip and the
        // second to last from getPackNames. As with every other put, the map key and the third
        // argument are the same literal.
        packsByKey.put("pritetia", new StickerPack("PRITETIA_",
                StringResources.text_sticker_store_pack_pritetia_title,
                "pritetia", stickersPritetia,
                DrawableResources.ic_stickers_pritetia_category, DrawableResources.ic_pritetia_shop, false));


        // The VIP pack has no title and no shop icon
        packsByKey.put("vip", new StickerPack("VIP_",
                0,
                "vip", stickersVip,
                DrawableResources.ic_stickers_vip, 0, false));
    }
}
