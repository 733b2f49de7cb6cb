/*
 * Maps each view id the library looks up to the host app's generated id; the library's layouts
 * must contain views with these ids.
 */
package braviren.lib;

import talking.ring.R;

/**
 * View ids the library looks up, taken from the host app's R.
 */
public final class ViewIds {
	/**
	 * The back panel and header title are the host's action bar layout and title views.
	 */
	public static final int backPanel = R.id.actionBarLayout;
	public static final int headerTitle = R.id.actionBarTitle;
	public static final int appPanelOne = R.id.appPanelOne;
	public static final int appPanelTwo = R.id.appPanelTwo;
	public static final int appPanelThree = R.id.appPanelThree;
	public static final int appPanelFour = R.id.appPanelFour;
	/**
	 * Six radio ids in a fixed order, numbered like the six uninstall reason strings.
	 */
	public static final int uninstallRadioOne = R.id.uninstallRadioOne;
	public static final int uninstallRadioTwo = R.id.uninstallRadioTwo;
	public static final int uninstallRadioThree = R.id.uninstallRadioThree;
	public static final int uninstallRadioFour = R.id.uninstallRadioFour;
	public static final int uninstallRadioFive = R.id.uninstallRadioFive;
	public static final int uninstallRadioSix = R.id.uninstallRadioSix;
	public static final int uninstallReason = R.id.uninstallReason;
	public static final int choiceIcon = R.id.choiceIcon;
	public static final int choiceTitle = R.id.choiceTitle;
	public static final int choiceRadio = R.id.choiceRadio;
	public static final int choiceHolder = R.id.choiceHolder;
	public static final int choicePosition = R.id.choicePosition;
	public static final int feedbackMessage = R.id.feedbackMessage;
	public static final int feedbackSubject = R.id.feedbackSubject;
	public static final int feedbackSend = R.id.feedbackSend;
	public static final int feedbackClose = R.id.feedbackClose;
	public static final int imagePanel = R.id.imagePanel;
	public static final int imageClose = R.id.imageClose;
}
