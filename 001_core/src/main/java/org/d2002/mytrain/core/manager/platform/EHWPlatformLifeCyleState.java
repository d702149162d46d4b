package org.d2002.mytrain.core.manager.platform;

/**
 * The platform states, in the order they are reached.
 */
public enum EHWPlatformLifeCyleState {
	APPLICATION_LOADED, APPLICATIONWINDOW_READY
}
