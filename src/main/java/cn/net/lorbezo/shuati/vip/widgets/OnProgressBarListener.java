package cn.net.lorbezo.shuati.vip.widgets;

/**
 * Interface definition for a callback to be invoked when a progress bar's
 * progress changes.
 */
public interface OnProgressBarListener {

	/**
	 * Passes the new progress together with its maximum so that listeners can work out the
	 * fraction.
	 */
	public void onProgressChange(int current, int max);
}
