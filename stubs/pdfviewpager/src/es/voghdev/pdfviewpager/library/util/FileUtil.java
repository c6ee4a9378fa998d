// Stand-in for es.voghdev.pdfviewpager's FileUtil: only the file-name helper.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last path segment of the URL, e.g. "book.pdf" for "http://host/pdf/book.pdf". */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
