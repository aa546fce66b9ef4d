/*
 * Holds fixed lookup tables of resource IDs for the ten skins and themes and for the seven moods.
 * Every skin or theme table has ten entries addressed by the same index 0 to 9. Every mood table
 * has seven entries addressed by a mood index 0 to 6, so one index picks matching assets across
 * tables.
 */
package com.valnenex.moodphone;

public class Values {
	/**
	 * Drawable backgrounds, one per skin index; index 2 yields R.drawable.skin2_bg.
	 */
	public static final int[] SKIN_BACKGROUNDS = {R.drawable.skin0_bg,R.drawable.skin1_bg,R.drawable.skin2_bg,
												  R.drawable.skin3_bg,R.drawable.skin4_bg,R.drawable.skin5_bg,
												  R.drawable.skin6_bg,R.drawable.skin7_bg,R.drawable.skin8_bg,
												  R.drawable.skin9_bg};
	
	/**
	 * Foregrounds are raw resources rather than drawables, one per skin index.
	 */
	public static final int[] SKIN_FOREGROUNDS = {R.raw.skin0_fg,R.raw.skin1_fg,R.raw.skin2_fg,
												  R.raw.skin3_fg,R.raw.skin4_fg,R.raw.skin5_fg,
												  R.raw.skin6_fg,R.raw.skin7_fg,R.raw.skin8_fg,
												  R.raw.skin9_fg};
	
	public static final int[] SKIN_MASKS = {R.drawable.skin0_mask,R.drawable.skin1_mask,R.drawable.skin2_mask,
											R.drawable.skin3_mask,R.drawable.skin4_mask,R.drawable.skin5_mask,
											R.drawable.skin6_mask,R.drawable.skin7_mask,R.drawable.skin8_mask,
											R.drawable.skin9_mask};
	
	/**
	 * Landscape counterparts of SKIN_MASKS at the same index.
	 */
	public static final int[] SKIN_MASKS_LAND = {R.drawable.skin0_mask_l,R.drawable.skin1_mask_l,R.drawable.skin2_mask_l,
												 R.drawable.skin3_mask_l,R.drawable.skin4_mask_l,R.drawable.skin5_mask_l,
												 R.drawable.skin6_mask_l,R.drawable.skin7_mask_l,R.drawable.skin8_mask_l,
												 R.drawable.skin9_mask_l};
	
	public static final int[] SKIN_THUMBS = {R.drawable.skin0_thumb,R.drawable.skin1_thumb,R.drawable.skin2_thumb,
											 R.drawable.skin3_thumb,R.drawable.skin4_thumb,R.drawable.skin5_thumb,
											 R.drawable.skin6_thumb,R.drawable.skin7_thumb,R.drawable.skin8_thumb,
											 R.drawable.skin9_thumb};
	
	/**
	 * Seven color resources, one per mood index; MOOD_COLOR_NAMES uses the same order, so index 4
	 * gives R.color.blue and the name Blue.
	 */
	public static final int[] MOOD_COLORS = {R.color.red,R.color.orange,R.color.yellow,R.color.green,R.color.blue,R.color.purple,R.color.black};
	
	/**
	 * The private constructor means the class only serves its static tables and is never
	 * instantiated.
	 */
	private Values(){}
	
	/**
	 * Ten title strings, one per theme index; ThemeChooser looks up titles here with the dial
	 * value 0 to 9.
	 */
	public static final int[] THEME_TITLES = {R.string.theme0,R.string.theme1,R.string.theme2,R.string.theme3,R.string.theme4,
											  R.string.theme5,R.string.theme6,R.string.theme7,R.string.theme8,R.string.theme9};
	
	/**
	 * Each THEME_n holds seven mood label strings for theme n, in the mood index order used by
	 * MOOD_COLORS.
	 */
	public static final int[] THEME_0 = {R.string.theme0_mood0,R.string.theme0_mood1,R.string.theme0_mood2,R.string.theme0_mood3,R.string.theme0_mood4,
										 R.string.theme0_mood5,R.string.theme0_mood6};
	public static final int[] THEME_1 = {R.string.theme1_mood0,R.string.theme1_mood1,R.string.theme1_mood2,R.string.theme1_mood3,R.string.theme1_mood4,
										 R.string.theme1_mood5,R.string.theme1_mood6};
	public static final int[] THEME_2 = {R.string.theme2_mood0,R.string.theme2_mood1,R.string.theme2_mood2,R.string.theme2_mood3,R.string.theme2_mood4,
										 R.string.theme2_mood5,R.string.theme2_mood6};
	public static final int[] THEME_3 = {R.string.theme3_mood0,R.string.theme3_mood1,R.string.theme3_mood2,R.string.theme3_mood3,R.string.theme3_mood4,
										 R.string.theme3_mood5,R.string.theme3_mood6};
	public static final int[] THEME_4 = {R.string.theme4_mood0,R.string.theme4_mood1,R.string.theme4_mood2,R.string.theme4_mood3,R.string.theme4_mood4,
										 R.string.theme4_mood5,R.string.theme4_mood6};
	public static final int[] THEME_5 = {R.string.theme5_mood0,R.string.theme5_mood1,R.string.theme5_mood2,R.string.theme5_mood3,R.string.theme5_mood4,
										 R.string.theme5_mood5,R.string.theme5_mood6};
	public static final int[] THEME_6 = {R.string.theme6_mood0,R.string.theme6_mood1,R.string.theme6_mood2,R.string.theme6_mood3,R.string.theme6_mood4,
										 R.string.theme6_mood5,R.string.theme6_mood6};
	public static final int[] THEME_7 = {R.string.theme7_mood0,R.string.theme7_mood1,R.string.theme7_mood2,R.string.theme7_mood3,R.string.theme7_mood4,
										 R.string.theme7_mood5,R.string.theme7_mood6};
	public static final int[] THEME_8 = {R.string.theme8_mood0,R.string.theme8_mood1,R.string.theme8_mood2,R.string.theme8_mood3,R.string.theme8_mood4,
										 R.string.theme8_mood5,R.string.theme8_mood6};
	public static final int[] THEME_9 = {R.string.theme9_mood0,R.string.theme9_mood1,R.string.theme9_mood2,R.string.theme9_mood3,R.string.theme9_mood4,
										 R.string.theme9_mood5,R.string.theme9_mood6};
	
	/**
	 * Two-level lookup: THEMES[t][m] is the label for theme t and mood m, so THEMES[3][4] is
	 * R.string.theme3_mood4, paired with MOOD_COLORS[4].
	 */
	public static final int[][] THEMES = {THEME_0,THEME_1,THEME_2,THEME_3,THEME_4,THEME_5,THEME_6,THEME_7,THEME_8,THEME_9};
	
	/**
	 * Plain English names rather than string resources, in the same order as MOOD_COLORS.
	 */
	public static final String[] MOOD_COLOR_NAMES = {"Red","Orange","Yellow","Green","Blue","Purple","Black"};
}
