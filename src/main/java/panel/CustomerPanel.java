/*
 * Builds a Swing form that edits one Customer. initComponents creates the inputs and binds each
 * one both ways to a property path under entityContainer's customer. It then lays them out with
 * GroupLayout and activates the whole BindingGroup at the end. setEntity places a Customer into
 * entityContainer and getEntity reads it back, so the bindings are the only link between the typed
 * values and that object. The status combo box and the two numeric fields go through converters,
 * and the plain text fields show an empty string wherever the data is null.
 */
package panel;

import converter.DoubleConverter;

import entity.Customer;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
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
import org.jdesktop.beansbinding.ELProperty;

public class CustomerPanel extends BasePanel {

    /**
     * Input components, each bound to the customer property with the same name minus the Field
     * suffix, for example phoneNo4Field to customer.phoneNo4.
     */
    private JTextField addressField;
    private JTextField cellNoField;
    private JTextField contactPersonField;
    private JFormattedTextField creditLimitField;
    private JTextField customerNameField;
    private JFormattedTextField discountField;
    private JTextField emailField;
    /**
     * Source bean for all twelve bindings. Every EL path below starts at its customer property, so
     * the form shows whichever Customer is stored here.
     */
    private EntityContainer entityContainer;
    /**
     * Caption numbers do not follow screen order, so check setText in initComponents for the text
     * each one shows and the vertical group for the input it sits beside.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField phoneNo1Field;
    private JTextField phoneNo2Field;
    private JTextField phoneNo4Field;
    private JComboBox statusField;
    private BaseLookup termCodeField;
    /**
     * Collects every binding created in initComponents so that a single bind() call activates them
     * together.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every field passed below is still null until it
     * creates them. All twelve inputs are handed to addBaseEditableAlways, and none uses an
     * add-only registration.
     */
    public CustomerPanel() {
        initComponents();
        this.addBaseEditableAlways(customerNameField);
        this.addBaseEditableAlways(contactPersonField);
        this.addBaseEditableAlways(addressField);
        this.addBaseEditableAlways(phoneNo1Field);
        this.addBaseEditableAlways(phoneNo2Field);
        this.addBaseEditableAlways(cellNoField);
        this.addBaseEditableAlways(emailField);
        this.addBaseEditableAlways(phoneNo4Field);
        this.addBaseEditableAlways(termCodeField);
        this.addBaseEditableAlways(creditLimitField);
        this.addBaseEditableAlways(discountField);
        this.addBaseEditableAlways(statusField);
    }

    /**
     * Returns the Customer held by entityContainer right now. With READ_WRITE bindings, any edit a
     * field has already pushed back is in that same object, so no copy-back step is needed here.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getCustomer();
    }

    /**
     * The cast throws ClassCastException for anything that is not a Customer. A null passes the
     * cast and leaves every bound path unreadable, so the text fields fall back to their
     * empty-string unreadable value.
     */
    @Override
    public void setEntity(Object customer) {
        entityContainer.setCustomer((Customer) customer);
    }

