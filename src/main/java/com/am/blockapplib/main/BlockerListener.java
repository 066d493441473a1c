/*
 * Callback contract for blocker screen show, hide and app unlock events.
 */
package com.am.blockapplib.main;

public interface BlockerListener {
	public void onBlockerShow();
	public void onBlockerHide();
	public void onAppUnlock();
}
