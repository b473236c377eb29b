/*
 * Holds version-check results: current and minimum version strings, a URL and two flags. It
 * inherits JSON output and an always-true isValid from BaseData.
 */
package com.edu.android.common.data;

public class VersionInfo extends BaseData {
	private String currentVersion;
	private String url;
	private String minVersion;
	/**
	 * Defaults mean no new version and still supported until a setter says otherwise.
	 */
	private boolean hasNewVersion = false;
	private boolean isSupported = true;

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The getter is named hasNewVersion, not isHasNewVersion, so it does not match the
	 * setHasNewVersion pair by bean naming.
	 */
	public boolean hasNewVersion() {
		return hasNewVersion;
	}

	public boolean isSupported() {
		return isSupported;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	public void setSupported(boolean isSupported) {
		this.isSupported = isSupported;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
