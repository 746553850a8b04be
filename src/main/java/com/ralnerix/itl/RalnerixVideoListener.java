package com.ralnerix.itl;

/**
 * The listener of a video interstitial (made with a ViewGroup), as the app hands it in.
 */
public interface RalnerixVideoListener {
}
