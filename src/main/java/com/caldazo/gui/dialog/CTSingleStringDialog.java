/*
 * Prompts for a single line of text in a modal dialog with a message label, a text field, and OK
 * and Cancel buttons. createInstance picks an owner from a component's ancestors. select fills in
 * title, message and initial text, blocks in show until a button or the window closes the dialog,
 * then returns the text or null. A document listener keeps OK enabled only while the field is not
 * empty.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTMultiLineLabel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.form.CTPanel;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This dialog is a simple dialog to retrieve the string from the user. This
 * will show the title, a string and text field . buttons (Ok && Cancel)
 *
 */
public class CTSingleStringDialog extends CTDialog {

    private CTButton okButton;

    private CTTextField nameField;

    private CTButton cancelButton;

    private CTMultiLineLabel label;

    /**
     * Set true only by OK and reset at the start of each select, so closing the window or pressing
     * Cancel yields null.
     */
    protected boolean result = false;

    public CTSingleStringDialog(Dialog parent) {
        super(parent, true);

        initComponent();

    }

    public CTSingleStringDialog(Frame parent) {
        super(parent, true);

        initComponent();

    }

    public CTSingleStringDialog() {
        super();

        this.setModal(true);
        initComponent();
    }


    public CTTextField getTextField() {
        return nameField;
    }

    public static CTSingleStringDialog createInstance(Component c) {
        Container par = null;
        // A non-container component starts the search at its parent; null, or no Frame or Dialog
        // ancestor, gives an ownerless dialog.
        if (c == null) {
            par = null;
        } else if (c instanceof Container) {
            par = (Container) c;
        } else {
            par = c.getParent();
        }

        while (par != null) {
            if (par instanceof Frame) {
                return new CTSingleStringDialog((Frame) par);
            } else if (par instanceof Dialog) {
                return new CTSingleStringDialog((Dialog) par);
            } else {
                par = par.getParent();
            }
        }

        return new CTSingleStringDialog();
    }


    private void initComponent() {

        // The logo panel added by CTDialog is removed so only the entry panel fills the content
        // pane.
        super.getContentPane().remove(this.getLogoPanel());

        final CTPanel _pnlNewEntry = new CTPanel();
        final CellConstraints cc = new CellConstraints();
        // Column 2 holds every component between 10 and 6 pixel margins; rows 2, 4 and 6 hold the
        // label, the field and the button bar, separated by 5 pixel gaps.
        final FormLayout layout = new FormLayout(
                "10px, pref, 6px", "5px, pref, 5px, pref, 5px, pref, 6px");
        _pnlNewEntry.setLayout(layout);

        label = new CTMultiLineLabel();
        label.setMargins(new Dimension(1, 1));
        _pnlNewEntry.add(label, cc.xy(2, 2, "left, bottom"));

        nameField = new CTTextField();
        nameField.setColumns(25);
        nameField.getDocument().addDocumentListener(new EmptyFieldListener());

        _pnlNewEntry.add(nameField, cc.xy(2, 4));

        okButton = CTButtonHelper.createButton("ok");
        cancelButton = CTButtonHelper.createButton("cancel");
        // The field starts empty, so OK starts disabled until the listener sees text.
        okButton.setEnabled(false);

        // add action listners
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                result = true;
                CTSingleStringDialog.this.closeDialog();
            }

        });

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                result = false;
                CTSingleStringDialog.this.closeDialog();
            }

        });

        final ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addGlue();
        builder.addGridded(okButton);
        builder.addRelatedGap();
        builder.addGridded(cancelButton);

        _pnlNewEntry.add(builder.getPanel(), cc.xy(2, 6));

        this.getContentPane().add(_pnlNewEntry, BorderLayout.CENTER);

        this.pack();
        this.center();

    }

    /**
     * @param title
     * @param oldName
     * @param preTextFieldHeader
     *
     * @return the new name.
     */
    public Object select(String title, String oldName,
            String preTextFieldHeader) {

        // Cleared before showing because the same dialog can be reused for several prompts.
        result = false;
        this.setTitle(title);
        nameField.grabFocus();

        // With a null oldName the field keeps whatever text it already holds; otherwise the
        // trimmed text is fully selected so typing replaces it.
        if (oldName != null) {
            nameField.setText(oldName.trim());
            nameField.setSelectionStart(0);
            nameField.setSelectionEnd(nameField.getText().length());
        }
        // Enter presses OK, as long as OK is enabled.
        getRootPane().setDefaultButton(okButton);
        this.label.setText(preTextFieldHeader);

        this.pack();
        this.setResizable(false);
        this.center();
        // All constructors make the dialog modal, so show blocks here until an action listener
        // closes it.
        this.show();

        if (!result) {
            return null;
        }

        // Always a String when not null, despite the Object return type.
        return nameField.getText();
    }

    class EmptyFieldListener implements DocumentListener {

        /**
         * changedUpdate reports attribute changes only, so text edits arrive through the other two
         * methods.
         */
        public void changedUpdate(DocumentEvent event) {
            // ignore.
        }

        public void insertUpdate(DocumentEvent event) {
            fieldChanged();
        }

        public void removeUpdate(DocumentEvent event) {
            fieldChanged();
        }

        private void fieldChanged() {

            // Any character, including a space, counts, so a field holding only spaces still
            // enables OK.
            if (nameField.getText() != null && nameField.getText().length() >= 1) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }

        }

    }

}
