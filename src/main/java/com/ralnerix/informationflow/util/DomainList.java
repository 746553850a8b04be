package com.ralnerix.informationflow.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The top-level domains the ad server is tried under, in order.
 */
public class DomainList extends ArrayList {
	public DomainList(String[] domains) {
		// Copies the array into the list, so later changes to the array are not seen.
		super(Arrays.asList(domains));
	}
}
