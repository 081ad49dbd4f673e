/*
 * Groups fixed int arrays with named index constants, in the layout Android uses for styleable
 * attribute tables. There are seven arrays, and each is followed by constants that give the
 * position of one entry within it. The constants count up from 0 in array order, so code reading
 * values obtained with an array uses, for example, ABListItemView_abShowArrow (2) to reach that
 * array's third entry. Nothing here is computed at run time.
 */
package com.lenovo.lenovoabout;

public final class AboutStyleables {
  /**
   * Four entries, reached through the four constants below at indices 0 to 3. Any new entry needs
   * its own constant, and existing entries must keep their positions or the constants would read
   * the wrong value.
   */
  public static final int[] ABListItemView = new int[] { 2130771968, 2130771969, 2130771970, 2130771971 };

  /**
   * Every index constant must stay equal to the position of its entry in the array above it.
   */
  public static final int ABListItemView_abTitle = 0;

  public static final int ABListItemView_abSummary = 1;

  public static final int ABListItemView_abShowArrow = 2;

  public static final int ABListItemView_abShowSummary = 3;

  /**
   * Sixteen entries, indexed 0 to 15 by the AboutTheme constants that follow.
   */
  public static final int[] AboutTheme = new int[] { 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 };

  public static final int AboutTheme_mainDivider = 0;

  public static final int AboutTheme_mainBackground = 1;

  public static final int AboutTheme_appNameTextColor = 2;

  public static final int AboutTheme_versionNameTextColor = 3;

  public static final int AboutTheme_listViewDivider = 4;

  public static final int AboutTheme_listViewTextColor = 5;

  public static final int AboutTheme_listViewSummaryTextColor = 6;

  public static final int AboutTheme_copyrightTextColor = 7;

  public static final int AboutTheme_copyrightBackground = 8;

  public static final int AboutTheme_tableItemViewDivider = 9;

  public static final int AboutTheme_backButton = 10;

  public static final int AboutTheme_backButtonBg = 11;

  public static final int AboutTheme_cmccPromptTextColor = 12;

  public static final int AboutTheme_tableItemViewDividerHeight = 13;

  public static final int AboutTheme_mainDividerHeight = 14;

  public static final int AboutTheme_padLandRightBackground = 15;

  /**
   * Seven entries, indexed 0 to 6 by the CircleFlowIndicator constants that follow.
   */
  public static final int[] CircleFlowIndicator = new int[] { 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023 };

  public static final int CircleFlowIndicator_activeColor = 0;

  public static final int CircleFlowIndicator_inactiveColor = 1;

  public static final int CircleFlowIndicator_radius = 2;

  public static final int CircleFlowIndicator_centered = 3;

  public static final int CircleFlowIndicator_fadeOut = 4;

  public static final int CircleFlowIndicator_inactiveType = 5;

  public static final int CircleFlowIndicator_activeType = 6;

  /**
   * Twenty-seven entries, indexed 0 to 26 by the FeedbackTheme constants that follow; this is the
   * largest array in the class.
   */
  public static final int[] FeedbackTheme = new int[] { 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015 };

  public static final int FeedbackTheme_titleBarBackground = 0;

  public static final int FeedbackTheme_titleNameTextColor = 1;

  public static final int FeedbackTheme_fbTipTextColor = 2;

  public static final int FeedbackTheme_titleBarBackgroundOpposite = 3;

  public static final int FeedbackTheme_shapeCornerLine = 4;

  public static final int FeedbackTheme_fbLineColor = 5;

  public static final int FeedbackTheme_fbListViewLineColor = 6;

  public static final int FeedbackTheme_fbMyfeedbackTimeTextColor = 7;

  public static final int FeedbackTheme_fbTextColorOpposite = 8;

  public static final int FeedbackTheme_fbIMBackground = 9;

  public static final int FeedbackTheme_fbIMInfoBackground = 10;

  public static final int FeedbackTheme_fbListItemTextColor = 11;

  public static final int FeedbackTheme_fbListItemTextTimeColor = 12;

  public static final int FeedbackTheme_fbListEmptyTextTimeColor = 13;

  public static final int FeedbackTheme_fbBackButton = 14;

  public static final int FeedbackTheme_fbBackButtonBg = 15;

  public static final int FeedbackTheme_personalInfoBtn = 16;

  public static final int FeedbackTheme_myFeedbackBtn = 17;

  public static final int FeedbackTheme_addFeedbackBtn = 18;

  public static final int FeedbackTheme_feedbackIcAddPic = 19;

  public static final int FeedbackTheme_submitBtnTextColor = 20;

  public static final int FeedbackTheme_submitBtnBackgroundColor = 21;

  public static final int FeedbackTheme_fbIcSendSelector = 22;

  public static final int FeedbackTheme_fbMoreButton = 23;

  public static final int FeedbackTheme_fbListItemSelector = 24;

  public static final int FeedbackTheme_moreButton = 25;

  public static final int FeedbackTheme_listItemSelector = 26;

  /**
   * Eleven entries, indexed 0 to 10 by the TitleFlowIndicator constants that follow.
   */
  public static final int[] TitleFlowIndicator = new int[] { 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034 };

  public static final int TitleFlowIndicator_titlePadding = 0;

  public static final int TitleFlowIndicator_clipPadding = 1;

  public static final int TitleFlowIndicator_selectedColor = 2;

  public static final int TitleFlowIndicator_selectedBold = 3;

  public static final int TitleFlowIndicator_selectedSize = 4;

  public static final int TitleFlowIndicator_textColor = 5;

  public static final int TitleFlowIndicator_textSize = 6;

  public static final int TitleFlowIndicator_footerLineHeight = 7;

  public static final int TitleFlowIndicator_footerColor = 8;

  public static final int TitleFlowIndicator_footerTriangleHeight = 9;

  public static final int TitleFlowIndicator_customTypeface = 10;

  /**
   * A single entry, so its only index constant is 0.
   */
  public static final int[] UpdateActivityTheme = new int[] { 2130771988 };

  public static final int UpdateActivityTheme_defaultTextColor = 0;

  /**
   * A single entry, reached with ViewFlow_sidebuffer at index 0.
   */
  public static final int[] ViewFlow = new int[] { 2130772016 };

  public static final int ViewFlow_sidebuffer = 0;
}
