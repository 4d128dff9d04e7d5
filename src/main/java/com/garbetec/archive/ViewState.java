package com.garbetec.archive;

/**
 * What the main view is doing: browsing, or in the middle of one of the archive and file jobs.
 */
public enum ViewState {
	NEUTRAL_STATE,
	UNZIP_STATE,
	UNRAR_STATE,
	UNGZIP_STATE,
	UNBZIP_STATE,
	UNTAR_STATE,
	LZMA_STATE,
	PACK_ZIP_STATE,
	PACK_ENCRY_ZIP_STATE,
	PACK_GZIP_STATE,
	VIEW_ZIP_ARCHIVE_STATE,
	VIEW_RAR_ARCHIVE_STATE,
	COPY_STATE,
	COPY_MULTIPLE,
	MOVE_MULTIPLE,
	DELETE_MULTIPLE,
	SEND_MULTIPLE_STATE
}
