/*
 * Tells whether an item lies directly in an album, comparing its parent's absolute path.
 */
package com.pritetia.mobile.gallery.modules.folder.model;

import java.io.File;

class FolderPathMatcher {
    static boolean matches(String albumPath, String itemPath) {
        File file = new File(itemPath);
        File parent = file.getParentFile();
        return parent != null && parent.getAbsolutePath().equals(albumPath);
    }
}
