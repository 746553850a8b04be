package com.ralnerix.controller.count;

/**
 * An adapter's counts, handed to it with RalnerixAdapter.setAdCount.
 */
public class AdsCount {
}
