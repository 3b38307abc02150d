package com.caldazo.gui.control.text;

import com.caldazo.sm.agent.blackberry.installer.ui.SizeDocument;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A size-limited document that takes only letters, digits and the extra characters it is given.
 * An insert holding any other character is refused as a whole, with a beep, like an insert that
 * would pass the size limit.
 */
public class CTFlexibleAlphaNumericDocument extends SizeDocument {

    /** Character kinds the (int, int, String) form chooses from */
    private static final int LETTERS = 2;
    private static final int DIGITS = 4;

    private boolean letters;
    private boolean digits;
    private String extraChars;

    /**
     * Letters, digits and the characters of extraChars.
     */
    public CTFlexibleAlphaNumericDocument(String extraChars) {
        this(LETTERS, DIGITS, extraChars);
    }

    /**
     * Each int chooses one kind of character: 2 letters, 4 digits; the characters of extraChars
     * are taken as well.
     */
    public CTFlexibleAlphaNumericDocument(int kind1, int kind2, String extraChars) {
        letters = (kind1 == LETTERS) || (kind2 == LETTERS);
        digits = (kind1 == DIGITS) || (kind2 == DIGITS);
        this.extraChars = (extraChars == null) ? "" : extraChars;
    }

    public void insertString(int offset, String string, AttributeSet attributes)
        throws BadLocationException {

        if (string == null)
            return;

        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            boolean allowed = (letters && Character.isLetter(c)) || (digits && Character.isDigit(c))
                || (extraChars.indexOf(c) >= 0);
            if (!allowed) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }

        super.insertString(offset, string, attributes);
    }
}
