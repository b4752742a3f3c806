/*
 * Groups a package-private enum of four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev680484.app757993;

public final class PlaybackStates {
	enum PlaybackState { 
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
