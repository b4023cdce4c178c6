/*
 * Edit form for an item built from text fields, three formatted number fields, a lookup for the
 * item group and a status combo box. Each input is bound READ_WRITE through Beans Binding to a
 * property of the item held in an entity container. The system code field is read-only and sits in
 * neither editable list, while every other input is registered as always editable. The constructor
 * takes an entity manager and hands it to the group lookup once initComponents has created it. The
 * layout places the inputs in two label and field column pairs.
 */
package panel;

import converter.DoubleConverter;
import converter.FloatConverter;

import entity.Item;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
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

public class ItemPanel extends BasePanel {
    private JFormattedTextField conversionField;
    private JFormattedTextField costField;
    /**
     * Holds the item being edited; every binding path in initComponents starts at its item
     * property.
     */
    private EntityContainer entityContainer;
    private JTextField internalCodeField;
    private JTextField itemCodeField;
    private JTextField itemDescField;
    /**
     * Lookup whose entity property is bound to item.itemGroupCode; initComponents sets it to the
     * Itemgroup lookup type and the constructor gives it the entity manager.
     */
    private BaseLookup itemGroupCodeField;
    private JTextField itemSpecsField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JFormattedTextField sellingPriceField;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form ItemPanel
     */
    public ItemPanel(EntityManager entityManager) {
        // initComponents must run first since it creates itemGroupCodeField; calling
        // setEntityManager before it would throw a NullPointerException.
        initComponents();
        itemGroupCodeField.setEntityManager(entityManager);
        // Nothing is added to the on-add list in this panel, so getBaseEditableOnAdd returns an
        // empty list; itemCodeField is left out of both lists.
        addBaseEditableAlways(internalCodeField);
        addBaseEditableAlways(itemDescField);
        addBaseEditableAlways(itemSpecsField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(itemGroupCodeField);
        addBaseEditableAlways(sellingPriceField);
        addBaseEditableAlways(costField);
        addBaseEditableAlways(conversionField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getItem();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything other than an Item; null passes through
        // to the container.
        entityContainer.setItem((Item) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        itemCodeField = new JTextField();
        jLabel1 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        internalCodeField = new JTextField();
        jLabel3 = new JLabel();
        sellingPriceField = new JFormattedTextField();
        jLabel4 = new JLabel();
        itemDescField = new JTextField();
        jLabel5 = new JLabel();
        costField = new JFormattedTextField();
        jLabel6 = new JLabel();
        itemSpecsField = new JTextField();
        jLabel7 = new JLabel();
        conversionField = new JFormattedTextField();
        jLabel8 = new JLabel();
        statusField = new JComboBox<>();
        jLabel9 = new JLabel();

        // The system code is display-only here: the field is not editable and is registered in
        // neither list, though its binding below is READ_WRITE like the others.
        itemCodeField.setEditable(false);
        itemCodeField.setName("itemCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemCode}"), itemCodeField, BeanProperty.create("text"), "itemCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("System Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Binds the lookup's entity property rather than any text, so the group object itself
        // moves between the lookup and item.itemGroupCode; a null or unreadable group gives a null
        // entity.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("entity"), "itemGroupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Group:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        internalCodeField.setName("internalCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.internalCode}"), internalCodeField, BeanProperty.create("text"), "internalCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Fabric Code:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // Shows grouping and exactly two decimals, for example 1234.5 displays as 1,234.50; the
        // NumberFormatter parses typed text back into a number.
        sellingPriceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        sellingPriceField.setName("sellingPriceField"); // NOI18N

        // Binds the field's value rather than its text, so item.sellingPrice changes when an edit
        // is committed, not on each keystroke; DoubleConverter converts in both directions and a
        // null price leaves the value null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.sellingPrice}"), sellingPriceField, BeanProperty.create("value"), "sellingPriceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel4.setText("Price:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        itemDescField.setName("itemDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemDesc}"), itemDescField, BeanProperty.create("text"), "itemDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Fabric Name:"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        // Same pattern as the price field, so 99 displays as 99.00 and 1500 as 1,500.00.
        costField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        costField.setName("costField"); // NOI18N

        // item.cost goes through DoubleConverter to the committed field value in both directions;
        // null or unreadable leaves the value null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.cost}"), costField, BeanProperty.create("value"), "costFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel6.setText("Cost:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        itemSpecsField.setName("itemSpecsField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemSpecs}"), itemSpecsField, BeanProperty.create("text"), "itemSpecsFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setText("Color:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        // Up to four decimals with none forced, so 2.5 displays as 2.5 and 1.23456 rounds to
        // 1.2346.
        conversionField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.####"))));
        conversionField.setName("conversionField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.conversion}"), conversionField, BeanProperty.create("value"), "conversionFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Unlike the two money fields, item.conversion is converted with FloatConverter.
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        jLabel8.setText("Conversion:"); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        // The model comes from statusConverter, which also converts the status binding below, so
        // the choices and converted values agree.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        // Two-way link between item.status and the selected item through statusConverter; a null
        // or unreadable status gives a null selection.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel9.setText("Status:"); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two label and field column pairs separated by an 18-pixel gap. On the left are the code,
        // fabric code, fabric name, color and status inputs; on the right are the group, price,
        // cost and conversion inputs. Every input starts 220 pixels wide and can stretch, so both
        // columns share extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(internalCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(itemDescField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(itemSpecsField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 220, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(sellingPriceField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(costField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(conversionField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row pairs a left input with a right one, and the status row has no partner on the
        // right. In the first row the lookup and jLabel2 sit outside the baseline group, so they
        // are top-aligned with the code pair instead.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(internalCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(sellingPriceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(costField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemSpecsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(conversionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives jLabel2 the same height as the lookup so that, top-aligned in the first row, the
        // label's text is centred against the lookup.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, itemGroupCodeField});

        // Runs after all nine bindings are added, binding them together so the inputs take their
        // first values from the container.
        bindingGroup.bind();
    }// </editor-fold>

}
