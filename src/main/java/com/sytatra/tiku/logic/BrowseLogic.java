/*
 * A lazily created singleton that reads and stores browse progress, keyed by entity type, browse
 * type and entity id, by passing each call to the database store's browse progress storage.
 */
package com.sytatra.tiku.logic;

public class BrowseLogic extends TikuBaseLogic {

	private static BrowseLogic instance;

	public static BrowseLogic getInstance() {
		if (instance == null) {
			instance = new BrowseLogic();
		}
		return instance;
	}

	public int getProgress(String entityType, String browseType, int entityId) {
		return getDbStore().getBrowseProgressStorage().getProgress(entityType, browseType, entityId);
	}

	public void setProgress(String entityType, String browseType, int entityId, int progress) {
		getDbStore().getBrowseProgressStorage().setProgress(entityType, browseType, entityId, progress);
	}

}
