/*
 * Copies a database file shipped in the app's assets to the app's database path, then lets
 * SQLiteOpenHelper open that file at version 1. createDatabase has to run before the helper first
 * opens the database. If the helper opens it first, it creates an empty file at that path, and the
 * copy is then skipped.
 */
package app.adapter

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.IOException

/**
 * Opens the book's database, which ships in assets and is copied to the app's database path on
 * the first start.
 */
class DatabaseHelper(val context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    /**
     * Copies the bundled database unless a file is already there, so a second start keeps it.
     */
    @Throws(IOException::class)
    fun createDatabase() {
        val file = context.getDatabasePath(DB_NAME)
        if (file.exists()) return
        // On a fresh install the databases folder may not exist yet; mkdirs does nothing when it
        // already does.
        file.parentFile?.mkdirs()
        // use closes both streams even when the copy throws, and the IOException still reaches the
        // caller.
        context.assets.open(DB_NAME).use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
    }

    /**
     * If the copied file's version is below 1, the helper calls onCreate; leaving it empty keeps
     * the shipped tables as they are.
     */
    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val DB_NAME = "book.db"
    }
}
