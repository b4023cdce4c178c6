/*
 * Edits one Paymentdetails record through a two-column form whose eight editors are tied to it by
 * Beans Binding. initComponents builds the widgets and binds each one READ_WRITE to a
 * ${paymentdetails...} path on a private EntityContainer. It then lays them out and activates the
 * whole binding group, and the constructor registers every editor with the base class through
 * addBaseEditableAlways. getEntity and setEntity read and replace the record inside that
 * container, so callers change the shown record without touching the bindings. The payment-type
 * combo gets its items and its displayed labels from one PaymentTypeConverter, while its binding
 * uses a separate membership check.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import converter.DoubleConverter;
import converter.PaymentTypeConverter;

import entity.Paymentdetails;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;

public class PaymentDetailsPanel extends BasePanel {
    private JFormattedTextField amountField;
    private BaseLookup bankCodeField;
    private JTextField checkNoField;
    private JDateChooser depositDateField;
    private JTextField documentNoField;
    /**
     * Source object of every binding in initComponents; the edited record lives here, and all
     * eight editors read from and write to it.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JCheckBox paidField;
    private JTextField paymentDescField;
    private JComboBox paymentTypeField;
    /**
     * Initialised at declaration so it already exists when the constructor body calls
     * initComponents, which needs it for the combo model and the renderer; creating it later would
     * leave both with null.
     */
    private PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();
    /**
     * Collects every binding built in initComponents; none of them is live until bind() runs at
     * the end of that method.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates new form PaymentDetailsPanel
     */
    public PaymentDetailsPanel() {
        // Components are created inside initComponents, so the registrations below must follow it
        // or they would pass null fields to the base class.
        initComponents();
        // Every editor in this panel goes through addBaseEditableAlways; none is registered with
        // addBaseEditableOnAdd.
        addBaseEditableAlways(paymentTypeField);
        addBaseEditableAlways(checkNoField);
        addBaseEditableAlways(paymentDescField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(amountField);
        addBaseEditableAlways(bankCodeField);
        addBaseEditableAlways(depositDateField);
        addBaseEditableAlways(paidField);
    }

    @Override
    public Object getEntity() {
        // Returns the record currently held by the container, which already carries any edits the
        // READ_WRITE bindings have written back.
        return entityContainer.getPaymentdetails();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any argument that is not a Paymentdetails; null
        // passes the cast, and the bindings then fall back to their unreadable values: empty text,
        // no selection, null amount and date, unchecked box.
        entityContainer.setPaymentdetails((Paymentdetails) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Created first so each binding can be added to it as soon as it is built.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        paymentTypeField = new JComboBox<>();
        jLabel1 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel2 = new JLabel();
        checkNoField = new JTextField();
        jLabel3 = new JLabel();
        bankCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        paymentDescField = new JTextField();
        jLabel5 = new JLabel();
        depositDateField = new JDateChooser();
        jLabel6 = new JLabel();
        documentNoField = new JTextField();
        jLabel7 = new JLabel();
        paidField = new JCheckBox();

        // The combo's items come from the converter's model, so the set of payment types is
        // decided there rather than in this panel.
        paymentTypeField.setModel(paymentTypeConverter.getModel());
        paymentTypeField.setName("paymentTypeField"); // NOI18N
        paymentTypeField.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The super call sets colours, font, selection highlighting and a default text;
                // only the text is replaced afterwards.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Null values, such as an empty selection, keep the empty text the default
                // renderer gives null.
                if (value != null) {
                    // Shows the converter's forward form of the stored item instead of its raw
                    // toString, so the list holds the items themselves while users see the
                    // converted labels.
                    setText(paymentTypeConverter.convertForward(value).toString());
                }
                return this;
            }
        });

        // READ_WRITE keeps the record's paymentType and the combo's selectedItem in step both
        // ways, so a pick in the list is written straight back to the record.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.paymentType}"), paymentTypeField, BeanProperty.create("selectedItem"), "paymentTypeFieldSelectedItem");
        // A null paymentType, or a path made unreadable by a null record (next line), clears the
        // selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new Converter<Object, Object>() {
            // getIndexOf compares by equals against the model's items, so only a value equal to
            // one of them reaches the combo; anything else arrives as null and no stray entry is
            // selected.
            @Override
            public Object convertForward(Object value) {
                // a code the list does not hold (' ' = not chosen yet) selects nothing
                return ((DefaultComboBoxModel) paymentTypeField.getModel()).getIndexOf(value) == -1 ? null : value;
            }

            // Passes the selected item through unchanged, so the record receives exactly the model
            // object; clearing the selection writes null.
            @Override
            public Object convertReverse(Object value) {
                return value;
            }
        });
        bindingGroup.addBinding(binding);

        jLabel1.setText("Payment Type:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Pattern #,##0.00 groups thousands and always shows two decimals: 1234.5 displays as
        // 1,234.50 and 0 as 0.00.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        // The formatted field exchanges its value property, a number, with amount through
        // DoubleConverter in both directions.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel2.setText("Amount:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        checkNoField.setName("checkNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.checkNo}"), checkNoField, BeanProperty.create("text"), "checkNoFieldText");
        // Text fields receive an empty string instead of null, so a record with no check number
        // shows a blank field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Check/Card No:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // The Bank lookup type is set before binding; the binding below exchanges the whole
        // bankCode object through the lookup's entity property, not a code string.
        bankCodeField.setLookupType(BaseLookup.LookupType.Bank);
        bankCodeField.setName("bankCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.bankCode}"), bankCodeField, BeanProperty.create("entity"), "bankCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Bank:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        paymentDescField.setName("paymentDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.paymentDesc}"), paymentDescField, BeanProperty.create("text"), "paymentDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Description:"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        // Month first, then day, then a four-digit year; this governs only display and typing, and
        // the bound date property stays a Date.
        depositDateField.setDateFormatString("MM/dd/yyyy");
        depositDateField.setName("depositDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.depositDate}"), depositDateField, BeanProperty.create("date"), "depositDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Check Date:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        documentNoField.setName("documentNoField"); // NOI18N

        // Nested path: when the record's withdrawalNo is null the path cannot be read, and the
        // field shows the empty string set just below.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.withdrawalNo.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setText("Document #:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        paidField.setText("Paid"); // NOI18N
        paidField.setName("paidField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${paymentdetails.paid}"), paidField, BeanProperty.create("selected"), "paidFieldSelected");
        // A null paid value shows the box unchecked, because the selected property needs a
        // boolean.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The left half pairs labels 1, 3, 5 and 7 with the payment type, check number,
        // description and document editors. The right half pairs labels 2, 4 and 6 with amount,
        // bank and date, and puts the paid box under them. Labels align on their trailing edge,
        // editors prefer 220 px and may stretch to Short.MAX_VALUE, and an 18 px gap separates the
        // halves.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paymentTypeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(checkNoField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(paymentDescField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(amountField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(bankCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(depositDateField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(paidField))
                .addContainerGap())
        );
        // Four rows; the first and last align on baseline, while rows two and three nest a
        // baseline group for the left pair inside a LEADING group, so the bank lookup and the date
        // chooser align by top edge instead.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(paymentTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(checkNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3))
                    .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(paymentDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5))
                    .addComponent(depositDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(paidField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Giving the label the lookup's height keeps its vertically centred text level with the
        // lookup in a row aligned by top edge; the next line does the same for the date chooser.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, bankCodeField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, depositDateField});

        // Activates every binding added above and loads the container's current values into the
        // editors; bindings added to the group after this call are not bound by it.
        bindingGroup.bind();
    }// </editor-fold>

}
