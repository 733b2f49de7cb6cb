/*
 * Maps each string the library reads to the host app's string id, so library code never names the
 * host's R directly.
 */
package braviren.lib;

import talking.ring.R;

/**
 * String resources the library reads, taken from the host app's R.
 */
public final class ResourceIds {
	/**
	 * okButton and imageDialogOk both point at the same R.string.OK, so changing that string
	 * changes both buttons.
	 */
	public static final int okButton = R.string.OK;
	/**
	 * The positive and negative setup answers come from sYes and sNo.
	 */
	public static final int setupPositive = R.string.sYes;
	public static final int setupNegative = R.string.sNo;
	public static final int imageDialogTitle = R.string.imageDialogTitle;
	public static final int imageDialogOk = R.string.OK;
	public static final int comingSoon = R.string.comingSoon;
	public static final int facebookItem = R.string.facebookItem;
	public static final int twitterItem = R.string.twitterItem;
	public static final int vkontakteItem = R.string.vkontakteItem;
	public static final int otherItem = R.string.otherItem;
	public static final int shareTitle = R.string.shareTitle;
	/**
	 * The share text is read in two parts, ShateText1 then ShateText2, under these start and end
	 * names.
	 */
	public static final int shareTextStart = R.string.ShateText1;
	public static final int shareTextEnd = R.string.ShateText2;
	public static final int feedbackSubjectPrefix = R.string.feedbackSubjectPrefix;
	public static final int feedbackChooserTitle = R.string.feedbackChooserTitle;
	public static final int logReportTitle = R.string.logReportTitle;
	public static final int logReportMessage = R.string.logReportMessage;
	/**
	 * The six uninstall reasons are numbered one to six, like the six uninstallRadio ids in
	 * ViewIds.
	 */
	public static final int uninstallReasonOne = R.string.uninstallReasonOne;
	public static final int uninstallReasonTwo = R.string.uninstallReasonTwo;
	public static final int uninstallReasonThree = R.string.uninstallReasonThree;
	public static final int uninstallReasonFour = R.string.uninstallReasonFour;
	public static final int uninstallReasonFive = R.string.uninstallReasonFive;
	public static final int uninstallReasonSix = R.string.uninstallReasonSix;
	public static final int uninstallSubject = R.string.uninstallSubject;
	public static final int uninstallChooserTitle = R.string.uninstallChooserTitle;
	public static final int noReasonSelected = R.string.noReasonSelected;
	public static final int emptyReason = R.string.emptyReason;
}
