/*
 * Checks that classification works from the extension alone and that the planner picks STORE, MAX
 * or BALANCED by file category.
 */
package com.ellalix.securesaz.engine.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Smart compression: already-compressed media is stored, text is squeezed hardest. */
public class SmartCompressionPlannerTest {
    @Test
    public void modeFollowsTheFileCategory() {
        // The uppercase JPG and the folder prefix still give PHOTO, so the extension match ignores
        // case and directory.
        assertEquals(FileCategory.PHOTO, FileTypeClassifier.INSTANCE.classifyByExtension("photos/Holiday.JPG"));
        assertEquals(FileCategory.OTHER, FileTypeClassifier.INSTANCE.classifyByExtension("data.bin"));
        SmartCompressionPlanner planner = SmartCompressionPlanner.INSTANCE;
        assertEquals(CompressionMode.STORE, planner.smartModeFor("photos/a.jpg"));
        assertEquals(CompressionMode.STORE, planner.smartModeFor("scan.pdf"));
        assertEquals(CompressionMode.MAX, planner.smartModeFor("notes/todo.txt"));
        // An unrecognized extension falls to OTHER and gets BALANCED.
        assertEquals(CompressionMode.BALANCED, planner.smartModeFor("data.bin"));
    }
}
