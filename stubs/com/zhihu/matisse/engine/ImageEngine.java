// Stand-in for Matisse (com.zhihu.matisse), which no registry serves: only the members this app calls.
package com.zhihu.matisse.engine;

/** Loads the picker's thumbnails; the system picker used here draws its own. */
public interface ImageEngine {
}
