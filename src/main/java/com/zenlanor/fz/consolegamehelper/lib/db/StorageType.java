/*
 * Chooses between the card-file cache and the internal database cache.
 */
package com.zenlanor.fz.consolegamehelper.lib.db;

public enum StorageType {
	CARD,
	INNER
}
