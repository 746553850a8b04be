package com.ralnerix.splash;

/**
 * The splash ad's core, as an adapter refers to it.
 */
public class RalnerixSplashCore {
}
