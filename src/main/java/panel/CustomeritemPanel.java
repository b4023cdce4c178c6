/*
 * Builds a Swing form for one Customeritem, which links a customer lookup and an item lookup to a
 * price, an effectivity date and a status. initComponents creates the inputs, binds each one both
 * ways to a property under entityContainer's customeritem, lays them out, and calls bind() last.
 * setEntity and getEntity move the record into and out of entityContainer. The constructor runs
 * initComponents before it registers any input.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import converter.DoubleConverter;

import entity.Customeritem;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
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

public class CustomeritemPanel extends BasePanel {

    /**
     * Input components, each bound to the customeritem property with the same name minus the Field
     * suffix.
     */
    private BaseLookup customerCodeField;
    private JDateChooser effectivityDateField;
    /**
     * Source bean for all five bindings. Each EL path starts at its customeritem property.
     */
    private EntityContainer entityContainer;
    private BaseLookup itemCodeField;
    private JLabel jLabel10;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JFormattedTextField priceField;
    private JComboBox statusField;
    /**
     * Collects the five bindings so that one bind() call activates them.
     */
    private BindingGroup bindingGroup;

    /**
     * The two lookups go to addBaseEditableOnAdd, while the date, price and status go to
     * addBaseEditableAlways. The split between the two registration methods is decided only here.
     */
    public CustomeritemPanel() {
        initComponents();
        this.addBaseEditableOnAdd(customerCodeField);
        this.addBaseEditableOnAdd(itemCodeField);
        this.addBaseEditableAlways(effectivityDateField);
        this.addBaseEditableAlways(priceField);
        this.addBaseEditableAlways(statusField);
    }

    /**
     * Returns the Customeritem currently held by entityContainer, including any edits the
     * READ_WRITE bindings have already written into it.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getCustomeritem();
    }

    /**
     * Anything other than a Customeritem throws ClassCastException. A null is accepted and leaves
     * every bound path unreadable.
     */
    @Override
    public void setEntity(Object customeritem) {
        entityContainer.setCustomeritem((Customeritem) customeritem);
    }

    /**
     * Components are created first, and each binding is configured before it joins bindingGroup.
     * The layout is built next, and bind() runs last.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        customerCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel8 = new JLabel();
        effectivityDateField = new JDateChooser();
        jLabel9 = new JLabel();
        priceField = new JFormattedTextField();
        jLabel10 = new JLabel();

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        // The choices and the conversion of customeritem.status both come from statusConverter,
        // which keeps the list and the mapping consistent.
        statusField.setModel(this.statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N
        Binding statusFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customeritem.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status reaches the combo box as null and clears its selection.
        statusFieldBinding.setSourceNullValue(null);
        statusFieldBinding.setSourceUnreadableValue(null);
        statusFieldBinding.setConverter(this.statusConverter);
        bindingGroup.addBinding(statusFieldBinding);

        // The customer lookup is bound through its entity property with no converter, so
        // customeritem.customerCode must accept the type of record this lookup holds.
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N
        Binding customerCodeFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customeritem.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        customerCodeFieldBinding.setSourceNullValue(null);
        customerCodeFieldBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(customerCodeFieldBinding);

        jLabel7.setText("Customer:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        // The item lookup is bound the same way, through entity, with no converter.
        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N
        Binding itemCodeFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customeritem.itemCode}"), itemCodeField, BeanProperty.create("entity"), "itemCodeFieldEntity");
        itemCodeFieldBinding.setSourceNullValue(null);
        itemCodeFieldBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(itemCodeFieldBinding);

        jLabel8.setText("Item:"); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        // Displays the full month name, a two-digit day and a four-digit year.
        effectivityDateField.setDateFormatString("MMMM dd, yyyy");
        effectivityDateField.setName("effectivityDateField"); // NOI18N
        // Binds the chooser's date property. A null or unreadable effectivity date is passed to
        // the chooser as null.
        Binding effectivityDateFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customeritem.effectivityDate}"), effectivityDateField, BeanProperty.create("date"), "effectivityDateFieldValue");
        effectivityDateFieldBinding.setSourceNullValue(null);
        effectivityDateFieldBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(effectivityDateFieldBinding);

        jLabel9.setText("Effectivity Date:"); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        // Same pattern as other money fields: 1234.5 displays as 1,234.50 in a locale that groups
        // with commas.
        priceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        priceField.setName("priceField"); // NOI18N
        // The binding uses value, so parsing produces a Long for whole input and a Double
        // otherwise. DoubleConverter sits between that value and customeritem.price.
        Binding priceFieldBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customeritem.price}"), priceField, BeanProperty.create("value"), "priceFieldValue");
        priceFieldBinding.setSourceNullValue(null);
        priceFieldBinding.setSourceUnreadableValue(null);
        priceFieldBinding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(priceFieldBinding);

        jLabel10.setText("Price:"); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // There are two caption groups. Customer, Item and Price are right-aligned after a
        // 29-pixel gap, and Effectivity Date and Status come after the container gap. Each group
        // is followed by a field column that prefers 441 pixels and can grow to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(29, 29, 29)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8)
                            .addComponent(jLabel10))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                            .addComponent(priceField, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                            .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel9)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(statusField, 0, 441, Short.MAX_VALUE)
                            .addComponent(effectivityDateField, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Rows from the top are Customer, Item, Price, Effectivity Date and Status. The closing
        // container gap can stretch, so extra height collects below the Status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(priceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(effectivityDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The lookups and the date chooser are aligned by edge rather than by baseline. Linking
        // each one's height to its caption keeps the caption and the input the same height in
        // those rows.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel7});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeField, jLabel8});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {effectivityDateField, jLabel9});

        // Activates all five bindings and performs the first sync from customeritem into the
        // inputs. Without this call, nothing on the form is connected to the record.
        bindingGroup.bind();
    }

}
