package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/** Page, paints and saving of the app's PDF protocols (start and results). */
object PdfStyles {
    /** Landscape A4 in points, wide enough for the lap columns of the results protocol. */
    private const val PAGE_WIDTH = 842
    private const val PAGE_HEIGHT = 595

    fun loadTypeface(context: Context): Typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)

    fun createDocument(): PdfDocument = PdfDocument()

    fun pageInfo(): PdfDocument.PageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create()

    fun headerFillPaint(): Paint = fill(Color.rgb(227, 242, 253))

    fun groupBackgroundPaint(): Paint = fill(Color.rgb(241, 248, 255))

    fun evenRowPaint(): Paint = fill(Color.WHITE)

    fun oddRowPaint(): Paint = fill(Color.rgb(245, 245, 245))

    fun gridLinePaint(): Paint = line(Color.rgb(200, 200, 200), 0.5f)

    fun borderLinePaint(): Paint = line(Color.rgb(13, 71, 161), 1f)

    /**
     * Writes the document to the app's cache and closes it. Returns an intent for the FileProvider
     * URI: to send it when share is set, else to open it.
     */
    fun savePdf(document: PdfDocument, context: Context, fileName: String, share: Boolean, title: String): Intent? {
        val dir = File(context.cacheDir, "pdf").apply { mkdirs() }
        val file = File(dir, fileName)
        try {
            FileOutputStream(file).use { document.writeTo(it) }
        } finally {
            document.close()
        }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        val intent = if (share) {
            Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, title)
            }
        } else {
            Intent(Intent.ACTION_VIEW).apply { setDataAndType(uri, "application/pdf") }
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(intent, title)
    }

    private fun fill(color: Int) = Paint().apply { style = Paint.Style.FILL; this.color = color }

    private fun line(color: Int, width: Float) = Paint().apply { style = Paint.Style.STROKE; this.color = color; strokeWidth = width }
}
