package unnamed

/** Reads values that a race keeps in its notes. */
object NotesParser {
    /** The interval between athletes in seconds, when the notes hold a whole number. */
    fun parseInterval(notes: String): Int? = notes.trim().toIntOrNull()
}
