/*
 * Tests the one-string dialog, whose select call blocks until the dialog closes. select therefore
 * runs on a pool thread through CompletableFuture, and the test thread waits until the dialog
 * shows. The user's clicks and edits run on the event thread through onEdt. The tests check that
 * OK stays disabled until there is text, that Cancel and window closing give null, that an old
 * name is offered trimmed and selected, and that one dialog instance can be reused.
 */
package com.caldazo.gui.dialog;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The one-string dialog (runs under Xvfb); select blocks, so it runs on its own thread. */
class CTSingleStringDialogTest {

    /**
     * Waits at most 100 × 50 ms = 5 s for the dialog to appear; the future completes with whatever
     * select returns.
     */
    private static CompletableFuture<Object> select(CTSingleStringDialog dialog, String old)
            throws Exception {
        CompletableFuture<Object> answer =
                CompletableFuture.supplyAsync(() -> dialog.select("Title", old, "Name:"));
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(dialog.isShowing());
        return answer;
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Depth-first search that returns the first button whose text equals the given text, or null
     * if none does; callers use the result without checking for null.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void okOnlyWithTextAndReturnsIt() throws Exception {
        CTSingleStringDialog dialog = CTSingleStringDialog.createInstance(null);
        CompletableFuture<Object> answer = select(dialog, null);
        AbstractButton ok = button(dialog.getContentPane(), "OK");
        // doClick on a disabled button does nothing, so the dialog must still be showing
        // afterwards.
        onEdt(() -> {
            assertFalse(ok.isEnabled());
            ok.doClick();
        });
        assertTrue(dialog.isShowing(), "disabled OK does not close");
        onEdt(() -> {
            // Typing text enables OK, and clicking it makes select return that text within 5 s.
            dialog.getTextField().setText("monthly");
            assertTrue(ok.isEnabled());
            ok.doClick();
        });
        assertEquals("monthly", answer.get(5, TimeUnit.SECONDS));
    }

    @Test
    void cancelOrClosingGivesNullAndOldNameIsOfferedTrimmed() throws Exception {
        JFrame frame = new JFrame();
        JLabel inside = new JLabel();
        frame.add(inside);
        CTSingleStringDialog dialog = CTSingleStringDialog.createInstance(inside);
        // Given a component inside a frame, the dialog is owned by that frame.
        assertSame(frame, dialog.getOwner());

        CompletableFuture<Object> answer = select(dialog, "  old  ");
        onEdt(() -> {
            // An old name of "  old  " is offered as old and preselected, and the default button
            // is enabled because the field is not empty.
            assertEquals("old", dialog.getTextField().getSelectedText());
            assertTrue(dialog.getRootPane().getDefaultButton().isEnabled());
            button(dialog.getContentPane(), "Cancel").doClick();
        });
        assertNull(answer.get(5, TimeUnit.SECONDS));

        // The same dialog instance is shown again, and closing it from the window system also
        // gives null.
        CompletableFuture<Object> again = select(dialog, null);
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertNull(again.get(5, TimeUnit.SECONDS));
        frame.dispose();
    }
}
