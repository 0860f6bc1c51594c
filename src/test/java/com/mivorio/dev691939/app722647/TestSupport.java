package com.mivorio.dev691939.app722647;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.concurrent.Callable;

final class TestSupport {
    /** Runs the main looper until the condition holds, while the loaders' threads work. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The context menu that a long press on the view opens. */
    static ContextMenu contextMenu(View view) {
        final ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static MenuItem item(ContextMenu menu, int groupId) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
