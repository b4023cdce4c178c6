package converter;

import javax.swing.DefaultComboBoxModel;

/**
 * Payment type code and its label. The combo box model holds the codes.
 */
public class PaymentTypeConverter extends BaseConverter {

    public PaymentTypeConverter() {
        super(new char[] {'M', 'C', 'O', 'R', '0', '3', '6', 'H', ' '},
                "Cash", "Check", "Online", "Card", "Card Straight", "Card 3 Mos.", "Card 6 Mos.", "Charge", "");
    }

    /**
     * Returns a new combo box model holding the payment type codes (none for
     * ' ', not chosen).
     */
    @Override
    public DefaultComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (char code : getCodes()) {
            if (code != ' ') {
                model.addElement(code);
            }
        }
        return model;
    }
}
