// Stand-in for the PDF viewer library (a renderer, not served by the registries): only the members the app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /** The document is open and has nbPages pages. */
    void loadComplete(int nbPages);
}
