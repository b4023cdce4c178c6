package converter;

import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts a one-character code of an entity into its label and back. As such
 * it is the converter of the master status ('A' Active, 'I' Inactive).
 */
public class BaseConverter extends Converter<Object, Object> {

    private final char[] codes;
    private final String[] labels;

    public BaseConverter() {
        this(new char[] {'A', 'I'}, "Active", "Inactive");
    }

    protected BaseConverter(char[] codes, String... labels) {
        this.codes = codes;
        this.labels = labels;
    }

    /**
     * Returns a new combo box model holding the labels.
     */
    public DefaultComboBoxModel getModel() {
        return new DefaultComboBoxModel(labels.clone());
    }

    protected char[] getCodes() {
        return codes.clone();
    }

    @Override
    public Object convertForward(Object value) {
        if (value == null) {
            return null;
        }

        String code = value.toString();
        for (int i = 0; i < codes.length; i++) {
            if (code.equals(String.valueOf(codes[i]))) {
                return labels[i];
            }
        }
        return code;
    }

    @Override
    public Object convertReverse(Object value) {
        if (value == null) {
            return null;
        }

        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(value.toString())) {
                return codes[i];
            }
        }
        return null;
    }
}