    /**
     * The order of steps matters. Components are created first, and each binding gets its null
     * values and converter before it joins bindingGroup. The layout is built next, and bind() runs
     * last so that every binding starts fully configured.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Must exist before the createAutoBinding calls below, because each of them takes this
        // object as its source.
        entityContainer = new EntityContainer();
        addressField = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        customerNameField = new JTextField();
        phoneNo1Field = new JTextField();
        jLabel5 = new JLabel();
        phoneNo2Field = new JTextField();
        jLabel4 = new JLabel();
        emailField = new JTextField();
        cellNoField = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        contactPersonField = new JTextField();
        jLabel13 = new JLabel();
        phoneNo4Field = new JTextField();
        jLabel1 = new JLabel();
        termCodeField = new BaseLookup();
        jLabel10 = new JLabel();
        creditLimitField = new JFormattedTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        discountField = new JFormattedTextField();

        addressField.setName("addressField"); // NOI18N
        // READ_WRITE copies customer.address into the field's text and writes edits back to it.
        // The path is resolved through entityContainer, so it is only readable while a customer is
        // set there.
        Binding addressFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.address}"), addressField, BeanProperty.create("text"), "addressFieldText");
        // A null address and an unreadable path both display as an empty string. The other text
        // fields below follow the same pattern for their own customer property.
        addressFieldBinding.setSourceNullValue("");
        addressFieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(addressFieldBinding);

        jLabel2.setText("Name:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Address:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        // The list of choices comes from statusConverter, and the same converter maps
        // customer.status to the selected item, so the list and the mapping stay consistent.
        statusField.setModel(this.statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N
        Binding statusFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // When status is null or no customer is readable, the combo box receives null, which
        // clears its selection.
        statusFieldBinding.setSourceNullValue(null);
        statusFieldBinding.setSourceUnreadableValue(null);
        statusFieldBinding.setConverter(this.statusConverter);
        bindingGroup.addBinding(statusFieldBinding);

        customerNameField.setName("customerNameField"); // NOI18N
        Binding customerNameFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerName}"), customerNameField, BeanProperty.create("text"), "customerNameFieldText");
        customerNameFieldBinding.setSourceNullValue("");
        customerNameFieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(customerNameFieldBinding);

        phoneNo1Field.setName("phoneNo1Field"); // NOI18N
        Binding phoneNo1FieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.phoneNo1}"), phoneNo1Field, BeanProperty.create("text"), "phoneNo1FieldText");
        phoneNo1FieldBinding.setSourceNullValue("");
        phoneNo1FieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(phoneNo1FieldBinding);

        jLabel5.setText("Phone 1:"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        phoneNo2Field.setName("phoneNo2Field"); // NOI18N
        Binding phoneNo2FieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.phoneNo2}"), phoneNo2Field, BeanProperty.create("text"), "phoneNo2FieldText");
        phoneNo2FieldBinding.setSourceNullValue("");
        phoneNo2FieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(phoneNo2FieldBinding);

        jLabel4.setText("Phone 2:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        emailField.setName("emailField"); // NOI18N
        Binding emailFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.email}"), emailField, BeanProperty.create("text"), "emailFieldText");
        emailFieldBinding.setSourceNullValue("");
        emailFieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(emailFieldBinding);

        cellNoField.setName("cellNoField"); // NOI18N
        Binding cellNoFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.cellNo}"), cellNoField, BeanProperty.create("text"), "cellNoFieldText");
        cellNoFieldBinding.setSourceNullValue("");
        cellNoFieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(cellNoFieldBinding);

        // The "TIN:" caption is laid out beside cellNoField; it has no input of its own.
        jLabel11.setText("TIN:"); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N

        jLabel12.setText("Email:"); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N

        contactPersonField.setName("contactPersonField"); // NOI18N
        Binding contactPersonFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.contactPerson}"), contactPersonField, BeanProperty.create("text"), "contactPersonFieldText");
        contactPersonFieldBinding.setSourceNullValue("");
        contactPersonFieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(contactPersonFieldBinding);

        jLabel13.setText("Contact:"); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N

        phoneNo4Field.setName("phoneNo4Field"); // NOI18N
        Binding phoneNo4FieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.phoneNo4}"), phoneNo4Field, BeanProperty.create("text"), "phoneNo4FieldText");
        phoneNo4FieldBinding.setSourceNullValue("");
        phoneNo4FieldBinding.setSourceUnreadableValue("");
        bindingGroup.addBinding(phoneNo4FieldBinding);

        // The "Remarks:" caption is laid out beside phoneNo4Field.
        jLabel1.setText("Remarks:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // LookupType.Terms selects what this lookup offers. The binding uses its entity property,
        // not text, to carry the chosen record into customer.termCode.
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N
        Binding termCodeFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.termCode}"), termCodeField, BeanProperty.create("entity"), "termCodeFieldEntity");
        // With no converter on this binding, customer.termCode and the lookup's entity property
        // must hold compatible types.
        termCodeFieldBinding.setSourceNullValue(null);
        termCodeFieldBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(termCodeFieldBinding);

        jLabel10.setText("Discount:"); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N

        // Shows two decimals with digit grouping. In a locale that groups with commas, 1234.5
        // displays as 1,234.50 and 0 displays as 0.00.
        creditLimitField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditLimitField.setName("creditLimitField"); // NOI18N
        // The binding uses value rather than text, so it sees the parsed number. DecimalFormat
        // parsing gives a Long for whole input such as 1,000 and a Double for 1,000.50. Both
        // numeric bindings in this panel pass their values through DoubleConverter.
        Binding creditLimitFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.creditLimit}"), creditLimitField, BeanProperty.create("value"), "creditLimitFieldValue");
        // A null or unreadable credit limit sets the field's value to null, which leaves it blank.
        creditLimitFieldBinding.setSourceNullValue(null);
        creditLimitFieldBinding.setSourceUnreadableValue(null);
        creditLimitFieldBinding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(creditLimitFieldBinding);

        jLabel7.setText("Credit Limit:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText("Terms:"); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        // The percent format multiplies by 100 for display, so a stored discount of 0.15 shows as
        // 15%, and a typed 15% parses back to 0.15. It keeps no fraction digits, so 0.125 shows as
        // 12% after half-even rounding. The stored value stays 0.125 unless the text is edited and
        // committed.
        discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getPercentInstance())));
        discountField.setName("discountField"); // NOI18N
        Binding discountFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.discount}"), discountField, BeanProperty.create("value"), "discountFieldValue");
        discountFieldBinding.setSourceNullValue(null);
        discountFieldBinding.setSourceUnreadableValue(null);
        discountFieldBinding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(discountFieldBinding);

        // Captions go in a left column and inputs to their right, with a middle block where two
        // pairs of input columns share rows.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The left column holds right-aligned captions after an 18-pixel gap, and the Terms
        // caption sits in its own trailing group. The field column stretches, and statusField's
        // minimum of 0 lets it narrow below its content. The phone block runs cellNo, phone1 and
        // discount, then a 21-pixel gap, then the Email, Phone 2 and Credit Limit captions, then
        // email, phone2 and creditLimit. termCodeField prefers 517 pixels and can grow to
        // Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel10, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel8)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addressField)
                    .addComponent(customerNameField)
                    .addComponent(contactPersonField)
                    .addComponent(phoneNo4Field)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(cellNoField, GroupLayout.Alignment.LEADING)
                            .addComponent(phoneNo1Field, GroupLayout.Alignment.LEADING)
                            .addComponent(discountField))
                        .addGap(21, 21, 21)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(emailField, GroupLayout.Alignment.TRAILING)
                            .addComponent(phoneNo2Field, GroupLayout.Alignment.TRAILING)
                            .addComponent(creditLimitField)))
                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows run Name, Contact, Address, Status, Terms and Remarks. Below them sit two stacks
        // side by side, Phone 1 over TIN and the Phone 2 field over Email, and then one baseline
        // row with Credit Limit and Discount. The Terms row aligns by top edge, not baseline. The
        // Phone 2 caption is placed at the top of the whole block, and the Discount caption is
        // fixed at 22 pixels high.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(phoneNo4Field)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(phoneNo1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel5))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(cellNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel11)))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(phoneNo2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel12))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7)
                            .addComponent(discountField)
                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabel4))
                .addContainerGap())
        );

        // Gives the Status caption and the combo box the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, statusField});

        // Activates every binding added above and performs the first source-to-target sync.
        // Without this call, no field reads or updates the customer.
        bindingGroup.bind();

    }

}
