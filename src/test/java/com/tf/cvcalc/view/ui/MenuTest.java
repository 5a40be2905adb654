/*
 * Opens a window with no file and walks its menu bar in order. Each menu must click open, every
 * item must be enabled, and the items' actions must equal, in order, the table's entries from
 * SheetActionMap or the action singletons. Each toolbar button must run an action found in some
 * menu, and the combo must run ZoomSelectAction. Clicking View > Zoom In must raise the zoom and
 * make the combo show it as a rounded percentage.
 */
package com.tf.cvcalc.view.ui;

import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.tf.cvcalc.view.SheetActionMap;
import com.tf.cvcalc.view.ViewerFrame;
import com.tf.cvcalc.view.ViewerTestSupport;
import com.tf.cvcalc.view.action.HelpAction;
import com.tf.cvcalc.view.action.SelectAllAction;
import com.tf.cvcalc.view.action.ZoomInAction;
import com.tf.cvcalc.view.action.ZoomOutAction;
import com.tf.cvcalc.view.action.ZoomSelectAction;
import com.tf.cvcalc.view.action.ZoomToFitAction;

/** The main window's menus and toolbar run the SheetActionMap's actions. */
class MenuTest {

    @Test
    void menusAndToolBarRunTheSheetActions() throws Exception {
        ViewerFrame frame = ViewerTestSupport.start();
        try {
            ActionMap map = SheetActionMap.INSTANCE;
            // The first entry of each row is the menu title and the rest are its items' actions in
            // menu order; adding, removing or reordering a menu item means changing this table.
            Object[][] menus = {
                { "File", map.get("file/open"), map.get("file/close"), map.get("file/page setup"),
                    map.get("file/print preview"), map.get("file/print"), map.get("file/exit") },
                { "Edit", map.get("edit/copy"), SelectAllAction.INSTANCE, map.get("FindAction") },
                { "View", map.get("view/zoom"), ZoomInAction.INSTANCE, ZoomOutAction.INSTANCE, ZoomToFitAction.INSTANCE },
                { "Window", map.get("window/freeze panes") },
                { "Help", HelpAction.INSTANCE, map.get("AboutAction") } };
            List<Action> all = new ArrayList<Action>();
            // Comparing counts makes an extra or missing menu fail even if the listed menus match.
            assertEquals(menus.length, frame.getJMenuBar().getMenuCount());
            for (int m = 0; m < menus.length; m++) {
                JMenu menu = frame.getJMenuBar().getMenu(m);
                assertEquals(menus[m][0], menu.getText());
                run(() -> menu.doClick(0));
                assertTrue(call(menu::isPopupMenuVisible), menu.getText() + " opens");
                List<Action> items = new ArrayList<Action>();
                for (Component c : menu.getMenuComponents()) {
                    if (c instanceof JMenuItem) {
                        items.add(((JMenuItem) c).getAction());
                        assertTrue(c.isEnabled(), ((JMenuItem) c).getText() + " enabled");
                    }
                }
                // The comparison uses List.equals, so both the order of the actions and their
                // number must match.
                assertEquals(Arrays.asList(menus[m]).subList(1, menus[m].length), items, menu.getText());
                all.addAll(items);
                // Each popup is closed before the next menu is opened.
                run(() -> menu.setPopupMenuVisible(false));
            }
            int buttons = 0;
            JComboBox<?> combo = null;
            for (Component c : frame.getToolBarViewer().getComponents()) {
                if (c instanceof AbstractButton) {
                    assertTrue(all.contains(((AbstractButton) c).getAction()), c + " runs a menu action");
                    buttons++;
                } else if (c instanceof JComboBox) {
                    combo = (JComboBox<?>) c;
                    assertSame(ZoomSelectAction.INSTANCE, combo.getAction());
                }
            }
            // Exactly ten buttons; toolbar components that are neither buttons nor combos are
            // ignored.
            assertEquals(10, buttons);

            // Picked by position: View is menu 2, and Zoom In is its second entry, as in the
            // table.
            JMenuItem zoomIn = frame.getJMenuBar().getMenu(2).getItem(1);
            run(zoomIn::doClick);
            ViewerTestSupport.idle();
            float zoom = frame.getBook().getActiveSheet().getZoom();
            assertTrue(zoom > 1f, "View > Zoom In zooms the sheet");
            // Rounding is needed because a zoom of 1.15f times 100 comes to just under 115, and
            // Math.round turns it into "115%".
            assertEquals(Math.round(zoom * 100) + "%", combo.getSelectedItem(), "the zoom combo follows");
        } finally {
            ViewerTestSupport.close(frame);
        }
    }
}
