package com.caldazo.sm.agent.blackberry.installer.ui;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that restricts the length of its text. This can be useful for prompts and similar
 * text fields where user input should not exceed some size threshold, without having to manually
 * process the contents of the document each time it changes.
 */
public class SizeDocument extends PlainDocument {

  /** The size threshold of the document */
  protected int maxSize = 64 * 1024;

  
  /**
   * Takes effect on later inserts only; text already present is not cut down.
   */
  public void setSizeConstraint( int size ){
        maxSize = size;
    }
    
    /**
     * Test to make sure we can append a string of a given
     * length.
     */
    protected boolean checkSize( String string ){
        // Counts the whole insert against the limit, so a paste that would overflow is rejected as
        // a whole, not cut short. With a limit of 5 and 3 characters present, a 2-character insert
        // passes and a 3-character one fails.
        if((getLength() + string.length()) > maxSize )
            return false;

        //we're under, so return true
        return true;
    }
    
    /**
     * Insert a string of text at a specified location.
     * Override of <code>javax.swing.text.PlainDocument</code> parent method
     * to add checking to see if we have a capped character length.
     */
    public void insertString( int offset, String string, AttributeSet attributes)
        throws BadLocationException{
        
        //if we have no string, return
        if(string == null)
            return;

        // Removals are not checked, so only inserts can reach the limit.
        if(!checkSize(string)){
            //too long: reject the insert and beep
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        
        super.insertString( offset, string, attributes );
    }

    /**
     * Small demo: a text field that takes at most 5 characters.
     */
    public static void main( String args[] ){
        JFrame frame = new JFrame();
        JTextField textField = new JTextField(40);
        SizeDocument doc = new SizeDocument();
        doc.setSizeConstraint(5);
        textField.setDocument(doc);
        frame.getContentPane().add(textField);
        frame.pack();
        frame.show();
    }
}
