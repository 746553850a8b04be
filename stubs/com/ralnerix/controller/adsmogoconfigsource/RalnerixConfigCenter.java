package com.ralnerix.controller.adsmogoconfigsource;

import com.ralnerix.model.obj.Extra;
import com.ralnerix.model.obj.Ration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the SDK's configuration source, which fetches an app id's configuration from the
 * ad server. This one gives every app id a plain configuration: two plain networks, a rotation
 * every 30 s with a random transition, and the close button on; an empty app id gets no network
 * (the "no ad" answer).
 */
public class RalnerixConfigCenter {

	/** The configurations loaded in this process, by app id and ad type. */
	public static HashMap cache = new HashMap();

	public ConfigDataList adsMogoConfigDataList;
	/** When the configuration was loaded (System.currentTimeMillis()). */
	public long loadedAt;
	private final String appId;
	private final int adType;

	public RalnerixConfigCenter(String appId, int adType) {
		this.appId = appId == null ? "" : appId;
		this.adType = adType;
	}

	public String getAppId() {
		return appId;
	}

	public int getAdType() {
		return adType;
	}

	/**
	 * Takes the cached configuration, unless fresh or there is none; then loads it and caches it.
	 */
	public void load(boolean fresh) {
		String key = appId + "/" + adType;
		synchronized (cache) {
			ConfigDataList cached = (ConfigDataList) cache.get(key);
			if (cached == null || fresh) {
				cached = new ConfigDataList(plainConfig());
				cache.put(key, cached);
			}
			adsMogoConfigDataList = cached;
		}
		loadedAt = System.currentTimeMillis();
	}

	private ConfigData plainConfig() {
		ConfigData data = new ConfigData();
		data.extra.cycleTime = 30;
		data.extra.transition = 8;
		data.extra.transitionResult = 3;
		data.extra.closeAdOn = 1;
		if (appId.length() > 0) {
			String[] names = { "Ad network A", "Ad network B" };
			for (int i = 0; i < names.length; i++) {
				Ration ration = new Ration();
				ration.name = names[i];
				ration.type = 9;
				ration.key = appId;
				data.rations.add(ration);
			}
		}
		return data;
	}

	public static class ConfigDataList {
		private final ConfigData cur;

		ConfigDataList(ConfigData cur) {
			this.cur = cur;
		}

		public ConfigData getCurConfigData() {
			return cur;
		}
	}

	public static class ConfigData {
		private final Extra extra = new Extra();
		private final ArrayList rations = new ArrayList();

		public Extra getExtra() {
			return extra;
		}

		/** The networks, as Ration, in the order of rotation. */
		public ArrayList getRationList() {
			return rations;
		}
	}
}
