/*
 * Replaces the native calls under PdfDocument and PdfRenderer's processor with Robolectric shadows
 * that share a small text format. Document records each finished page's size as a "WxH" line and
 * writes those lines after a fixed header. Processor reads a file back, checks the header and
 * answers the page count and sizes from those lines. Rendering, retaining and releasing pages, and
 * closing do nothing, so tests can check page counts and navigation but not drawn content. Both
 * shadows must be registered together, as PdfViewerTest does in its @Config.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test stand-in for the PDF engine (pdfium), which Robolectric does not carry: PdfDocument writes
 * a small file naming its page sizes, and PdfRenderer's processor reads it back. The framework's
 * own PdfDocument and PdfRenderer code runs above these native calls.
 */
public final class PdfStandIn {
    private PdfStandIn() {
    }

    @Implements(PdfDocument.class)
    public static class Document {
        private final StringBuilder pages = new StringBuilder();
        /**
         * Static because nativeStartPage is static: they hold the size of the page last started,
         * shared by every Document, until nativeFinishPage records it. Pages must therefore be
         * finished before the next one starts.
         */
        private static int width, height;

        @Implementation
        protected long nativeCreateDocument() {
            // A fixed handle; these shadows keep no native state for each document.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int left, int top, int right, int bottom) {
            width = w;
            height = h;
            // A canvas handle that the host's graphics know, for the page's drawing.
            return ReflectionHelpers.callInstanceMethod(new Canvas(), "getNativeCanvasWrapper");
        }

        @Implementation
        protected void nativeFinishPage(long page) {
            // A page started at 300 by 400 adds the line "300x400".
            pages.append(width).append('x').append(height).append('\n');
        }

        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
            // The header, then one size line per page; the chunk buffer is not used.
            out.write(("%PDF-stand-in\n" + pages).getBytes(StandardCharsets.US_ASCII));
        }

        @Implementation
        protected void nativeClose(long doc) {
        }
    }

    @Implements(value = PdfProcessor.class, isInAndroidSdk = false)
    public static class Processor {
        private String[] pages;

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
            String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.US_ASCII);
            // Files Document did not write are rejected with the IOException an unreadable PDF
            // would raise.
            if (!text.startsWith("%PDF-stand-in\n")) {
                throw new IOException("file not in PDF format");
            }
            pages = text.substring(14).split("\n");
        }

        @Implementation
        protected int getNumPages() {
            return pages.length;
        }

        @Implementation
        protected int getPageWidth(int page) {
            // For "300x400" the part before the x, 300, is the width.
            return Integer.parseInt(pages[page].split("x")[0]);
        }

        @Implementation
        protected int getPageHeight(int page) {
            return Integer.parseInt(pages[page].split("x")[1]);
        }

        @Implementation
        protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean form) {
        }

        @Implementation
        protected void retainPage(int page) {
        }

        @Implementation
        protected void releasePage(int page) {
        }

        @Implementation
        protected int getPdfFormType() {
            return 0;
        }

        @Implementation
        protected void ensurePdfDestroyed() {
        }
    }
}
