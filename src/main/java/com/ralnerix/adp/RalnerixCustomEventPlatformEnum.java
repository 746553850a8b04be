/*
 * Declares three plain constants with no fields, constructor arguments or methods.
 */
package com.ralnerix.adp;

/**
 * 自定义事件广告平台
 */
public enum RalnerixCustomEventPlatformEnum {

	RalnerixCustomEventPlatform_1(), 
	
	RalnerixCustomEventPlatform_2(), 
	
	RalnerixCustomEventPlatform_3()

}
