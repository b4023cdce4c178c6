/*
 * Adds type-ahead completion to an editable combo box by replacing its editor's document. Each
 * insert looks up the first item whose start matches the whole typed text, ignoring case. It then
 * rewrites the field to that item and selects the completed tail, so further typing replaces it.
 * The configuring flag, set around configureEditor, keeps text the combo box puts in the editor
 * itself from being matched.
 */
package control;

import java.awt.Toolkit;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * An editable combo box that completes the typed text with the first item of
 * its list starting with it. When strict, text that starts no item is refused.
 */
public class Java2sAutoComboBox extends JComboBox {

    private boolean strict = true;
    private boolean configuring = false;
    private final JTextComponent textComponent;

    public Java2sAutoComboBox(List list) {
        super(new DefaultComboBoxModel(list.toArray()));
        setEditable(true);
        textComponent = (JTextComponent) getEditor().getEditorComponent();
        textComponent.setDocument(new AutoDocument());
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    @Override
    public void configureEditor(ComboBoxEditor editor, Object item) {
        // the text set here is an item already: do not complete it
        configuring = true;
        try {
            super.configureEditor(editor, item);
        } finally {
            configuring = false;
        }
    }

    private String lookup(String text) {
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            // An item shorter than the typed text cannot match, and empty text matches the first
            // non-null item.
            if (item != null && item.toString().regionMatches(true, 0, text, 0, text.length())) {
                return item.toString();
            }
        }
        return null;
    }

    private class AutoDocument extends PlainDocument {

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            super.insertString(offs, str, a);

            if (configuring || str == null || str.isEmpty()) {
                return;
            }

            String match = lookup(getText(0, getLength()));
            if (match == null) {
                if (strict) {
                    // Only the characters just typed are taken back, so the text reverts to its
                    // last matching state.
                    super.remove(offs, str.length());
                    Toolkit.getDefaultToolkit().beep();
                }
                return;
            }

            // The text takes the item's own spelling, so typing "ab" against "Abc" shows "Abc".
            super.remove(0, getLength());
            super.insertString(0, match, a);
            textComponent.setCaretPosition(getLength());
            // The mark goes to the end and the caret to the end of the typed text, leaving the
            // tail selected: "a" against "Apple" selects "pple".
            textComponent.moveCaretPosition(offs + str.length());
        }
    }
}
