/*
 * Replaces PdfDocument's native side under Robolectric. nativeCreateDocument and nativeStartPage
 * return a handle of 1 so the real class carries on. finishPage copies the text events recorded on
 * each page's shadowed canvas into a page list, and nativeWriteTo draws that list into a PDFBox
 * document and saves it to the stream. Pages are written in the order they were finished, and only
 * their text is kept. The list lives as long as the document's shadow.
 */
package com.meltato.ui.sharedflow

import android.graphics.pdf.PdfDocument
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType0Font
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCanvas
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.OutputStream

/**
 * Robolectric has no PDF engine: this shadow keeps the text drawn on each page's canvas and
 * writes it as a real PDF (PDFBox, a Cyrillic font), at the drawn places.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    @RealObject
    private lateinit var real: PdfDocument

    private class DrawnText(val x: Float, val y: Float, val size: Float, val text: String)
    private class DrawnPage(val width: Int, val height: Int, val texts: List<DrawnText>)

    private val pages = mutableListOf<DrawnPage>()

    @Implementation
    protected fun nativeCreateDocument(): Long = 1L

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        // The cast needs Robolectric's legacy graphics, where page canvases are shadowed by
        // ShadowLegacyCanvas, and it throws otherwise.
        val canvas = Shadow.extract<ShadowCanvas>(page.canvas) as org.robolectric.shadows.ShadowLegacyCanvas
        val texts = (0 until canvas.textHistoryCount).map { i ->
            canvas.getDrawnTextEvent(i).let { DrawnText(it.x, it.y, it.paint.textSize, it.text) }
        }
        pages += DrawnPage(page.info.pageWidth, page.info.pageHeight, texts)
        // @Direct calls the real finishPage, so PdfDocument's own page handling still runs after
        // the texts are copied.
        reflector(PdfDocumentReflector::class.java, real).finishPage(page)
    }

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        PDDocument().use { pdf ->
            val font = javaClass.classLoader!!.getResourceAsStream("fonts/DroidSans.ttf")!!.use { PDType0Font.load(pdf, it) }
            pages.forEach { drawn ->
                val page = PDPage(PDRectangle(drawn.width.toFloat(), drawn.height.toFloat()))
                pdf.addPage(page)
                PDPageContentStream(pdf, page).use { content ->
                    drawn.texts.filter { it.text.isNotEmpty() }.forEach { t ->
                        content.beginText()
                        content.setFont(font, t.size)
                        // Canvas y grows down from the top, while PDF y grows up from the bottom.
                        // On a page 800 high, text drawn at y 100 is placed at 700. x and the font
                        // size carry over unchanged.
                        content.newLineAtOffset(t.x, drawn.height - t.y)
                        content.showText(t.text)
                        content.endText()
                    }
                }
            }
            // Everything is written to the stream in one save, once all the pages are drawn.
            pdf.save(out)
        }
    }

    companion object {
        /** Starting a page needs a canvas handle that is not zero. */
        @JvmStatic
        @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long = 1L
    }

    @ForType(PdfDocument::class)
    private interface PdfDocumentReflector {
        @Direct
        fun finishPage(page: PdfDocument.Page)
    }
}
