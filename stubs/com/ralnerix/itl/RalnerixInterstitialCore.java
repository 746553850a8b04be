package com.ralnerix.itl;

public class RalnerixInterstitialCore {
}
