package com.velvenor.xplus.data.local

/**
 * Changing this name opens a separate database file, so data stored under the old name is no
 * longer read.
 */
private const val DATABASE_NAME = "velveNor"
private const val DATA_BASE_VERSION = 1
